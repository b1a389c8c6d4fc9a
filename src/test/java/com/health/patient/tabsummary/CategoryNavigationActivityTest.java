/*
 * Opens CategoryNavigationActivity for each category and checks what every grid item starts.
 * opened taps an item through SummaryActivityTest.click. It then reports the started intent's
 * class or action plus one extra. Further tests cover red points that arrive from the server on
 * the next resume, an item icon name with no drawable, and the hotline button, which is shown only
 * once a hospital telephone is stored.
 */
package com.health.patient.tabsummary;

import static com.health.patient.tabsummary.SummaryActivityTest.click;
import static com.norvilia.first.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import hospitalserver.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryNavigationActivityTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static CategoryNavigationActivity open(String category) {
        // The category string is passed for both arguments of getCategoryNavigationIntent.
        Intent intent = IntentUtils.getCategoryNavigationIntent(RuntimeEnvironment.getApplication(), category, category);
        return Robolectric.buildActivity(CategoryNavigationActivity.class, intent).setup().get();
    }

    /** Taps the item and returns what it started: the class name, or the action, and one extra. */
    private static String opened(final CategoryNavigationActivity page, String funcionid, String extra) {
        click((AdapterView<?>) page.findViewById(R.id.ptr_gridview), funcionid);
        // Peeking waits without consuming; the get below then removes the intent so the next call
        // to opened starts with an empty queue.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The expected strings hold full class names because getShortClassName only shortens a
        // name that starts with the component's package. Items started by action alone have no
        // component, so the action is returned instead.
        String target = intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
        // With no extra asked for, the result ends in a trailing space, as in
        // "com.health.patient.bill.MyBillActivity ".
        return target + " " + (extra == null ? "" : String.valueOf(intent.getExtras().get(extra)));
    }

    @Test
    public void eachItemOfTheSubPagesOpensItsScreen() throws Exception {
        server = AppTestSupport.startServer();
        // The items are tapped as a logged-in user, unlike the login-required case in
        // SummaryActivityTest.
        AppTestSupport.loginNewUser(server);
        CategoryNavigationActivity home = open("homepage");
        // On the homepage, guahaojiaofei opens another CategoryNavigationActivity whose
        // NAVIGATION_TITLE extra is the category's display title.
        assertEquals("com.health.patient.tabsummary.CategoryNavigationActivity 挂号缴费", opened(home, "guahaojiaofei", "NAVIGATION_TITLE"));
        assertEquals("com.health.patient.mydoctor.DoctorListTabActivity 3", opened(home, "wodeyisheng", "from_Type"));
        assertEquals("com.evtario.patientbase.WebViewActivity 自我诊断", opened(home, "ziwozhenduan", "title"));
        assertEquals("com.evtario.patientbase.WebViewActivity 就医指南", opened(home, "jiuyizhinan", "title"));

        CategoryNavigationActivity pay = open("guahaojiaofei");
        // The payment category holds five items, each checked below.
        assertEquals(5, ((AdapterView<?>) pay.findViewById(R.id.ptr_gridview)).getAdapter().getCount());
        assertEquals("com.health.patient.tabsearch.TabSearchDoctorActivity from_appointment", opened(pay, "yuyueguahao", "from_type"));
        assertEquals("com.health.patient.tabsearch.TabSearchDoctorActivity from_current_appointment", opened(pay, "dangriguahao", "from_type"));
        assertEquals("com.health.patient.myappointmenttab.AppointmentTabActivity ", opened(pay, "yuyueguahaojilu", null));
        // Online payment is started by an action, not a class, so opened yields the action string.
        assertEquals("com.norvilia.first.taogu.intent.payment ", opened(pay, "zaixianjiaofei", null));
        assertEquals("com.health.patient.bill.MyBillActivity ", opened(pay, "wodezhangdan", null));

        CategoryNavigationActivity records = open("wodebingli");
        assertEquals("com.evtario.patientbase.WebViewActivity 检验报告", opened(records, "jianyanbaogao", "title"));
        assertEquals("com.health.patient.hospitalizationbills.QueryHospitalizationBillActivity inpatient_bill", opened(records, "zhuyuanzhangdan", "from_type"));
        assertEquals("com.health.patient.hospitalizationbills.QueryHospitalizationBillActivity inpatient_detail", opened(records, "zhuyuanbaogao", "from_type"));

        CategoryNavigationActivity services = open("yuanneifuwu");
        // News items pass their list through the idPath extra, in the form news:<name>.
        assertEquals("com.health.patient.hosarticle.HosArticleListActivity news:service_array", opened(services, "bianminfuwu", "idPath"));
        assertEquals("com.health.patient.bill.MyBillActivity ", opened(services, "zhenliaokazhangdan", null));

        CategoryNavigationActivity health = open("jiankangzhishi");
        assertEquals("com.health.patient.hosarticle.HosArticleListActivity news:first_aid", opened(health, "jijuechangshi", "idPath"));
        assertEquals("com.health.patient.hosarticle.HosArticleListActivity news:preventive_health_care", opened(health, "yufangbaojian", "idPath"));
        assertEquals("com.health.patient.hosarticle.HosArticleListActivity news:common_diseases", opened(health, "changjianjibing", "idPath"));
    }

    @Test
    public void redPointCountsFromTheServerMarkTheRowsOnScreen() throws Exception {
        server = AppTestSupport.startServer();
        String mobile = AppTestSupport.loginNewUser(server).getString("mobile");
        Intent intent = IntentUtils.getCategoryNavigationIntent(RuntimeEnvironment.getApplication(), "guahaojiaofei", "");
        ActivityController<CategoryNavigationActivity> page = Robolectric.buildActivity(CategoryNavigationActivity.class, intent).setup();
        final AdapterView<?> list = (AdapterView<?>) page.get().findViewById(R.id.ptr_gridview);
        // Waiting for five child views, not just an adapter, ensures the rows are laid out so
        // their redpoint views can be read.
        waitFor(() -> list.getChildCount() == 5);
        // Row 3 is 在线缴费: it gets its point when the user's counts arrive on the next resume.
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.redpoint).getVisibility());
        JSONObject counts = new JSONObject();
        counts.put("zaixianjiaofei", 2);
        // Red point counts are stored per mobile and keyed by function id; only zaixianjiaofei
        // gets a count, 2.
        server.seed.getJSONObject("hospital").getJSONObject("red_points").put(mobile, counts);
        // pause then resume makes the page fetch counts again, which is when the seeded value
        // reaches row 3.
        page.pause().resume();
        waitFor(() -> list.getChildAt(3).findViewById(R.id.redpoint).getVisibility() == View.VISIBLE);
        // Row 0 has no count in the seed, so its point stays hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.redpoint).getVisibility());
    }

    @Test
    public void anItemWhoseIconNameMatchesNoDrawableShowsNoImage() throws Exception {
        server = AppTestSupport.startServer();
        FirstPageItemInfo item = new FirstPageItemInfo();
        item.setTitle("我的账单");
        // icon_home_gray matches no drawable resource, so the image view ends up with no drawable
        // even with the icon enabled.
        item.setDefaulticon("icon_home_gray");
        item.setEnableIcon(true);
        CategoryNavigationItemView row = new CategoryNavigationItemView(RuntimeEnvironment.getApplication(), item);
        assertEquals(null, ((android.widget.ImageView) row.findViewById(R.id.iv_photo_default)).getDrawable());
    }

    @Test
    public void hotlineButtonCallsTheHospitalAndIsHiddenWithoutANumber() throws Exception {
        server = AppTestSupport.startServer();
        // No hospital telephone has been stored yet on this fresh server, so the button is hidden.
        assertEquals(View.GONE, open("guahaojiaofei").findViewById(R.id.fabBtn).getVisibility());
        // The number is read when a page opens, so a new page is opened after storing it.
        AppSharedPreferencesHelper.setCurrentHospitalTelephone("0571-88000000");
        CategoryNavigationActivity page = open("guahaojiaofei");
        page.findViewById(R.id.fabBtn).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        // The page starts ACTION_DIAL with a tel: URI, which opens the dialer rather than placing
        // the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0571-88000000", call.getDataString());
    }
}
