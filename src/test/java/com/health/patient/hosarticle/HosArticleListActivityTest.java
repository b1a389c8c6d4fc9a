/*
 * Tests the paged article list. The server seed is given 25 articles under an id path of the
 * test's own, and the list shows a first page of 20. A pull-up fetches the remaining 5, and
 * tapping the last row opens a web view with that article's url. A second test uses an id path
 * with no seeded articles and expects the empty-state text. open builds the activity with the
 * TITLE and idPath extras.
 */
package com.health.patient.hosarticle;

import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class HosArticleListActivityTest {
    private HospitalServer server;

    /**
     * Each test assigns server itself before anything can fail, which tearDown relies on.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    private static HosArticleListActivity open(String idPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HosArticleListActivity.class)
                .putExtra("TITLE", "健康资讯").putExtra("idPath", idPath);
        return Robolectric.buildActivity(HosArticleListActivity.class, intent).setup().get();
    }

    @Test
    public void pullingUpLoadsTheSecondPageAndATapOpensTheArticle() throws Exception {
        server = AppTestSupport.startServer();
        JSONArray articles = new JSONArray();
        // 25 articles make one full page of 20 plus a partial page of 5. The counts and mode
        // asserted below rely on this split.
        for (int i = 1; i <= 25; i++) {
            JSONObject article = new JSONObject();
            article.put("title", "资讯" + i);
            article.put("url", "https://news.example/" + i);
            articles.add(article);
        }
        // The seed is changed before the activity opens, so its first request already sees the
        // articles.
        server.seed.getJSONObject("hospital").getJSONObject("articles").put("test:news", articles);
        HosArticleListActivity activity = open("test:news");
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_my_news);
        final ListView listView = list.getRefreshableView();
        // Header and footer views are subtracted so that only article rows are counted.
        waitFor(() -> listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 20);
        // With a full first page, more may follow, so both pull directions stay enabled.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        // The pull-up listener is only reachable through this declared field, so it is read by
        // reflection and invoked directly instead of simulating a drag gesture.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
        waitFor(() -> listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 25);
        // The second page held 5 items, fewer than 20, so pull-up is turned off and only
        // pull-from-start remains.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

        // Adapter positions include header views, so the 25th article sits at the header count
        // plus 24.
        int last = listView.getHeaderViewsCount() + 24;
        listView.performItemClick(null, last, last);
        // Robolectric records the started intent instead of launching it, so the web view's target
        // and url are read from the record.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://news.example/25", article.getStringExtra("url"));
    }

    @Test
    public void anEmptyListShowsTheEmptyView() throws Exception {
        server = AppTestSupport.startServer();
        // This id path has no entry in the seed, so the server returns no articles.
        final HosArticleListActivity activity = open("news:none");
        final TextView status = (TextView) activity.findViewById(R.id.page_status_view);
        waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.page_null_data), status.getText().toString());
    }
}
