/*
 * Lists one category's navigation items in a single-column grid and opens the matching screen when
 * an item is tapped. onCreate binds views, sets the title and hotline button, and builds the
 * adapter from getPageItem, which comes from the parent class. A tap stores the item's function id
 * in mLoginItemType before navigating, and onLoginCompleted reuses that id to resume the target
 * after a login. onResume fetches red-point counts while the login is valid, and a
 * RefreshRedPointEvent redraws the rows so their badges match.
 */
package com.health.patient.tabsummary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.messagecenter.event.RefreshRedPointEvent;
import com.health.patient.util.PatientUtil;
import com.norvilia.first.R;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.util.UiUtils;
import com.seldafen.widget.ExpandableHeightGridView;

public class CategoryNavigationActivity extends NavigationActivity {
    private static final String TAG = CategoryNavigationActivity.class.getSimpleName();
    /**
     * With one column, the grid shows the items as a vertical list.
     */
    protected static final int GRID_COLUMN_NUM = 1;
    private String mLoginItemType;
    protected CategoryNavigationAdapter itemAdapter;
    /**
     * Time of the previous tap, 0 before the first one. It is passed to the click report and then
     * updated.
     */
    private long mLastTime;
    @Bind(R.id.ptr_gridview)
    protected ExpandableHeightGridView mFirstPageItemGv;
    @Bind(R.id.fabBtn)
    View mFabButton;
    @Bind(com.health.im.R.id.loading_rl)
    View mLoadingView;
    private String mHotlineNumber;

    @OnClick(R.id.fabBtn)
    public void onFabButtonClicked() {
        UiUtils.emitCalling(CategoryNavigationActivity.this, mHotlineNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_navigation);
        // Binding has to come before initFabButton and the grid setup, because both read the bound
        // fields.
        ButterKnife.bind(this);
        initTitle();
        initFabButton();

        mFirstPageItemGv.setNumColumns(GRID_COLUMN_NUM);
        itemAdapter = new CategoryNavigationAdapter(this, getPageItem());
        mFirstPageItemGv.setAdapter(itemAdapter);
        //子项项点击时处理
        mFirstPageItemGv.setOnItemClickListener(firstpageItemClickListener);
    }

    private void initFabButton() {
        mHotlineNumber = AppSharedPreferencesHelper.getCurrentHospitalTelephone();
        // An empty hotline number hides the button, so a call cannot be started without a number.
        if (mFabButton != null && TextUtils.isEmpty(mHotlineNumber)) {
            mFabButton.setVisibility(View.GONE);
        } else {
            mFabButton.setVisibility(View.VISIBLE);
        }
    }

    protected void initTitle() {
        decodeSystemTitle(getNavTitle(), backClickListener);
    }

    @Override
    protected void onLoginCompleted(String result) {
        // Navigation and the parent's completion run only when the last tapped item needs login;
        // otherwise the login result is ignored here.
        if (mCurrentPageItemInfo !=null && mCurrentPageItemInfo.isNeedLogin()) {
            gotoItemTarget(mLoginItemType);
            super.onLoginCompleted(result);
        }
    }

    @Override
    protected boolean gotoItemTarget(String selectKey) {
        // Four keys open the consultation list directly with their own title and news category and
        // return true. The two service keys and any unknown key go to the parent, whose result is
        // returned.
        if ("bianminfuwu".equals(selectKey)) {
            PatientUtil.gotoConsultationActivity(this, R.string.people_service, "news:service_array");
        } else if ("yuanneifuwu".equals(selectKey)) {
            return super.gotoItemTarget(selectKey);
        } else if ("zhoubianfuwu".equals(selectKey)) {
            return super.gotoItemTarget(selectKey);
        } else if(TextUtils.equals(selectKey, "jijuechangshi")) {
            PatientUtil.gotoConsultationActivity(this, R.string.health_item_first_aid, "news:first_aid");
        } else if(TextUtils.equals(selectKey, "yufangbaojian")) {
            PatientUtil.gotoConsultationActivity(this, R.string.health_item_preventive_health_care, "news:preventive_health_care");
        } else if(TextUtils.equals(selectKey, "changjianjibing")) {
            PatientUtil.gotoConsultationActivity(this, R.string.health_item_common_diseases, "news:common_diseases");
        } else {
            return super.gotoItemTarget(selectKey);
        }
        return true;
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    private AdapterView.OnItemClickListener firstpageItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This is reset first, so a tap on a view of another type leaves no stale id for
            // onLoginCompleted.
            mLoginItemType = null;
            if (CategoryNavigationItemView.class.isInstance(view)) {
                CategoryNavigationItemView itemView = (CategoryNavigationItemView)view;
                mLoginItemType = itemView.getType();
                FirstPageItemInfo item = itemView.getItem();
                doPageNavigation(item);

                StatisticsUtils.reportCategoryNavigationClickEvent(CategoryNavigationActivity.this,
                        item.getFuncionid(), mLastTime);
                // The time is updated after reporting, so each report carries the time of the tap
                // before it, for example 0 on the first tap.
                mLastTime = System.currentTimeMillis();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        String uid = AppSharedPreferencesHelper.getCurrentUid();
        // Red points are fetched only while the stored user's login has not expired.
        if (!IntentUtils.isLoginExpired(CategoryNavigationActivity.this,uid)) {
            IntentUtils.getRedPoint(CategoryNavigationActivity.this);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // Only this event is handled here; redrawing makes each row re-read its stored red-point
        // count. All other events go to the parent.
        if (event instanceof RefreshRedPointEvent){
            itemAdapter.notifyDataSetChanged();
        }else {
            super.onEventMainThread(event);
        }
    }
}
