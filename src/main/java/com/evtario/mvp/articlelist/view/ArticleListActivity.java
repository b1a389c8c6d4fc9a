/*
 * Shows a paged, pull-to-refresh list of articles and, when one is supplied, a cover image above
 * it. onCreate reads the list id, title and cover from the launching intent, wires the list and
 * its refresh gestures, then loads page 1 through the presenter. Pulling down resets mPage to 1
 * and reloads; pulling up advances mPage and appends. refreshNews merges each response into
 * mNewsList and decides whether more pages can be pulled. setHttpException reports errors and,
 * through failCallMethod, undoes a page advance that failed.
 */
package com.evtario.mvp.articlelist.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.R;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.mvp.articlelist.model.ArticleListModel;
import com.evtario.mvp.articlelist.presenter.ArticleListPresenter;
import com.evtario.mvp.articlelist.presenter.ArticleListPresenterImpl;
import com.evtario.patientbase.bean.HosNews;
import com.seldafen.app.BaseActivity;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 健康资讯列表
 */
public class ArticleListActivity extends BaseActivity implements NewsArrayView, NewStatusView, AdapterView.OnItemClickListener {
    /**
     * Keys of the launching intent's extras; the value under idPath is passed unchanged into every
     * list request.
     */
    public static final String GET_CONSULTATION_TYPE = "idPath";
    public static final String GET_CONSULTATION_TITLE = "TITLE";
    public static final String GET_COVER = "cover";
    public static final String GET_COVER_TARGET = "cover_target";
    public static final String GET_COVER_TITLE = "cover_title";
    protected PageNullOrErrorView nullOrErrorView;
    protected String mCoverTarget;
    protected String mCoverTitle;
    protected String mCover;
    protected String mArticleListId;
    protected String mGetConsultationTitle;

    /**
     * mNewsList holds every page loaded so far, and the whole list is handed to the adapter after
     * each successful response.
     */
    protected HosInformationAdapter mNewsAdapter;    protected ArticleListPresenter presenter;    protected PullToRefreshListView mPullRefreshListView;    protected ListView mListView;    protected ArrayList<HosNews> mNewsList = new ArrayList<HosNews>();
    protected LinearLayout mCoverPanelLinearLayout;
    protected ImageView mCoverImageView;

    /**
     * Pages start at 1. Page 1 replaces the list and later pages append to it.
     */
    protected int mPage = 1;
    protected int mPageSize = 20;
    /**
     * Set by loadMoreNews to SubApplicationPage and invoked by callFailLoadMethod when a load
     * fails.
     */
    protected Method failCallMethod;

    public static final String GET_ID_INFO = "0";
    public static final String GET_ID_SERVICE = "1";
    public static final String GET_ID_HEALTH = "2";
    public static final String GET_ID_GUIDE = "3";
    public static final String GET_ID_EXAM = "4";

