/*
 * Shows a scheduled appointment by id and offers to cancel or pay for it. onCreate reads
 * appointment_id and appointment_info, sets up the views, creates a cancel presenter and a detail
 * presenter, and requests the detail by id. getAppointmentDetailFinish fills the fields and uses
 * the loaded detail's finished and payment status to decide whether the button row shows.
 * cancelAppointment and payAppointment both read the loaded detail, and a successful cancel marks
 * the passed appointment and posts a RefreshAppointmentEvent. Whether the pay button itself shows
 * depends on the canPayWithCard config item.
 */
package com.health.patient.appointmentdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.IntentUtils;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.appointmentdetail.GetAppointmentDetailPresenter;
import com.evtario.patientbase.appointmentdetail.GetAppointmentDetailPresenterImpl;
import com.evtario.patientbase.appointmentdetail.GetAppointmentDetailView;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.AppointmentDetail;
import com.evtario.patientbase.cancelappointment.CancelAppointmentPresenter;
import com.evtario.patientbase.cancelappointment.CancelAppointmentPresenterImpl;
import com.evtario.patientbase.cancelappointment.CancelAppointmentView;
import com.evtario.patientbase.event.RefreshAppointmentEvent;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class ScheduleAppointmentDetailActivity extends PatientBaseActivity implements CancelAppointmentView, GetAppointmentDetailView {

    private static final String TAG = ScheduleAppointmentDetailActivity.class.getSimpleName();

    public static final String DETAIL_FROM_TYPE_PENDING_APPOINTMENT = "my_pending_appointment"; //待就诊
    public static final String DETAIL_FROM_TYPE_END_APPOINTMENT = "my_end_appointment";//已结束

    private TextView appointment_time_content;
    private TextView appointment_doctor_content, service_type_content;
    private LinearLayout layout_btn;
    private TextView pay_btn;
    private TextView visist_content;
    private TextView txt_prompt;

    private String mID;
    /**
     * Null when the extra is absent; cancelAppointmentFinish checks it before updating it.
     */
    private Appointment mAppointment;

    private CancelAppointmentPresenter mCancelAppointmentPresenter;
    private GetAppointmentDetailPresenter mGetAppointmentDetailPresenter;

    private AppointmentDetail mAppointmentDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mID = bd.getString("appointment_id");
            mAppointment = (Appointment) bd.getParcelable("appointment_info");
        }

        initTitle();
        initView();

        mCancelAppointmentPresenter = new CancelAppointmentPresenterImpl(this, this);
        mGetAppointmentDetailPresenter = new GetAppointmentDetailPresenterImpl(this, this);
        // The request is sent after initView so the callbacks find the views already bound.
        mGetAppointmentDetailPresenter.getRegisterAppointmentDetail(mID);
    }

    private void initTitle() {
        decodeSystemTitle(R.string.title_appointment_detail, backClickListener);
    }

    private void initView() {
        appointment_time_content = (TextView) this.findViewById(R.id.appointment_time_content);
        appointment_doctor_content = (TextView) this.findViewById(R.id.appointment_doctor_content);
        service_type_content = (TextView) this.findViewById(R.id.service_type_content);
        visist_content = (TextView) this.findViewById(R.id.visist_content);
        txt_prompt = (TextView) this.findViewById(R.id.txt_prompt);
        layout_btn = (LinearLayout) this.findViewById(R.id.layout_btn);
        pay_btn = (TextView) this.findViewById(R.id.pay_btn);
        boolean canPayWithCard = false;
        try {
            // Only "true", in any letter case, shows the pay button; a missing value, any other
            // text, or an exception while loading the config hides it.
            canPayWithCard = Boolean.parseBoolean(PatientUtil.loadConfigItem(this, "canPayWithCard"));
        } catch (Exception e) {
            canPayWithCard = false;
        }
        // This is set once; refreshUI later changes only layout_btn, not pay_btn.
        if (canPayWithCard) {
            pay_btn.setVisibility(View.VISIBLE);
        } else {
            pay_btn.setVisibility(View.GONE);
        }
    }

    private void refreshUI() {
        appointment_time_content.setText(mAppointmentDetail.getTime());
        // The doctor's name and the department are joined by one space.
        appointment_doctor_content.setText(mAppointmentDetail.getDoctor_name() + " " + mAppointmentDetail.getDepartment_name());
        service_type_content.setText(mAppointmentDetail.getReg_class());
        StringBuilder str = new StringBuilder();
        // The patient's name and mobile number are joined by two spaces.
        str.append(mAppointmentDetail.getPatient_name()).append("  ").append(mAppointmentDetail.getPatient_mobile());

        visist_content.setText(str.toString());
        String[] prompt = mAppointmentDetail.getPrompt_array();
        // Without a prompt array the prompt view keeps its layout text; otherwise it shows the tip
        // title and then each prompt on its own line.
        if (prompt != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.appointment_tip_title)).append("\n");
            for (int i = 0; i < prompt.length; i++) {
                sb.append(prompt[i] + "\n");
            }

            txt_prompt.setText(sb.toString());
        }
        //待就诊状态 并且没有支付
        if (mAppointmentDetail.getFinished() != 1) {
            if (mAppointmentDetail.getPayment_status() == 1) {
                layout_btn.setVisibility(View.GONE);
            } else {
                layout_btn.setVisibility(View.VISIBLE);
            }
        } else { //已结束
            layout_btn.setVisibility(View.GONE);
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
    }

    @Override
    public void getAppointmentDetailFinish(String result) {
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        mAppointmentDetail = JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentDetail.class);
        if (mAppointmentDetail != null) {
            refreshUI();
        } else {
            // A reply that does not parse leaves the fields and the button row as they were laid
            // out.
            Log.e(TAG, "getAppointmentDetailFinish, invalid appointment model result = " + result);
        }
    }

    @Override
    public void cancelAppointmentFinish(String result) {
        ToastUtil.getInstance(this).makeText(R.string.appointment_status_cancel_toast);
        // The row is hidden after a cancel so the cancel cannot be sent twice from this screen.
        layout_btn.setVisibility(View.GONE);
        if (mAppointment != null) {
            // Status 3 is set on the passed appointment itself before it is posted, so receivers
            // of RefreshAppointmentEvent get the updated object.
            mAppointment.setStatus(3);
            postEventBus(new RefreshAppointmentEvent(mAppointment));
        }
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).promptServerError(error);
        // Any request error reported here hides the button row as well as showing the server
        // error.
        layout_btn.setVisibility(View.GONE);
    }

    public void cancelAppointment(View v) {
        // The cancel uses the guid from the loaded detail, not from the passed appointment; an
        // empty guid shows a toast and sends nothing.
        if (StringUtil.isEmpty(mAppointmentDetail.getAppointment_guid())) {
            ToastUtil.getInstance(this).makeText(R.string.cancel_appointment_id_null);
        } else {
            mCancelAppointmentPresenter.registerAppointmentCancel(mAppointmentDetail.getAppointment_guid());
        }
    }

    public void payAppointment(View v) {
        // The checks run in this order, and the first failure shows its dialog and stops; a
        // deleted card that also cannot be paid today shows only the deleted-card dialog.
        if (mAppointmentDetail.getCard_delete() == 1) {
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_error_with_card_deleted);
            return;
        }
        if (mAppointmentDetail.getCan_curr_day_pay() == 0) {
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_not_support_not_today);
            return;
        }

        if (TextUtils.isEmpty(mAppointmentDetail.getCard_no())) {
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_not_support_no_card);
            return;
        }

        if (StringUtil.isEmpty(mID)) {
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_appointment_id_null);
            return;
        }

        // Unlike the current-appointment screen, the pay type here is always "3", whatever the
        // appointment type.
        IntentUtils.gotoCashierActivity(this,
                mAppointmentDetail.getCard_id(),
                mID,
                "3",
                mAppointmentDetail.getReg_cost(),
                mAppointmentDetail.getCard_money(),
                mAppointmentDetail.getTime()
        );
    }

    @Override
    public void onBackPressed() {
        // The back key goes through backEvent, which defers to the base class.
        backEvent();
    }

    @Override
    protected void backEvent() {
        super.backEvent();
    }

}
