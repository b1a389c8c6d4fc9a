/*
 * Shows one registered appointment and lets the user start paying for it. onCreate reads the
 * from_type, appointment_id and appointment_info extras and sets up the title and views. It then
 * asks the presenter for the detail by id and by the appointment's type, and the reply comes back
 * through getAppointmentDetailFinish or setHttpException. The pay buttons start out shown or
 * hidden according to the from type and the passed appointment's payment status. payAppointment
 * checks the loaded detail before opening the cashier, and back only works when the from type is
 * one of the two constants.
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
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.AppointmentDetail;
import com.evtario.patientbase.currentappointmentdetail.GetCurrentAppointmentDetailPresenter;
import com.evtario.patientbase.currentappointmentdetail.GetCurrentAppointmentDetailPresenterImpl;
import com.evtario.patientbase.currentappointmentdetail.GetCurrentAppointmentDetailView;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class CurrentAppointmentDetailActivity extends PatientBaseActivity implements GetCurrentAppointmentDetailView {

    private static final String TAG = CurrentAppointmentDetailActivity.class.getSimpleName();

    /**
     * These are the from_type values; initView and backEvent compare mFromType against them, and
     * any other value leaves the buttons as laid out and blocks back.
     */
    public static final String DETAIL_FROM_TYPE_PENDING_APPOINTMENT = "my_pending_appointment"; //待就诊
    public static final String DETAIL_FROM_TYPE_END_APPOINTMENT = "my_end_appointment";//已结束

    private TextView current_appointment_time_content;
    private TextView current_appointment_doctor_content, current_appointment_department;
    private LinearLayout layout_btn;
    private GetCurrentAppointmentDetailPresenter mGetAppointmentDetailPresenter;
    private TextView current_appointment_cost,current_appointment_type,visist_content,txt_current_cost_label;

    private String mFromType;
    private String mAppointmentGuid;
    private String mID;


    private TextView txt_prompt;
    /**
     * The appointment passed in by the caller: its payment status sets the first button
     * visibility, and its type feeds both the detail request and the pay type.
     */
    private Appointment mAppointment;

    /**
     * Stays null until a detail reply parses; payAppointment returns early while it is null.
     */
    private AppointmentDetail mAppointmentDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_appointment_detail);

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mFromType = bd.getString("from_type");
            mAppointmentGuid = bd.getString("appointment_guid");
            mID = bd.getString("appointment_id");
            mAppointment = (Appointment) bd.getParcelable("appointment_info");
        }
        initTitle();
        // initView must come after the extras are read because it branches on mFromType and
        // mAppointment.
        initView();
        // The views are looked up before the request is sent, so the presenter's callbacks find
        // them set.
        mGetAppointmentDetailPresenter = new GetCurrentAppointmentDetailPresenterImpl(this, this);
        mGetAppointmentDetailPresenter.getRegisterAppointmentDetail(mID,mAppointment.getType());
    }

    private void initTitle() {
        decodeSystemTitle(R.string.title_current_appointment_detail, backClickListener);
    }

    private void initView() {
        current_appointment_time_content = (TextView) this.findViewById(R.id.current_appointment_time_content);
        current_appointment_doctor_content = (TextView) this.findViewById(R.id.current_appointment_doctor_content);
        current_appointment_department = (TextView) this.findViewById(R.id.current_appointment_department);
        txt_current_cost_label=(TextView)this.findViewById(R.id.txt_current_cost_label);
        current_appointment_cost = (TextView) this.findViewById(R.id.current_appointment_cost);
        current_appointment_type = (TextView) this.findViewById(R.id.current_appointment_type);
        visist_content=(TextView) this.findViewById(R.id.visist_content);
        txt_prompt = (TextView) this.findViewById(R.id.txt_prompt);
        layout_btn = (LinearLayout) this.findViewById(R.id.layout_btn);
        //待就诊状态 并且没有支付
        if (DETAIL_FROM_TYPE_PENDING_APPOINTMENT.equals(mFromType)) {
            // Example: opened from the pending list with payment status 1, the buttons are hidden;
            // with status 0 they are shown.
            if(mAppointment.getPayment_status()==1){
                layout_btn.setVisibility(View.GONE);
            }else{
                layout_btn.setVisibility(View.VISIBLE);
            }

        } else if (DETAIL_FROM_TYPE_END_APPOINTMENT.equals(mFromType)) { //已结束
            layout_btn.setVisibility(View.GONE);
        }
    }

    private void refreshUI() {
        current_appointment_time_content.setText(mAppointmentDetail.getTime());
        // The doctor's name and title are joined by four spaces.
        current_appointment_doctor_content.setText(mAppointmentDetail.getDoctor_name() + "    " + mAppointmentDetail.getDoctor_title());
        current_appointment_type.setText(mAppointmentDetail.getReg_class());
        txt_current_cost_label.setVisibility(View.VISIBLE);

        // The cost is shown as sent with a ¥ prefix, so 30 becomes ¥30.
        current_appointment_cost.setText("¥" + mAppointmentDetail.getReg_cost());
        current_appointment_department.setText(mAppointmentDetail.getDepartment_name());

        StringBuilder str = new StringBuilder();
        str.append(mAppointmentDetail.getPatient_name()).append("  ").append(mAppointmentDetail.getTelephone());

        visist_content.setText(str.toString());
        String[] prompt = mAppointmentDetail.getPrompt_array();
        // Without a prompt array the prompt view keeps its layout text. Otherwise it gets the tip
        // title and then each prompt, each line ending in a newline; for example, prompts A and B
        // give title, A, B.
        if (prompt != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.appointment_tip_title)).append("\n");
            for (int i = 0; i < prompt.length; i++) {
                sb.append(prompt[i] + "\n");
            }

            txt_prompt.setText(sb.toString());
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
        // Only the data member is mapped: it is turned back into a JSON string and parsed into
        // AppointmentDetail.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        // A model that fails to parse is logged, the fields keep their layout text, and the pay
        // buttons are hidden as on a request error.
        mAppointmentDetail = JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentDetail.class);
        if (mAppointmentDetail != null) {
            refreshUI();
        } else {
            Log.e(TAG, "getAppointmentDetailFinish, invalid appointment model result = " + result);
            layout_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).promptServerError(error);
        // Hiding the buttons on a failed request means no payment can start without a loaded
        // detail.
        layout_btn.setVisibility(View.GONE);
    }

    public void payAppointment(View v) {

        // The checks run in this order, and the first one that fails shows its dialog and stops:
        // deleted card, not payable today, no card number, no appointment id. Before the detail
        // has loaded (its loading view cancelled with back), a tap does nothing.
        if (mAppointmentDetail == null) {
            return;
        }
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
        // Appointment type "0" sends pay type "1"; any other type, null included, sends "3".
        String pay_type = "3";
        if (TextUtils.equals(mAppointment.getType(), "0")) {
            pay_type = "1";
        }
        // The cashier gets the card id, the appointment id from the extras rather than from the
        // detail, the pay type, the cost, the card money and the appointment time.
        IntentUtils.gotoCashierActivity(this,
                mAppointmentDetail.getCard_id(),
                mID,
                pay_type,
                mAppointmentDetail.getReg_cost(),
                mAppointmentDetail.getCard_money(),
                mAppointmentDetail.getTime()
        );
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    @Override
    protected void backEvent() {
        // With any other from type, or none, both the back key and this method do nothing, so the
        // screen stays open.
        if (DETAIL_FROM_TYPE_PENDING_APPOINTMENT.equals(mFromType)
                || DETAIL_FROM_TYPE_END_APPOINTMENT.equals(mFromType)) {

            super.backEvent();
        }
    }

}
