/*
 * Hosts the department list screen for the current hospital, titled according to the caller.
 * onCreate reads the optional "from_type" extra and sets the title from it. It then adds a
 * HosDepartmentFragment, built from the hospital id and that same value, into the content
 * container. The title is chosen before the fragment is built, so the "from_attention_doctor"
 * case, which clears fromtype, hands the fragment an empty string. Only the fallback title branch
 * adds a notice button, and gotoWebview reads fromtype again to pick the notice page.
 */
package com.health.patient.tabsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.health.patient.hosdetail.HosDepartmentFragment;
import com.health.patient.util.PatientUtil;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.widget.SystemTitle;

//搜索科室
public class TabSearchDoctorActivity extends PatientBaseActivity {
    private String fromtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_search_doctor);

        // Without extras fromtype stays null, and the fragment is created with null.
        if(getIntent().getExtras()!=null){
            fromtype=getIntent().getExtras().getString("from_type");
        }

        initTitle();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment firstFragment = HosDepartmentFragment.newInstance(PatientUtil.getHospitalGuid(),fromtype);
        transaction.add(R.id.content_ll, firstFragment);
        transaction.commit();
    }

    private void initTitle() {
        SystemTitle systemTitle = (SystemTitle) findViewById(R.id.system_title);
        setShowTitlePrompt(true);

        // Branch order matters: the empty case is tested first, and any non-empty value that
        // matches none of the two named callers gets the department title plus the notice button.
        if (StringUtil.isEmpty(fromtype)) {
            systemTitle.setTitle(getString(R.string.tab_find_doctor));
        } else if (TextUtils.equals(fromtype, "from_current_appointment")){
            decodeSystemTitle(R.string.title_current_department_info, backClickListener);
        } else if(TextUtils.equals(fromtype, "from_attention_doctor")){
            decodeSystemTitle(R.string.tab_find_doctor, backClickListener);
            // This is cleared after titling, so the fragment created next in onCreate receives an
            // empty from type rather than this value.
            fromtype="";
        } else {
            decodeSystemTitle(R.string.title_department_info, backClickListener);
            overrideTitleActionBtn(R.string.appointment_prompt_dialog_title, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TabSearchDoctorActivity.this.gotoWebview();
                }
            });
        }
    }

    /**
     * Only the two matched values pick a page and a title; for any other value, url and title are
     * passed on as null.
     */
    private void gotoWebview() {
        String url = null;
        String title = null;

        if(TextUtils.equals(fromtype, "from_current_appointment")) {
            url = SystemFunction.getCurrentAppointNoticeUrl();
            title = getString(R.string.guahao_prompt_dialog_title);
        } else if(TextUtils.equals(fromtype, "from_appointment")){
            url = SystemFunction.getAppointNoticeUrl();
            title = getString(R.string.appointment_prompt_dialog_title);
        }

        PatientUiUtils.gotoWebViewActivity(this, title, url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