    private static final String TAG = ArticleListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        ButterKnife.bind(this);
        nullOrErrorView = (PageNullOrErrorView) findViewById(R.id.page_status_view);
        mCoverPanelLinearLayout = (LinearLayout) findViewById(R.id.cover_panel);
        mCoverImageView = (ImageView) findViewById(R.id.cover);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_my_news);
        // Starts with only pull-down enabled; refreshNews switches to BOTH once a full page
        // arrives, which turns on pull-up loading.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();
        mNewsAdapter = new HosInformationAdapter(this);
        mListView.setAdapter(mNewsAdapter);
        mListView.setOnItemClickListener(this);
        presenter = new ArticleListPresenterImpl(this, this);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page makes refreshNews clear the list before adding the new first
                // page.
                mPage = 1;
                syncNews(false, mArticleListId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreNews();
            }
        });

        Bundle bd = getIntent().getExtras();
        if (null != bd) {
            mArticleListId = bd.getString(GET_CONSULTATION_TYPE);
            mGetConsultationTitle = bd.getString(GET_CONSULTATION_TITLE);
            mCoverTarget = bd.getString(GET_COVER_TARGET);
            mCover = bd.getString(GET_COVER);
            mCoverTitle = bd.getString(GET_COVER_TITLE);

            if (!TextUtils.isEmpty(mCover)) {
                mCoverPanelLinearLayout.setVisibility(View.VISIBLE);
                ImageUtils.setHospitalImage(mCover, mCoverImageView);
            }
        }

        initTitle();

        // The initial load passes true for the progress indicator, whereas the pull gestures pass
        // false.
        syncNews(true, mArticleListId);
    }

    public void showCoverContent(View view) {
    }

    private void initTitle() {
        decodeSystemTitle(mGetConsultationTitle, backClickListener);
    }

    private void syncNews(boolean showProgress, String idPath) {
        // Offline, no request is sent and the no-internet view replaces the list.
        if (isNetworkAvailable()) {
            PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);
            presenter.getNewsArray(mPage, mPageSize, idPath, showProgress);

        } else {
            PageNullOrErrorView.showNoInternetView(nullOrErrorView);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
        // Also ends any pull-to-refresh animation in progress.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void setHttpException(String error) {
        mPullRefreshListView.onRefreshComplete();
        // A full error page is used only when nothing is on screen; if earlier items are shown
        // they stay, and the error appears as a toast.
        if ((mPage == 1) && mNewsList.isEmpty()) {
            PageNullOrErrorView.showResponseErrorView(nullOrErrorView);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            ToastUtil.getInstance(this).makeText(error);
        }
        // Undoes a failed page advance: for example, mPage 3 goes back to 2, so the next pull-up
        // retries page 3.
        callFailLoadMethod();
    }

    @Override
    public void refreshNews(String result) {
        JSONObject object = JSONObject.parseObject(result);
        ArticleListModel newsModel;
        try {
            // A missing data object makes data null, and the resulting exception is caught here,
            // leaving the list and views unchanged.
            JSONObject data = object.getJSONObject("data");
            newsModel = JSonUtils.parseObjectWithoutException(data.toJSONString(), ArticleListModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (newsModel != null && newsModel.getList() != null) {
            if (mPage == 1) {
                mNewsList.clear();
            }
            mNewsList.addAll(newsModel.getList());
            mNewsAdapter.alertData(mNewsList);

            // A short page means there is nothing more to load
            if (newsModel.getList().size() < mPageSize) {
                // With a page size of 20, a 13-item page keeps only pull-down, while a full
                // 20-item page enables pull-up through BOTH.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            } else {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // A body without a list changes nothing but the log; the empty check below still runs
            // on the items already held.
            Log.e(TAG, "refreshNews, invalid news array result = " + result);
        }

        if (mNewsList.isEmpty()) {
            // With the cover showing, the empty view is moved below the cover panel so the cover
            // stays visible.
            if (mCoverPanelLinearLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nullOrErrorView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.cover_panel);
                nullOrErrorView.setLayoutParams(params);
            }

            PageNullOrErrorView.showResponseNullDataView(nullOrErrorView, null);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void loadMoreNews() {
        // The page is advanced before the request, so refreshNews appends this page's items to
        // mNewsList.
        mPage++;
        Logger.i("mPage:" + mPage);
        // The method is looked up by name, so renaming SubApplicationPage makes the lookup throw.
        // The exception is swallowed and failCallMethod keeps its previous value.
        try {
            // Rolls the page number back if this load fails
            failCallMethod = ArticleListActivity.class.getDeclaredMethod("SubApplicationPage",
                    (Class<?>[]) null);
        } catch (Exception e) {
        }
        syncNews(false, mArticleListId);
    }

    protected void SubApplicationPage() {
        Log.d(TAG, "resore the dpage--");
        // Steps back one page but never below 1, so a failed first page stays at 1.
        mPage--;
        if (mPage < 1) {
            mPage = 1;
        }
    }

    protected void callFailLoadMethod() {
        try {
            if (failCallMethod != null) {
                // Invocation errors, including those thrown inside the invoked method, are printed
                // and not rethrown.
                failCallMethod.invoke(this, (Object[]) null);
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    @Override
    public void newsStatusFinished(String result) {
        Log.d(TAG, "news status update finish " + result);
    }

    @Override
    public void onEventMainThread(Object event) {
        // A reload request from the status view retries the current mPage with the progress
        // indicator shown.
        if (event instanceof PageStatusReloadEvent) {
            syncNews(true, mArticleListId);
        } else {
            super.onEventMainThread(event);
        }
    }
}
