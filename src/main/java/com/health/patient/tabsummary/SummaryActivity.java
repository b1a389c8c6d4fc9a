/*
 * Runs the home summary screen. On creation it fills a three-column grid from the item lists
 * returned by getRefreshedItem, then asks the presenter for the first-page model of the stored
 * hospital guid, and asks again on every pull-down. The presenter answers through the SummaryView
 * callbacks: refreshSummary saves the hospital guid, name, telephone and customer-service user in
 * AppSharedPreferencesHelper and updates the header image and title, while hideProgress and
 * setHttpException end the refresh animation. A grid click stores the tapped item in mLoginItem
 * and passes it to doPageNavigation, and onLoginCompleted replays that item. The scan button in
 * the title bar starts a QR capture, and onActivityResult routes its result by the src field.
 */
package com.health.patient.tabsummary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.hosdetail.news.NewHosDetailActivity;
import com.health.patient.hospitalizationbills.HospitalizationInfoActivity;
import com.health.patient.messagecenter.event.RefreshRedPointEvent;
import com.health.patient.summary.SummaryPresenter;
import com.health.patient.summary.SummaryPresenterImpl;
import com.health.patient.summary.SummaryView;
import com.health.patient.util.PatientUtil;
import com.mining.app.zxing.MipcaActivityCaptureActivity;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.evtario.patientbase.bean.HospitalInfo;
import com.evtario.patientbase.bean.PatientFirstPageModel;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.UiUtils;
import com.seldafen.widget.ExpandableHeightGridView;
import com.seldafen.widget.SystemTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Home summary tab: hospital header, pull-to-refresh and the grid of first page items.
 */
public class SummaryActivity extends NavigationActivity implements SummaryView {

	private static final String TAG = SummaryActivity.class.getSimpleName();

	/**
	 * Request code for the QR capture screen; onActivityResult handles only this code itself and
	 * passes any other to the superclass.
	 */
	private static final int SCANNING_REQUEST_CODE = 1;
    private static final int GRID_COLUMN_NUM = 3;
	/**
	 * Last grid item passed to doPageNavigation, kept so that onLoginCompleted can repeat it, or
	 * reopen the scanner when its funcionid is "capture"; it is cleared at the start of each
	 * click.
	 */
	private FirstPageItemInfo mLoginItem = null;

    /**
     * Time in milliseconds of the previous counted grid click; it is reported with each click and
     * then reset to now, so it stays 0 until the first click.
     */
    private long mLastTime=0;

	@Bind(R.id.pull_refresh_scrollview)
	PullToRefreshScrollView mPullRefreshScrollView;
	@Bind(R.id.ptr_gridview)
    ExpandableHeightGridView mFirstPageItemGv;

    private SummaryPresenter presenter;

	@Bind(R.id.hospital_image)ImageView hospital_image;

    /**
     * Read once in onCreate; syncData does nothing while it is empty. refreshSummary saves a new
     * guid to preferences but does not update this field.
     */
    private String mHos_guid;
    /**
     * Last model parsed by refreshSummary; it is null until the first successful load, and until
     * then the detail screens get only the guid.
     */
    private PatientFirstPageModel mFirstpageModel;

