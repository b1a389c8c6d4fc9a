/*
 * Lets the user look up hospitalization bills on two tab pages, by hospitalization number or by
 * visiting card, or by scanning a bar code from the title bar. The from_type extra picks what a
 * lookup does. With "inpatient_bill", the query goes through the presenter and a successful reply
 * opens HospitalizationBillActivity with the parsed bill. With "inpatient_detail", a detail URL is
 * built and opened in a web view. The public query method stores its identifiers so the reply
 * callbacks can cache them and pass them on. A scanned code is queried as type 3, with the code as
 * the hospitalization number.
 */
package com.health.patient.hospitalizationbills;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.mining.app.zxing.MipcaActivityCaptureActivity;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.appbase.view.showtipsview.ShowTipsBuilder;
import com.evtario.appbase.view.showtipsview.ShowTipsView;
import com.evtario.patientbase.MyFragmentPagerAdapter;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.PatientBillListModel;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.UiUtils;
import com.seldafen.widget.MyDialogFactory;
import com.seldafen.widget.SystemTitle;

import java.util.ArrayList;

public class QueryHospitalizationBillActivity extends PatientBaseActivity implements HospitalizationBillView {
    private static final String TAG = QueryHospitalizationBillActivity.class.getSimpleName();

    private TextView bill_by_hospitalization, bill_by_visiting;
    /**
     * viewpager 的当前索引
     **/
    private int currIndex;
    /**
     * 动画图片偏移量
     **/
    private int offset;
    /**
     * 动画图片宽度
     **/
    private int bmpW;
    private ViewPager mPager;
    /**
     * 0 is the hospitalization-number page, matching the order in which initViewPager adds the
     * fragments.
     */
    private int defaultIndexPage = 0;
    private ArrayList<Fragment> fragmentList;
    private FindBillByHospitalizationNoFragment mFindBillByHospitalizationNoFragment;
    private FindBillByVisitingCardFragment mFindBillByVisitingCardFragment;
    /**
     * Request code for the scanner, matched in onActivityResult.
     */
    private static final int SCANNING_BAR_CODE = 1011;
    /**
     * mFromType comes from the extras in onCreate. The other four hold the latest query's
     * arguments for the reply callbacks.
     */
    private String mFromType, mQueryType, mCardId, mINPatientNo, mDepositFlowNo;
    private HospitalizationBillPresenter mHospitalizationBillPresenter;
    /**
     * Every bill query asks for page 0 with 20 entries. Neither value changes in this class.
     */
    private int mPageIndex = 0;
    private int mPageSize = 20;
    private Dialog mVerificationDialog;
    private TextView mVerificationView;
    /**
     * Time of the previous query in milliseconds, or 0 before the first one. It is passed to the
     * statistics report and then set to the current time.
     */
    private long mLastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_hospitalization_bill);
        // initView must run first because initViewPager calls refreshTitleUi, which colors the two
        // tab labels that initView finds.
        initView();
        initViewPager();
        mHospitalizationBillPresenter = new HospitalizationBillPresenterImpl(this, this);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras mFromType stays null. Then the title and hint keep their bill
            // variants, and query sends nothing.
            mFromType = bundle.getString("from_type");
        }
        // Both read mFromType, so they must run after it is set. initTitle also installs the right
        // image that initHint targets.
        initTitle();
        initHint();
    }

    private void initHint() {
        SystemTitle system_title = (SystemTitle) findViewById(R.id.system_title);
        // Id and image for the tips overlay on the title's right button. Detail mode swaps both,
        // so 3002 becomes 3003.
        int shortId = 3002;
        int resId = R.drawable.guide_my_bill;
        if (TextUtils.equals(mFromType, "inpatient_detail")) {
            shortId = 3003;
            resId = R.drawable.guide_inpatient_detail;
        }

        ShowTipsView showtips = new ShowTipsBuilder(this)
                .setTarget(system_title.getRightImage())
                .displayOneTime(shortId)
                .setImageResId(resId)
                .build();
        showtips.show(this);
    }

    private void initTitle() {
        int resId = R.string.hospitalization_bill_title;
        if (TextUtils.equals(mFromType, "inpatient_detail")) {
            resId = R.string.xinxiang_title_inpatient_detail;
        }
        decodeSystemTitle(resId, backClickListener);
        // Replaces the title's right button with the scan icon, which opens the scanner.
        overrideRightActionImageBtn(R.drawable.zxing_title_scan_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoScanZxingCode();
            }
        });
    }

    private void initView() {
        bill_by_hospitalization = (TextView) findViewById(R.id.find_bill_by_hospitalization_no);
        bill_by_visiting = (TextView) findViewById(R.id.find_bill_by_visiting_no);
        // The indices match the fragment order in initViewPager: 0 searches by hospitalization
        // number and 1 by visiting card.
        bill_by_hospitalization.setOnClickListener(new txListener(0));
        bill_by_visiting.setOnClickListener(new txListener(1));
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
    public void refreshHospitalizationBillSuccess(String result) {
        // Caches the identifiers before parsing, so they are kept even when the reply holds no
        // usable bill. The failure path does the same.
        saveHospitalizationInfo();
        Logger.d(TAG, "result: " + result);
        JSONObject parseObject = JSONObject.parseObject(result);
        JSONObject jsonObject = parseObject.getJSONObject("data");
        PatientBillListModel patientBillListModel = JSonUtils.parseObjectWithoutException(jsonObject.toJSONString(), PatientBillListModel.class);
        if (patientBillListModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_hosptailization_bill", patientBillListModel);
            // Forwards the query type sent with the request as an int, so "1" becomes 1.
            bundle.putInt("bundle_hosptailization_bill_query_type", Integer.valueOf(mQueryType));
            bundle.putString("bundle_hosptailization_bill_by_card_id", mCardId);
            bundle.putString("bundle_hosptailization_bill_hosptailization_number", mINPatientNo);
            bundle.putString("bundle_hosptailization_bill_serial_number", mDepositFlowNo);
            startActivityBase(HospitalizationBillActivity.class, bundle);
        }
    }

    private void saveHospitalizationInfo() {
        // 缓存到本地
        if (!TextUtils.equals(mQueryType, "3")) {
            if (!TextUtils.isEmpty(mINPatientNo)) {
                AppSharedPreferencesHelper.setHospitalizationNumber(QueryHospitalizationBillActivity.this, IntentUtils.getLastLoginAccount(), mINPatientNo);
            }
            if (!TextUtils.isEmpty(mDepositFlowNo)) {
                AppSharedPreferencesHelper.setSerialNumber(QueryHospitalizationBillActivity.this, IntentUtils.getLastLoginAccount(), mDepositFlowNo);
            }
        }
    }

    @Override
    public void refreshHospitalizationBillFailure(String msg) {
        saveHospitalizationInfo();
        ToastUtil.getInstance(this).makeText(msg);
    }

    /**
     * 初始化Viewpager页
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(com.health.im.R.id.viewpager);

        fragmentList = new ArrayList<Fragment>();
        mFindBillByHospitalizationNoFragment = FindBillByHospitalizationNoFragment.newInstance();
        fragmentList.add(mFindBillByHospitalizationNoFragment);
        mFindBillByVisitingCardFragment = FindBillByVisitingCardFragment.newInstance();
        fragmentList.add(mFindBillByVisitingCardFragment);

        // Pages follow the fragmentList order, which txListener indices and refreshTitleUi depend
        // on.
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(defaultIndexPage);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Called directly because the listener is attached only after the first item is set, so it
        // never sees that selection.
        refreshTitleUi(defaultIndexPage);
    }

    private void refreshTitleUi(int position) {
        // Gives the selected label the primary color and selected background and resets the other
        // label. Any position other than 0 or 1 is only logged.
        if (position == 0) {
            bill_by_hospitalization.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            bill_by_hospitalization.setBackgroundResource(R.drawable.fragment_pager_title_selected);
            bill_by_visiting.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
            bill_by_visiting.setBackgroundResource(R.color.transparent);
        } else if (position == 1) {
            bill_by_hospitalization.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
            bill_by_hospitalization.setBackgroundResource(R.color.transparent);
            bill_by_visiting.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            bill_by_visiting.setBackgroundResource(R.drawable.fragment_pager_title_selected);
        } else {
            Logger.e("have no this current index " + position);
        }
    }

    /**
     * Moves the pager to a fixed page. When the page actually changes, onPageSelected refreshes
     * the labels.
     */
    public class txListener implements View.OnClickListener {

        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 页卡1 -> 页卡2 偏移量
         */
        private int one = offset * 2 + bmpW;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageSelected(int position) {
            // Shifts the indicator from currIndex * one to position * one. currIndex is then
            // updated so the next change starts from the new page.
            Animation animation = new TranslateAnimation(currIndex * one, one * position, 0, 0);
            currIndex = position;
            animation.setFillAfter(true);//True:图片停在动画结束位置
            animation.setDuration(200);
            refreshTitleUi(position);
        }
    }

    public void query(String queryType, String card_id, String in_patient_no, String deposit_flow_no) {
        // Stored before any request so that saveHospitalizationInfo and the success callback see
        // these values.
        mQueryType = queryType;
        mCardId = card_id;
        mINPatientNo = in_patient_no;
        mDepositFlowNo = deposit_flow_no;
        if (TextUtils.equals(mFromType, "inpatient_bill")) {
            mHospitalizationBillPresenter.getHospitalizationBill(queryType, card_id, in_patient_no, deposit_flow_no, "", mPageIndex, mPageSize, true);
            // 住院病人账单查询
            if (TextUtils.equals(queryType, "3")) {
                // A scanned bill query is reported with the time of the previous query.
                StatisticsUtils.reportViewMedicalBillQRCodeQuery(this, mLastTime);
            }
            mLastTime = System.currentTimeMillis();
        } else if (TextUtils.equals(mFromType, "inpatient_detail")) {
            String host = SystemFunction.getInpatientDetailUrl();
            StringBuilder builder = new StringBuilder(host);
            // Only non-empty values are appended, each URL-encoded. Type 1 with card abc ends
            // "?&queryType=1&cardId=abc".
            builder.append("?&queryType=").append(queryType);
            if (!TextUtils.isEmpty(card_id)) {
                builder.append("&cardId=").append(Uri.encode(card_id));
            }
            if (!TextUtils.isEmpty(in_patient_no)) {
                builder.append("&inPatientNo=").append(Uri.encode(in_patient_no));
            }
            if (!TextUtils.isEmpty(deposit_flow_no)) {
                builder.append("&depositFlowNo=").append(Uri.encode(deposit_flow_no));
            }
            String title = getString(R.string.xinxiang_title_inpatient_detail);
            PatientUiUtils.gotoWebViewActivity(this, title, builder.toString());

            // 住院病人详单查询
            if (TextUtils.equals(queryType, "3")) {
                // Scanned (type 3) and typed detail queries go to separate reports, each with the
                // previous query's time.
                StatisticsUtils.reportViewMedicalReportQRCodeQuery(this, mLastTime);
            } else {
                StatisticsUtils.reportViewMedicalReportQuery(this, mLastTime);
            }
            mLastTime = System.currentTimeMillis();
        }
    }

    /**
     * @param str 提示弹框信息
     */
    protected void showVerificationDialog(String str) {
        // The dialog is built once and reused. Later calls only change its message text and show
        // it again.
        if (mVerificationView != null) {
            mVerificationView.setText(str);
        }
        if (mVerificationDialog != null) {
            mVerificationDialog.show();
        } else {
            mVerificationDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this, str, null, getString(com.xbcx.library.R.string.dialog_i_know), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing keeps the instance, so the next call can reuse it.
                    mVerificationDialog.dismiss();
                }
            }, 0, 0);
            // Held so later calls can put new text into the same dialog.
            mVerificationView = (TextView) mVerificationDialog.findViewById(com.health.im.R.id.tv_msg);
        }
    }

    /**
     * 跳转到扫一扫activity
     */
    private void gotoScanZxingCode() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(this, MipcaActivityCaptureActivity.class);
        // If a scanner is already running in the task, the activities above it are closed and that
        // scanner is reused.
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each helper returns the intent with its extra added, so the result is reassigned every
        // time. The request type marks this as a bar-code request.
        openCameraIntent = encodeSystemTitle(openCameraIntent, R.string.title_scan_bar_code);
        openCameraIntent = UiUtils.setDescription(openCameraIntent, getString(R.string.hint_scan_bar_code));
        openCameraIntent = UiUtils.setMissingKeywordError(openCameraIntent, getString(R.string.prompt_empty_doctor_code));
        openCameraIntent = UiUtils.setRequestType(openCameraIntent, "request_type_bar_code");
        startActivityForResult(openCameraIntent, SCANNING_BAR_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 扫描二维码/条形码返回
            case SCANNING_BAR_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    // An empty scan result only shows a toast and sends no query.
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.getInstance(this).makeText(R.string.prompt_empty_doctor_code);
                        break;
                    }
                    // The code is used as the hospitalization number with query type 3, so
                    // saveHospitalizationInfo will not cache it.
                    query("3", null, result, null);
                }
                break;
            default:
                // Other request codes are handled by the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
