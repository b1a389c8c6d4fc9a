/*
 * Shows one inpatient's bills: a header (name, inpatient number, balance, cumulative cost, bill
 * date) above a paged pull-to-refresh list. The first page comes from the launching Intent's
 * extras. Later pages and other dates are requested through HospitalizationBillPresenter, which
 * answers via refreshHospitalizationBillSuccess/Failure. Pull-down resets mPageIndex to 0, pull-up
 * increments it, and a failed page request steps it back. Picking a new date in the calendar
 * dialog sets isFromSwitchDate, so syncHospitalizationBill asks for page 0 and cleardata drops the
 * old rows when the reply arrives. A second presenter fetches patient basic info for a list
 * dialog.
 */
package com.health.patient.hospitalizationbills;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.hospitalizationdetail.HospitalizationBillDetailActivity;
import com.health.patient.timessquare.CalendarPickerView;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.BillArray;
import com.evtario.patientbase.bean.PatientBillListModel;
import com.evtario.patientbase.util.CalendarUtil;
import com.evtario.patientbase.util.ViewUtil;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;
import com.seldafen.widget.SystemTitle;

import java.util.ArrayList;
import java.util.Date;

public class HospitalizationBillActivity extends PatientBaseActivity implements PatientBascInfoView, HospitalizationBillView {

    private static final String TAG = HospitalizationBillActivity.class.getSimpleName();

    /**
     * Keys read in onCreate. When extras are present, the caller must also put a
     * PatientBillListModel under BUNDLE_HOSPITALIZATION_BILL, because onCreate reads its bill
     * array directly.
     */
    public static final String BUNDLE_HOSPITALIZATION_BILL_CARD_ID = "bundle_hosptailization_bill_by_card_id";
    public static final String BUNDLE_HOSPITALIZATION_BILL_HOSPITALIZATION_NUMBER = "bundle_hosptailization_bill_hosptailization_number";
    public static final String BUNDLE_HOSPITALIZATION_BILL_SERIAL_NUMBER = "bundle_hosptailization_bill_serial_number";
    public static final String BUNDLE_HOSPITALIZATION_BILL_QUERY_TYPE = "bundle_hosptailization_bill_query_type";

    public static final String BUNDLE_HOSPITALIZATION_BILL = "bundle_hosptailization_bill";

    @Bind(R.id.system_title)
    SystemTitle system_title;

    @Bind(R.id.patient_name)
    TextView patient_name;

    @Bind(R.id.hospitalization_number)
    TextView hospitalization_number;

    @Bind(R.id.balance)
    TextView balance;

    @Bind(R.id.cumulative_cost)
    TextView cumulative_cost;

    @Bind(R.id.current_date)
    TextView current_date;

    private String mCardId;
    private String mHospitalizationNumber;
    private String mSerialNumber;
    /**
     * Read from the extras as an int and sent as its decimal string to both presenters.
     */
    private int mQueryType;
    /**
     * Becomes true after the first model passes through refreshHospitalizationBillHeader, prompt
     * or not. The prompt dialog therefore shows at most once per activity instance.
     */
    private boolean isDunningTipsed;

    private PatientBascInfoPresenter mPatientBascInfoPresenter; // the patient basic info presenter
    private HospitalizationBillPresenter mHospitalizationBillPresenter;

    private Dialog mPatientBascInfoDialog;

    private Dialog mHospitalizationInformationDialog;

    /**
     * Time of the last statistics event. Each StatisticsUtils report receives it and then it is
     * reset to now. It starts at 0.
     */
    private long mLastTime;

    @Bind(R.id.no_record)
    LinearLayout no_record;

    @Bind(R.id.hospitalization_bills)
    PullToRefreshListView mPullToRefreshListView;

    private ListView mListView;