    private MySummaryAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_summary);
		// Binding must follow setContentView because it looks the annotated views up in that
		// layout; every use of those views below depends on it.
		ButterKnife.bind(this);

        initTitle();

        mFirstPageItemGv.setNumColumns(GRID_COLUMN_NUM);
        mFirstPageItemGv.setExpanded(true);
        itemAdapter = new MySummaryAdapter(this);
        mFirstPageItemGv.setAdapter(itemAdapter);
        mFirstPageItemGv.setOnItemClickListener(firstpageItemClickListener);

		mHos_guid = PatientUtil.getHospitalGuid();

		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
                        syncData();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					}
				});

		// The presenter must exist before syncData runs, since syncData calls it; refreshPageItem
		// fills the grid without the presenter.
		presenter = new SummaryPresenterImpl(this, this);
		refreshPageItem();
        syncData();
    }

	@Override
	protected void onResume() {
		super.onResume();
        // The red-point request is skipped while the current user's login has expired.
        if(!IntentUtils.isLoginExpired(this, AppSharedPreferencesHelper.getCurrentUid())){
            IntentUtils.getRedPoint(this);
        }
	}

    /**
     * Requests the first-page model for mHos_guid; with an empty guid it only logs an error and
     * sends no request.
     */
    private void syncData(){
        if(StringUtil.isEmpty(mHos_guid)){
            Logger.e("hospital_guid is null");
            return;
        }
        presenter.getPatientFirstPage(mHos_guid);
    }

    private void initTitle(){
        setHighlightTitle(AppSharedPreferencesHelper.getCurrentHospitalName());
        setShowTitlePrompt(true);
        // Replaces the right action button of the title bar with the scan icon; tapping it starts
        // the QR capture.
        overrideRightActionImageBtn(R.drawable.zxing_title_scan_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoScanZxingCode();
            }
        });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
		mPullRefreshScrollView.onRefreshComplete();
	}

	@Override
	public void setHttpException(String error) {
		// On failure the refresh animation ends as well, then the error text is shown as a toast.
		mPullRefreshScrollView.onRefreshComplete();
        ToastUtil.getInstance(this).makeText(error);
	}

	@Override
	public void refreshSummary(String result) {
        // fastjson's getJSONObject returns null when "data" is absent, and the next line then
        // throws a NullPointerException; only a model that fails to parse reaches the logged else
        // branch.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        PatientFirstPageModel mModel =  JSonUtils.parseObjectWithoutException(data.toJSONString(),PatientFirstPageModel.class);
        if(mModel!=null){
            mFirstpageModel = mModel;
            // The hospital values from the response are saved for other screens; for example,
            // initTitle reads the stored name on the next creation.
            AppSharedPreferencesHelper.setCurrentHospitalGuid(mModel.getHospital_guid());
            AppSharedPreferencesHelper.setCurrentHospitalName(mModel.getHospital_name());
            AppSharedPreferencesHelper.setCurrentHospitalTelephone(mModel.getHospital_telephone());
            // The image and title change only when the response values are non-empty, so an empty
            // field keeps what is already shown.
            refreshHosImage(mFirstpageModel.getHospital_image());
            refreshTitle(mFirstpageModel.getHospital_name());
            // save xbkp
            if(mFirstpageModel !=null){
                String usernameXb = mFirstpageModel.getCustomer_service_xbkp();
                // Stores the customer-service user name from the model, which may be null, under
                // the xbkp preference.
                AppSharedPreferencesHelper.setOnLineCustomerServiceXbkpUser(usernameXb);
            }
        }else {
            Logger.e("invalid patient first page");
        }
	}

    private void refreshHosImage(String url){
        if(StringUtil.isEmpty(url))return;
        ImageUtils.setHospitalImage(url,hospital_image);
    }

    private void refreshTitle(String title){
        if(StringUtil.isEmpty(title))return;
        // The title view is looked up by id on each call rather than bound.
        SystemTitle mSystemTitle = (SystemTitle) findViewById(R.id.system_title);
        mSystemTitle.setTitle(title);
    }

    /**
     * Flattens each group's first_page_array into one list for the adapter, keeping group order;
     * for example, groups of 3 and 2 items give 5 cells, which fill two rows of the three-column
     * grid. addAll rejects null, so each group needs a non-null array.
     */
    private void refreshPageItem(){
        List<FirstPageItemListModel> modelList = getRefreshedItem();
        List<FirstPageItemInfo> itemList = new ArrayList<FirstPageItemInfo>();
        for(FirstPageItemListModel model:modelList){
            itemList.addAll(model.getFirst_page_array());
        }
        itemAdapter.alertData(itemList);
    }

    //扫描二维码
    private void gotoScanZxingCode(){
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCaptureActivity.class);
        // The flag is set on a fresh intent; each helper below returns the intent with one more
        // extra added.
        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);

        // encode system title;
        intent = encodeSystemTitle(intent, R.string.title_scan_doctor_code);

        //encode description.
        intent = UiUtils.setDescription(intent, getString(R.string.description_scan_doctor_code));

        //encode missing keyword.
        intent = UiUtils.setMissingKeywordError(intent, getString(R.string.prompt_invalid_doctor_code));

        //encode keyword and request type.
        intent = UiUtils.setRequestType(UiUtils.setKeyword(intent, "user_guid", PatientUtil.getHospitalGuid())
                , "request_type_qr_code");

        // Request code 1 sends the scan result to the SCANNING_REQUEST_CODE case in
        // onActivityResult.
        startActivityForResult(intent,SCANNING_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case SCANNING_REQUEST_CODE:
                // Any result other than RESULT_OK, such as a cancelled scan, is ignored; on OK the
                // code reads result and api_result from the extras of data.
                if(resultCode==RESULT_OK){
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    String apiResult = bundle.getString("api_result");

                    // An empty scanned text shows a prompt and stops before api_result is parsed.
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.getInstance(this).makeText(R.string.prompt_empty_doctor_code);
                        break;
                    }

                    JSONObject dataObject;
                    try {
                        // src "1": doctor code, "2": hospitalization account code
                        dataObject = JSONObject.parseObject(apiResult).getJSONObject("data");
                        // A src other than "1" or "2" opens nothing, and only a JSONException is
                        // caught and printed.
                        String src = dataObject.getString("src");
                        if (TextUtils.equals(src, "1")) {
                            String userId = dataObject.getString("user_guid");
                            DoctorDetailActivity.startFromUserId(this, userId, true);
                        }else if (TextUtils.equals(src, "2")) {
                            Intent intent = new Intent(this, HospitalizationInfoActivity.class);
                            if (bundle != null) {
                                // The whole scan bundle, including result and api_result, is
                                // forwarded to the hospitalization screen.
                                intent.putExtras(bundle);
                            }
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


	/**
	 * Takes a View, the signature Android requires for an android:onClick handler, and opens the
	 * same detail screen as gotoDetail.
	 */
	public void gotoHosDetail(View v){
		gotoDetail();
	}

	/**
	 * Builds a HospitalInfo from mHos_guid, adds the name and image once a model has loaded, and
	 * opens NewHosDetailActivity with the hospital-detail title.
	 */
	private void gotoDetail(){
		HospitalInfo info = new HospitalInfo();
		info.setHospital_guid(mHos_guid);
		if(mFirstpageModel!=null){
			info.setName(mFirstpageModel.getHospital_name());
			info.setImage(mFirstpageModel.getHospital_image());
		}

		Bundle bd = new Bundle();
        bd.putString("activity_title", getString(R.string.xinxiang_title_hospital_detail));
        bd.putParcelable("hospital_info", info);
		startActivityBase(NewHosDetailActivity.class, bd);
	}

    /**
     * Sends the same bundle to the same activity as gotoDetail; gotoItemTarget chooses between the
     * two by a config flag.
     */
    private void gotoNewDetail(){
        HospitalInfo info = new HospitalInfo();
        info.setHospital_guid(mHos_guid);
        if(mFirstpageModel!=null){
            info.setName(mFirstpageModel.getHospital_name());
            info.setImage(mFirstpageModel.getHospital_image());
        }

        Bundle bd = new Bundle();
        bd.putString("activity_title", getString(R.string.xinxiang_title_hospital_detail));
        bd.putParcelable("hospital_info", info);
        startActivityBase(NewHosDetailActivity.class, bd);
    }

	@Override
	protected void onLoginCompleted(String result) {
        // reload the first page, then resume the item that required login
        syncData();
		// After the reload request, the remembered item is replayed: "capture" reopens the
		// scanner, and any other funcionid goes back through doPageNavigation; the superclass
		// callback runs last.
		if (mLoginItem != null) {
			if ("capture".equals(mLoginItem.getFuncionid())) {
				gotoScanZxingCode();
			} else {
                doPageNavigation(mLoginItem);
                Log.d(TAG, "onLoginCompleted, with unknown type = " + mLoginItem.getFuncionid());
			}
		}
		super.onLoginCompleted(result);
	}

    private AdapterView.OnItemClickListener firstpageItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mLoginItem = null;

            // Views that are not MySummaryItemView return here with mLoginItem already cleared, so
            // an older item cannot be replayed after login.
            if (!MySummaryItemView.class.isInstance(view))
                return;

            // The click is reported with the previous click time before mLastTime is updated, so
            // the first report carries 0.
            StatisticsUtils.reportSummaryClickEvent(SummaryActivity.this,position,mLastTime);
            mLastTime = System.currentTimeMillis();
            MySummaryItemView itemView = (MySummaryItemView) view;
            mLoginItem = itemView.getItem();
            doPageNavigation(mLoginItem);
        }
    };
    /**
     * Handles two item types here and returns true; any other type goes to the superclass, whose
     * answer is returned.
     */
    @Override
    protected boolean gotoItemTarget(String type){
        if("zonghefuwu".equals(type)){
            // Boolean.parseBoolean yields true only for the text "true" in any letter case, so a
            // missing or different value selects gotoDetail.
            if(Boolean.parseBoolean(PatientUtil.loadConfigItem(this,"useCommonlistInZonghefuwu"))){
                gotoNewDetail();
            }else {
                gotoDetail();
            }
        }else if ("yuyueguahao".equals(type)){
            IntentUtils.pickDoctorForAppointment(this,"from_appointment");
        }
        else {
           return super.gotoItemTarget(type);
        }
        return true;
    }

    @Override
    public void onEventMainThread(Object event){
        // A RefreshRedPointEvent only redraws the existing grid cells; all other events go to the
        // superclass.
        if(event instanceof RefreshRedPointEvent){
            itemAdapter.notifyDataSetChanged();
        }else {
            super.onEventMainThread(event);
        }
    }
}
