/*
 * Walks from the Mine page grid to the About screen and checks the version label, the
 * notification-sound toggle and sharing. The share popup shows server.seed's
 * account.share.content. The send button then starts a chooser whose wrapped intent carries that
 * content, a space and the share url. The started intent is taken from the Mine activity's shadow
 * and used to build AboutActivity.
 */
package com.health.patient.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.tabsummary.CategoryNavigationActivity;
import com.health.patient.tabsummary.CategoryNavigationItemView;
import com.seldafen.widget.SystemTitle;

import hospitalserver.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsVersionAndSharesTheServersText() {
        CategoryNavigationActivity me = Robolectric.buildActivity(CategoryNavigationActivity.class,
                IntentUtils.getMinePageIntent(RuntimeEnvironment.getApplication())).setup().get();
        GridView grid = (GridView) me.findViewById(R.id.ptr_gridview);
        // Clicks the grid cell whose item has the function id "guanyu"; this test looks only at
        // the cells the grid has already laid out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("guanyu".equals(((CategoryNavigationItemView) grid.getChildAt(i)).getItem().getFuncionid())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        assertEquals("当前版本：3.0.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        // A single click must leave the notification sound turned off.
        about.findViewById(R.id.notification_sound_open).performClick();
        assertFalse(AppSharedPreferencesHelper.isNotificationSoundOpened());

        ((SystemTitle) about.findViewById(R.id.system_title)).getRightText().performClick();
        // The popup opens only after the share text has arrived, so the test waits for it.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String content = server.seed.getJSONObject("account").getJSONObject("share").getString("content");
        assertEquals(content, ((TextView) popup.getContentView().findViewById(R.id.share_content)).getText().toString());

        popup.getContentView().findViewById(R.id.share_send).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that inner intent holds the
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(content + " " + server.seed.getJSONObject("account").getJSONObject("share").getString("url"),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