    private HospitalizationBillAdapter mHospitalizationBillAdapter;
    /**
     * Zero-based page number sent with each request; PAGE_INDEX (0) marks the first page.
     */
    private int mPageIndex = PAGE_INDEX;
    private static final int PAGE_SIZE = 20;
    private static final int PAGE_INDEX = 0;
    private static final String data_format_str = "yyyy-MM-dd";
    /**
     * Set when the user confirms a date different from the one shown. syncHospitalizationBill
     * reads it to restart at page 0, and cleardata reads it to discard the old rows once.
     */
    private boolean isFromSwitchDate;

    /**
     * Only HospitalizationBillItemView rows open the detail screen, so taps on the footer view do
     * nothing. The row's item code is passed under "bill_id".
     */
    private AdapterView.OnItemClickListener onBillItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (HospitalizationBillItemView.class.isInstance(view)) {
                StatisticsUtils.reportMedicalBillDetails(HospitalizationBillActivity.this, mLastTime);
                mLastTime = System.currentTimeMillis();
                HospitalizationBillItemView itemView = (HospitalizationBillItemView) view;
                BillArray item = itemView.getBill();
                Bundle bundle = new Bundle();
                bundle.putString("bill_id", item.getItemCode());
                startActivityBase(HospitalizationBillDetailActivity.class, bundle);
            }
        }
    };

    /**
     * Rows gathered across pages; after every change the whole list is handed to the adapter
     * through alertData.
     */
    private ArrayList<BillArray> mBills = new ArrayList<>();
    /**
     * Bill date of the data on screen. The calendar compares the picked date with it and skips
     * reloading the same day.
     */
    private String mCurrentDate;
    /**
     * Date sent with every request. It stays empty until the user confirms a date in the calendar.
     */
    private String mSelectDate;
    private String mFooter;
    private View mFooterView;
    /**
     * Keeps the footer from being added twice. It is cleared only when a date switch removes the
     * footer.
     */
    private boolean isAddFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitalization_bill);
        // Binding must come before any use of the bound fields below, or they are still null.
        ButterKnife.bind(this);
        mSelectDate = "";
        initTitle();

        // The adapter and click listener go on the inner ListView, not on the pull-to-refresh
        // wrapper.
        mListView = mPullToRefreshListView.getRefreshableView();
        mHospitalizationBillAdapter = new HospitalizationBillAdapter(this);
        mListView.setAdapter(mHospitalizationBillAdapter);
        mListView.setOnItemClickListener(onBillItemClickListener);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 0 makes the success handler replace mBills instead of
                // appending to it.
                mPageIndex = PAGE_INDEX;
                syncHospitalizationBill(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If this page fails, refreshHospitalizationBillFailure decrements the index
                // again, so the next pull-up retries the same page.
                mPageIndex++;
                syncHospitalizationBill(false);
            }
        });

        // Without extras nothing is shown until the user refreshes, and mFooter stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mQueryType = getIntent().getExtras()
                    .getInt(BUNDLE_HOSPITALIZATION_BILL_QUERY_TYPE);
            mCardId = getIntent().getExtras()
                    .getString(BUNDLE_HOSPITALIZATION_BILL_CARD_ID);
            mHospitalizationNumber = getIntent().getExtras()
                    .getString(BUNDLE_HOSPITALIZATION_BILL_HOSPITALIZATION_NUMBER);
            mSerialNumber = getIntent().getExtras()
                    .getString(BUNDLE_HOSPITALIZATION_BILL_SERIAL_NUMBER);
            PatientBillListModel model = (PatientBillListModel) getIntent().getExtras()
                    .getSerializable(BUNDLE_HOSPITALIZATION_BILL);
            mBills.addAll(model.getBillArray());
            refreshHospitalizationBillHeader(model);
            if(mBills.size() == 0){
                no_record.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.GONE);
            }else{
                no_record.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
            }
            // A first page shorter than PAGE_SIZE (20) is taken as the last one, with its footer.
            mFooter = model.getFooterMsg();
            if(mBills.size() < PAGE_SIZE){
                addFooter();
            }
            mHospitalizationBillAdapter.alertData(mBills);
            Logger.d(TAG, "mQueryType: " + mQueryType + ", mCardId: " + mCardId + ", mHospitalizationNumber: " + mHospitalizationNumber +
                    ", mSerialNumber: " + mSerialNumber + ", mPageIndex" + mPageIndex + ", model: " + model);
        }

        // The presenters are created after the initial data is shown; they serve only later user
        // actions.
        mPatientBascInfoPresenter = new PatientBascInfoPresenterImpl(this, this);
        mHospitalizationBillPresenter = new HospitalizationBillPresenterImpl(this, this);
    }


    /**
     * Copies each non-empty model field into the header. An empty field keeps the earlier text
     * instead of clearing it. mInDate becomes the calendar's earliest selectable date.
     */
    private void refreshHospitalizationBillHeader(PatientBillListModel model){
        if (model != null) {
            if (!TextUtils.isEmpty(model.getName())) {
                patient_name.setText(model.getName());
            }
            if (!TextUtils.isEmpty(model.getInPatientNo())) {
                hospitalization_number.setText(String.format(getString(R.string.hospitalization_number),
                        model.getInPatientNo()));
            }
            if (!TextUtils.isEmpty(model.getBalanceAmount())) {
                balance.setText(model.getBalanceAmount());
            }
            if (!TextUtils.isEmpty(model.getBalanceCountAmount())) {
                cumulative_cost.setText(model.getBalanceCountAmount());
            }
            if (!TextUtils.isEmpty(model.getBillDate())) {
                mCurrentDate = model.getBillDate();
                current_date.setText(model.getBillDate());
            }
            if (!TextUtils.isEmpty(model.getInDate())) {
                mInDate = model.getInDate();
            }
            if (!isDunningTipsed) {
                if (model.isPrompt()) {
                    showHospitalizationInformationDialog(model.getPromptMsg(), model.getPromptArray());
                }
                isDunningTipsed = true;
            }
        }
    }

    private void initTitle() {
        decodeSystemTitle(R.string.hospitalization_bill_title, backClickListener);
    }

    /**
     * Reports the tap, then requests basic info for the current card, inpatient number and serial
     * number. A reply goes to refreshPatientBascInfoSuccess, which shows the dialog.
     */
    public void gotoHospiatlizationInformation(View view) {
        StatisticsUtils.reportMedicalBillInformation(this, mLastTime);
        mLastTime = System.currentTimeMillis();
        mPatientBascInfoPresenter.getPatientBascInfo(mCardId, mHospitalizationNumber, mSerialNumber, Integer.toString(mQueryType));
    }

    /**
     * Builds a left-aligned list dialog with the prompt text as subtitle. Its single button
     * reports the close and dismisses it.
     */
    private void showHospitalizationInformationDialog(String sub_title, ArrayList<String> items) {
        mHospitalizationInformationDialog = MyDialogFactory.getDialogFactory().showCommonDialog(HospitalizationBillActivity.this,
                ViewUtil.createListView(this, getString(R.string.dialog_hurry_across_title), sub_title, items, ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT),
                null, getString(R.string.dialog_button), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.reportPromptClose(HospitalizationBillActivity.this, mLastTime);
                        mLastTime = System.currentTimeMillis();
                        mHospitalizationInformationDialog.dismiss();
                    }
                }, 0, 0);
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
        Logger.d(TAG, "result: " + result);
        mPullToRefreshListView.onRefreshComplete();
        // The reply must contain a "data" object; without one, data is null and the next line
        // throws.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        PatientBillListModel model = JSonUtils.parseObjectWithoutException(data.toJSONString(), PatientBillListModel.class);
        // Must run before the merge below, so a date switch's reply replaces the old date's rows
        // rather than joining them.
        cleardata();
        if (model != null) {
            mFooter = model.getFooterMsg();
            if (model.getBillArray() != null
                    && model.getBillArray().size() > 0) {
                // Page 0 replaces the list and later pages append to it. For example, a pull-up
                // reply with 20 rows on page 2 grows 40 rows to 60.
                if (mPageIndex == PAGE_INDEX) {
                    mBills.clear();
                }
                mBills.addAll(model.getBillArray());
            }
            // A page shorter than PAGE_SIZE (an empty one too) is the last one. The footer shows
            // mFooter, which was just taken from this response.
            if (model.getBillArray() == null || model.getBillArray().size() < PAGE_SIZE) {
                addFooter();
            }
            // The header follows the newest reply, so after a date switch it shows that date's
            // totals.
            refreshHospitalizationBillHeader(model);
            if(mBills.size() == 0){
                no_record.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.GONE);
            }else{
                no_record.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
            }
        }
        mHospitalizationBillAdapter.alertData(mBills);
    }

    /**
     * Adds the footer only when none is attached and the text is non-empty. With empty text
     * nothing happens, and a later page that brings text can still add it.
     */
    private void addFooter() {
        if (!isAddFooter && !TextUtils.isEmpty(mFooter)) {
            isAddFooter = true;
            mFooterView = LayoutInflater.from(this).inflate(
                    R.layout.fragment_bill_footer, null);
            TextView promptTextView = (TextView) mFooterView
                    .findViewById(R.id.pormpt);
            promptTextView.setText(mFooter);
            mListView.addFooterView(mFooterView);
        }
    }

    /**
     * One-shot: clears the flag together with the rows, so only the first reply after a date
     * switch discards data.
     */
    private void cleardata() {
        if (isFromSwitchDate) {
            isFromSwitchDate = false;
            mBills.clear();
        }
    }

    /**
     * Rolls the page index back so a failed pull-up can be retried; page 0 never goes below 0.
     */
    @Override
    public void refreshHospitalizationBillFailure(String error) {
        mPullToRefreshListView.onRefreshComplete();
        if (mPageIndex > PAGE_INDEX) {
            mPageIndex--;
        }
        ToastUtil.getInstance(this).makeText(error);

    }

    @Override
    public void refreshPatientBascInfoSuccess(String result) {
        // Expects data.array to hold the strings shown one per line in the dialog.
        JSONArray array = JSONObject.parseObject(result).getJSONObject("data").getJSONArray("array");
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < array.size(); i++) {
            items.add(array.getString(i));
        }
        if (items != null) {
            showPatientBascInfoDialog(items);
        }
    }

    @Override
    public void refreshPatientBascInfoFailure(String error) {
        ToastUtil.getInstance(this).makeText(error);
        if (isFromSwitchDate) {
            mPageIndex = mTemporaryPageIndex;
            isFromSwitchDate = false;
        }
    }

    /**
     * The dialog has a title and items but no subtitle, and its button only dismisses it.
     */
    private void showPatientBascInfoDialog(ArrayList<String> items) {
        mPatientBascInfoDialog = MyDialogFactory.getDialogFactory().showCommonDialog(HospitalizationBillActivity.this,
                ViewUtil.createListView(this, getString(R.string.dialog_hospitalization_info), null, items, ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT),
                null, getString(R.string.dialog_button), null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPatientBascInfoDialog.dismiss();
                    }
                }, 0, 0);
    }

    /**
     * The calendar dialog and its root view are built on first use and reused afterwards.
     */
    private Dialog mCalendarDialog;
    private View CalenderDialogRootView;
    private CalendarPickerView mCalendarPickerView;
    private String mInDate;
    /**
     * Page index saved by syncHospitalizationBill when a date switch resets the request to page 0.
     */
    private int mTemporaryPageIndex;

    /**
     * Offers dates from the admission date (mInDate) up to yesterday.
     */
    public void switch_date(View view) {
        StatisticsUtils.reportMedicalBillChangeDate(this, mLastTime);
        mLastTime = System.currentTimeMillis();
        showCalenderDialog(mInDate, CalendarUtil.getYesterday());
    }

    /**
     * For a date switch, this saves the current page and asks for page 0. For example, a user on
     * page 3 gets mTemporaryPageIndex = 3 and a request for page 0. isProgress decides whether a
     * loading view appears.
     */
    private void syncHospitalizationBill(boolean isProgress) {
        if (isFromSwitchDate) {
            mTemporaryPageIndex = mPageIndex;
            mPageIndex = PAGE_INDEX;
        }
        mHospitalizationBillPresenter.getHospitalizationBill(String.valueOf(mQueryType),mCardId, mHospitalizationNumber, mSerialNumber, mSelectDate, mPageIndex, PAGE_SIZE, isProgress);
    }

    /**
     * Builds the view and button handlers once. Each call re-initialises the picker's range in
     * single-selection mode and shows the dialog.
     */
    private void showCalenderDialog(String minDateStr, String maxDateStr) {
        if (CalenderDialogRootView == null) {
            CalenderDialogRootView = getLayoutInflater().inflate(R.layout.canlender_dialog, null, false);
            mCalendarPickerView = (CalendarPickerView) CalenderDialogRootView.findViewById(com.health.im.R.id.calendar_view);
            mCalendarPickerView.setBackgroundResource(R.drawable.date_dialog_bg);
            TextView btn_left = (TextView) CalenderDialogRootView.findViewById(com.health.im.R.id.btn_left);
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCalendarDialog.dismiss();
                }
            });
            TextView btn_right = (TextView) CalenderDialogRootView.findViewById(com.health.im.R.id.btn_right);
            btn_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no date picked, the dialog stays open after the toast.
                    if (mCalendarPickerView.getSelectedDate() == null) {
                        ToastUtil.getInstance(getApplication()).makeText(R.string.dialog_prompt_select_date);
                        return;
                    } else{
                        mSelectDate = CalendarUtil.getDate(mCalendarPickerView.getSelectedDate(), data_format_str);
                        // Picking the date already shown closes the dialog with no request.
                        if(!TextUtils.equals(mSelectDate, mCurrentDate)){
                            // Removing the old footer lets the new date's last page attach its own
                            // footer text.
                            if (isAddFooter && mListView != null && mFooterView != null) {
                                mListView.removeFooterView(mFooterView);
                                isAddFooter = false;
                            }
                            isFromSwitchDate = true;
                            syncHospitalizationBill(true);
                        }
                        mCalendarDialog.dismiss();
                    }
                }
            });
        }
        // Both bounds are parsed as yyyy-MM-dd, the same pattern used to format the selected date.
        Date mindate = CalendarUtil.getDate(minDateStr, "yyyy-MM-dd");
        Date maxdate = CalendarUtil.getDate(maxDateStr, "yyyy-MM-dd");
        if (mCalendarPickerView.getSelectedDates().size() == 0) {
            mCalendarPickerView.init(mindate, maxdate, CalendarPickerView.SelectionMode.SINGLE);
        } else {
            mCalendarPickerView.init(mindate, maxdate, CalendarPickerView.SelectionMode.SINGLE);
        }
        // The size is fixed when the dialog is first created: 300dp wide and 350dp tall, or 400dp
        // when isSameMonth is false. At density 2.0 this is 600×700 or 600×800 px. Later changes
        // to the range do not resize it.
        if (mCalendarDialog == null) {
            mCalendarDialog = new Dialog(this, com.health.im.R.style.commonDialog);
            WindowManager.LayoutParams localLayoutParams = mCalendarDialog.getWindow().getAttributes();
            mCalendarDialog.onWindowAttributesChanged(localLayoutParams);
            mCalendarDialog.setContentView(CalenderDialogRootView);
            WindowManager.LayoutParams lp = mCalendarDialog.getWindow().getAttributes();
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density = metric.density;
            lp.width = (int) (300.0f * density);
            if (mCalendarPickerView.isSameMonth()) {
                lp.height = (int) (350.0f * density);
            } else {
                lp.height = (int) (400.0f * density);
            }
            mCalendarDialog.getWindow().setAttributes(lp);
        }
        mCalendarDialog.show();
    }

}
