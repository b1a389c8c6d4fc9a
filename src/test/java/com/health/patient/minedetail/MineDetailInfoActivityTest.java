/*
 * Exercises the profile screen, its one-field editor, the password reset screen and the basic-info
 * form against a fresh HospitalServer with a newly logged-in user per test. The profile is reached
 * the way a user reaches it, from an item in the Me page's grid. Each field row opens
 * MineDetailInfoUpdateActivity, whose commit saves asynchronously and then finishes the editor.
 * Dates are chosen through the latest DatePickerDialog, using zero-based months, and the main
 * looper is then idled so posted callbacks run. Results are checked on screen, in the app's stored
 * patient info and in the server's user record.
 */
package com.health.patient.minedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.health.patient.IntentUtils;
import com.health.patient.login.ResetPasswordActivity;
import com.health.patient.tabsummary.CategoryNavigationActivity;
import com.health.patient.tabsummary.CategoryNavigationItemView;
import com.health.patient.updateInfo.MineDetailInfoUpdateActivity;
import com.health.patient.util.PatientUtil;
import com.norvilia.first.AppTestSupport;
import com.norvilia.first.R;
import com.seldafen.widget.SystemTitle;

import hospitalserver.HospitalServer;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineDetailInfoActivityTest {
    private HospitalServer server;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.loginNewUser(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The profile as the "Me" page's item opens it: read from the server. */
    private MineDetailInfoActivity openProfile() {
        // The Me page, built from the intent IntentUtils gives for it; its grid holds items keyed
        // by function id.
        CategoryNavigationActivity me = Robolectric.buildActivity(CategoryNavigationActivity.class,
                IntentUtils.getMinePageIntent(RuntimeEnvironment.getApplication())).setup().get();
        GridView grid = (GridView) me.findViewById(R.id.ptr_gridview);
        // Looks only at laid-out children and clicks the one whose function id is gerenziliao.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("gerenziliao".equals(((CategoryNavigationItemView) grid.getChildAt(i)).getItem().getFuncionid())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // The item starts the profile asynchronously, so the test polls with peek, which leaves
        // the intent queued for the next line to take.
        AppTestSupport.waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MineDetailInfoActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
    }

    private MineDetailInfoUpdateActivity edit(MineDetailInfoActivity profile, int row) {
        // Each row's click starts the editor for that field; the intent is consumed here to build
        // that editor.
        profile.findViewById(row).performClick();
        return Robolectric.buildActivity(MineDetailInfoUpdateActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    private void commit(MineDetailInfoUpdateActivity editor) {
        editor.doCommit(null);
        // Waiting for the editor to finish covers the asynchronous save, so callers check the
        // profile rows only after this returns.
        AppTestSupport.waitFor(editor::isFinishing);
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as in Calendar: month 4 is May and month 0 is January.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Positive-button handlers may post work to the main looper; idling runs that work before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editedNameGenderAndBirthdayShowNowAndAfterRestart() {
        MineDetailInfoActivity profile = openProfile();
        assertEquals(user.getString("mobile"), text(profile, R.id.patient_phone_content));
        // A fresh user has no gender set yet, and the profile shows this text for that.
        assertEquals("未知", text(profile, R.id.patient_sex_content));

        MineDetailInfoUpdateActivity editor = edit(profile, R.id.name_rl);
        ((EditText) editor.findViewById(R.id.update_content)).setText("李四");
        commit(editor);
        editor = edit(profile, R.id.sex_rl);
        ((RadioGroup) editor.findViewById(R.id.update_gender)).check(R.id.update_gender_woman);
        commit(editor);
        editor = edit(profile, R.id.birthday_rl);
        // The birthday field opens a date picker on click instead of taking typed text.
        editor.findViewById(R.id.update_content).performClick();
        pickDate(1990, 4, 6);
        commit(editor);
        // Runs anything the last commit posted to the main looper before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Checks both the same screen, updated in place, and a newly opened one that reads from
        // the server again; month 4 from the picker shows as 5, without padding.
        for (MineDetailInfoActivity screen : new MineDetailInfoActivity[] {profile, openProfile()}) {
            assertEquals("李四", text(screen, R.id.patient_name_content));
            assertEquals("女", text(screen, R.id.patient_sex_content));
            assertEquals("1990-5-6", text(screen, R.id.patient_birthday_content));
        }
    }

    @Test
    public void invitationCodeIsSetOnceThenReadOnly() {
        MineDetailInfoActivity profile = openProfile();
        MineDetailInfoUpdateActivity editor = edit(profile, R.id.invitation_code_rl);
        ((EditText) editor.findViewById(R.id.update_content)).setText("INV001");
        commit(editor);

        assertEquals("INV001", text(profile, R.id.invitation_code));
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.invitation_code_right_arrow).getVisibility());
        // Once a code is set, the row loses its arrow and its click listener, so the code cannot
        // be edited again.
        assertFalse(profile.findViewById(R.id.invitation_code_rl).hasOnClickListeners());
    }

    @Test
    public void titleButtonChangesThePassword() {
        MineDetailInfoActivity profile = openProfile();
        ((SystemTitle) profile.findViewById(R.id.system_title)).getRightText().performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.old_password)).setText("123456");
        ((EditText) reset.findViewById(R.id.new_password)).setText("abcdef");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("abcdef");
        // Old password 123456 is what the tests expect the new user to have; new and confirm carry
        // the same value.
        reset.doCommit(null);
        AppTestSupport.waitFor(reset::isFinishing);
        // The server's user record holds the password as sent, so the change is read straight from
        // there.
        assertEquals("abcdef", server.users.get(user.getString("guid")).getString("password"));
    }

    @Test
    public void basicInfoFormSavesToServerAndMyInfoDB() {
        MineDetailUpdateActivity form = Robolectric.buildActivity(MineDetailUpdateActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_name)).setText("王五");
        ((RadioGroup) form.findViewById(R.id.radio_group_gender)).check(R.id.radio_btn_woman);
        long now = SystemClock.uptimeMillis();
        // The age field opens the date picker on a touch down rather than a click, so a raw
        // ACTION_DOWN event is dispatched.
        form.findViewById(R.id.edit_age).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Month 0 is January: the form stores and sends this date as 1985-01-02, zero-padded,
        // unlike the profile display.
        pickDate(1985, 0, 2);
        form.doCommit(null);
        AppTestSupport.waitFor(form::isFinishing);

        // The form reports success to its caller through RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        PatientInfoModel stored = PatientUtil.getPatientInfo(form);
        assertEquals("王五", stored.getName());
        // Gender 2 is what choosing the woman button stores.
        assertEquals(2, stored.getGender());
        assertEquals("1985-01-02", stored.getBrithdayStr());
        JSONObject onServer = server.users.get(user.getString("guid"));
        assertEquals("王五", onServer.getString("name"));
        assertEquals("1985-01-02", onServer.getString("birthdate"));
    }

    @Test
    public void ageIsInWholeYearsTheDayBeforeABirthdayInAnyLocale() {
        Locale locale = Locale.getDefault();
        // Locale.setDefault is JVM-wide; the finally block below restores it so that later tests
        // run under the usual locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            MineDetailUpdateActivity form = Robolectric.buildActivity(MineDetailUpdateActivity.class).setup().get();
            Calendar birthday = Calendar.getInstance();
            // Thirty years back, then one day later: the thirtieth birthday is tomorrow, so the
            // whole-year age must still be 29.
            birthday.add(Calendar.YEAR, -30);
            birthday.add(Calendar.DAY_OF_MONTH, 1);
            long now = SystemClock.uptimeMillis();
            form.findViewById(R.id.edit_age).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            pickDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
            assertEquals("29", text(form, R.id.edit_age));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anAgeWithoutAPickedBirthdayAsksForTheBirthday() {
        MineDetailUpdateActivity form = Robolectric.buildActivity(MineDetailUpdateActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_name)).setText("王五");
        ((EditText) form.findViewById(R.id.edit_age)).setText("40");
        form.doCommit(null);
        // A typed age alone is not enough: commit stops with this prompt, and no loading view is
        // shown.
        assertEquals(form.getString(com.seldafen.R.string.prompt_choose_birthday_1), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isLoadingViewShowing());
    }
}
