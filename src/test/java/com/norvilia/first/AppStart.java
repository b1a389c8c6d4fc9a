package com.norvilia.first;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.health.patient.GuideViewActivity;
import com.health.patient.main.MainActivity;

import hospitalserver.HospitalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (README: mvn -B test -Dtest=AppStart): the server stand-in on a
 * free local port, the app pointed at it through its server setting, the manifest's launcher
 * activity, then each screen it reaches, reported with its texts and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts the screens drawn so far across report calls, so the files sort in visit order, e.g.
     * 1-GuideViewActivity.png, then 2-MainActivity.png.
     */
    private int mScreens;

    @Test
    public void start() throws Exception {
        HospitalServer server = AppTestSupport.startServer();
        System.out.println("hospital server stand-in at " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The walk ends after four screens, or earlier when no new activity was started within the
        // 5-second poll below, which leaves intent null.
        for (int i = 0; i < 4 && intent != null; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // A condition that is always true makes waitFor idle the main looper just once. The
            // sleep gives replies arriving off the main thread time to land, and the second idle
            // runs what they posted, so the screen is drawn with its data.
            AppTestSupport.waitFor(() -> true);
            Thread.sleep(500);
            AppTestSupport.waitFor(() -> true);
            report(activity);
            // The null view is passed straight to the handler; the activity it starts is picked up
            // by the poll at the end of the loop.
            if (activity instanceof GuideViewActivity) {
                ((GuideViewActivity) activity).onClickStart(null);
            }
            if (activity instanceof MainActivity) {
                // Robolectric doesn't run a TabHost's hosted screens, so each tab's screen is shown on its own.
                for (int tab = MainActivity.TAB_HOME; tab <= MainActivity.TAB_MINE; tab++) {
                    Intent tabIntent = ((MainActivity) activity).getTabIntent(tab);
                    Activity page = Robolectric.buildActivity(
                            Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent).setup().get();
                    AppTestSupport.waitFor(() -> true);
                    Thread.sleep(1000);
                    AppTestSupport.waitFor(() -> true);
                    report(page);
                }
                // Leaves the walk after the main screen, since its tabs have already been
                // reported.
                break;
            }
            long end = System.currentTimeMillis() + 5000;
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // activity is followed once; polling runs every 50 ms until one appears or 5 seconds
            // pass.
            while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                AppTestSupport.waitFor(() -> true);
                Thread.sleep(50);
            }
        }
        server.stop();
    }

    private void report(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen: " + activity.getClass().getName() + " " + texts);
        // Clamped to at least 1 pixel because Bitmap.createBitmap rejects a zero width or height,
        // which a decor view that was never laid out can have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, (++mScreens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  drawn to " + png);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children's texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are gathered depth-first in child order, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
