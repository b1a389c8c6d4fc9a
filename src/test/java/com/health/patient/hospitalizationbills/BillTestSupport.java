package com.health.patient.hospitalizationbills;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.health.patient.mycardlist.newversion.CardTestSupport;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import hospitalserver.HospitalServer;

/** The bill tests' shared steps; the seeded stay ZY240001 (serial LS240001) is 王芳's, card J00012345. */
public class BillTestSupport {

    /** Adds the visiting card of 王芳 (hospital card J00012345) to the user, as the card screens do. */
    public static void addWangFangCard(HospitalServer server, String token) {
        addCard(server, token, "王芳", "330102198805061224");
    }

    /** Adds a visiting card of a seeded hospital patient; the user's first card is the default. */
    public static void addCard(HospitalServer server, String token, String name, String idCard) {
        CardTestSupport.addCard(server, token, name, idCard, "13700000001");
    }

    public static QueryHospitalizationBillActivity launchQuery(String fromType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryHospitalizationBillActivity.class).putExtra("from_type", fromType);
        return Robolectric.buildActivity(QueryHospitalizationBillActivity.class, intent).setup().get();
    }

    /** The root view of the query tab of that class. */
    public static View tab(QueryHospitalizationBillActivity activity, Class<?> fragmentClass) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + fragmentClass);
    }

    public static void queryByNumber(QueryHospitalizationBillActivity activity, String no, String serial) {
        View tab = tab(activity, FindBillByHospitalizationNoFragment.class);
        ((EditText) tab.findViewById(R.id.hospitalization_no)).setText(no);
        ((EditText) tab.findViewById(R.id.serial_no)).setText(serial);
        tab.findViewById(com.health.im.R.id.query).performClick();
    }

    /** Waits for the screen the activity starts next. */
    public static Intent nextStarted(Activity activity) {
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The bill list of the seeded stay, opened through a query by number. */
    public static HospitalizationBillActivity openBillList() {
        QueryHospitalizationBillActivity query = launchQuery("inpatient_bill");
        queryByNumber(query, "ZY240001", "LS240001");
        return Robolectric.buildActivity(HospitalizationBillActivity.class, nextStarted(query)).setup().get();
    }

    /** True when a text view under the view shows that text. */
    public static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
