/*
 * Hosts a page of configurable function items and routes a tapped item to a web page, a native
 * screen or a nested category. The item list and title arrive through the launching intent's
 * extras in onCreate, or are reloaded by category from stored configuration, and are held in one
 * list that subclasses read. doPageNavigation filters an item by its status and login need, opens
 * plain http(s) links directly, and otherwise hands the function id to gotoItemTarget, falling
 * back to gotoSubCategory when no case matches. Two presenters report back through the view
 * callbacks here: one for the same-day registrability check and one for the hospital position,
 * whose result is joined with the remembered item's URL to open a web view.
 */
package com.health.patient.tabsummary;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.ConstantDef;
import com.health.patient.IntentUtils;
import com.health.patient.bill.MyBillActivity;
import com.health.patient.hospitalizationbills.QueryHospitalizationBillActivity;
import com.health.patient.myappointmenttab.AppointmentTabActivity;
import com.health.patient.mydoctor.DoctorListTabActivity;
import com.health.patient.navigation.CheckRegistrablePresenter;
import com.health.patient.navigation.CheckRegistrablePresenterImpl;
import com.health.patient.navigation.CheckRegistrableView;
import com.health.patient.navigation.NavigationPresenter;
import com.health.patient.navigation.NavigationPresenterImpl;
import com.health.patient.navigation.NavigationView;
import com.health.patient.util.PatientUtil;
import com.norvilia.first.R;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.WebViewActivity;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.xbcx.im.ui.ActivityType;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;

public class NavigationActivity extends PatientBaseActivity implements NavigationView, CheckRegistrableView {
    /**
     * Extra key for a serializable ArrayList of FirstPageItemListModel, cast to that type in
     * onCreate.
     */
    public static final String NAVIGATION_DATA = "NAVIGATION_DATA";
    /**
     * Extra key for the title later returned by getNavTitle; the title stays null when the extra
     * is absent.
     */
    public static final String NAVIGATION_TITLE = "NAVIGATION_TITLE";
    private static final String TAG = NavigationActivity.class.getSimpleName();
    // 待完善的的弹出框
    private Dialog devTipDialog;

    /**
     * Set by doPageNavigation only for an http(s) item whose URL needs parameters;
     * onGetLocalPositionSuccess appends coordinates to that item's URL and does nothing while this
     * is null.
     */
    protected FirstPageItemInfo mCurrentPageItemInfo;
    /**
     * When false, the wodezhangdan id is not matched in gotoItemTarget and falls through to
     * gotoSubCategory.
     */
    boolean mOneMyBillType = true;
    private NavigationPresenter mNavigationPresenter;
    /**
     * This and the GPS prompt are built on first need and reused by later show calls.
     */
    private Dialog mAppointmentDialog;
    private Dialog mGPSPromptDialog;
    private CheckRegistrablePresenter mCheckRegistrablePresenter;

    private String mNavigateTitle;
    /**
     * Message view of devTipDialog, looked up once the dialog exists so later calls can put new
     * text in before showing it again.
     */
    private TextView mTipTextView;
    // 当前页面的配置项
    private ArrayList<FirstPageItemListModel> mPageItems = new ArrayList<FirstPageItemListModel>();

    /**
     * 获取导航栏标题
     */
    protected String getNavTitle() {
        return mNavigateTitle;
    }

    /**
     * 获取当前页面的配置信息
     */
    protected ArrayList<FirstPageItemListModel> getPageItem() {
        return mPageItems;
    }

    /**
     * 获取首页最新的配置信息
     */
    protected ArrayList<FirstPageItemListModel> getRefreshedItem() {
        // Uses the homepage category.
        return getRefreshedItem("homepage");
    }

    /**
     * 获取指定分类的最新配置信息
     */
    protected ArrayList<FirstPageItemListModel> getRefreshedItem(final String category) {

        // Refills the same list object, so a reference taken earlier from getPageItem also sees
        // the new items.
        setIncomingData(PatientUtil.loadPageItem(this, category));
        return mPageItems;
    }


    /**
     * 展示待完善的功能的提示信息弹窗
     */
    protected void showDevingTipDialog(String thisDevingTips) {
        final String tips = getString(R.string.dialog_msg_deving, thisDevingTips);
        // Null until the dialog has been built; on that first call the text goes to the factory
        // instead.
        if (mTipTextView != null) {
            mTipTextView.setText(tips);
        }
        if (devTipDialog != null) {
            devTipDialog.show();
        } else {
            devTipDialog = MyDialogFactory.getDialogFactory().showCommonDialog(mContext, tips, null, getString(com.xbcx.library.R.string.dialog_i_know), null,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only dismisses, so the same dialog can be shown again by the next
                            // call.
                            devTipDialog.dismiss();
                        }
                    }, 0, 0);
            mTipTextView = (TextView) devTipDialog.findViewById(com.health.im.R.id.tv_msg);
        }
    }

    /**
     * Clearing first means null input leaves an empty list rather than stale items; the given
     * items are added into the owned list, not kept as the list itself.
     */
    private void setIncomingData(ArrayList<FirstPageItemListModel> items) {
        mPageItems.clear();
        if (items != null) {
            mPageItems.addAll(items);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing extra gives null here, which setIncomingData turns into an empty list.
            setIncomingData((ArrayList<FirstPageItemListModel>) bundle.getSerializable(NAVIGATION_DATA));
            mNavigateTitle = bundle.getString(NAVIGATION_TITLE);
            Log.d(TAG, "onCreate, item size = " + mPageItems.size());
        }

        // Both presenters get this activity for both constructor arguments; their results come
        // back through the callbacks below.
        mNavigationPresenter = new NavigationPresenterImpl(this, this);
        mCheckRegistrablePresenter = new CheckRegistrablePresenterImpl(this, this);

        try {
            // Boolean.parseBoolean yields false for null or any text other than true, ignoring
            // case, so the default true survives only when loadConfigItem throws.
            mOneMyBillType = Boolean.parseBoolean(PatientUtil.loadConfigItem(getApplicationContext(), "onlyOneMyBill"));
        } catch (Exception e) {

        }
    }

    /**
     * 导航至子分类
     *
     * @param category 分类
     * @param title    标题
     */
    protected boolean gotoSubCategory(String category, String title) {
        // doPageNavigation ignores the returned flag.
        return IntentUtils.gotoCategoryNavigationActivity(this, category, title);
    }


    private void gotoDoctorList() {
        Bundle bd = new Bundle();
        bd.putInt("from_Type", 3);
        this.startActivityBase(DoctorListTabActivity.class, bd);

    }

    /**
     * 响应功能项点击事件
     *
     * @param itemInfo 功能项
     */
    protected void doPageNavigation(FirstPageItemInfo itemInfo) {
        if (itemInfo == null) {
            Log.e(TAG, "doPageNavigation, error with empty item info.");
            return;
        }
        // Items with the status flag set are ignored entirely.
        if (itemInfo.isStatus()) {
            return;
        }
        // Stops here when login is required and PatientUtil.checkIsLogin returns false.
        if (itemInfo.isNeedLogin() && !PatientUtil.checkIsLogin(this)) {
            return;
        }
        // 优先处理URL
        String targetUrl = itemInfo.getWebURL();
        if (!TextUtils.isEmpty(targetUrl)) {
            // The scheme check ignores case; URLs with any other scheme skip ahead to the function
            // id handling below.
            if (targetUrl.toLowerCase().startsWith("http://") || targetUrl.toLowerCase().startsWith("https://")) {

                if (!itemInfo.isItem_url_need_paras()) {
                    // The item's title is passed only when it asks for reuse; otherwise an empty
                    // title is used.
                    PatientUiUtils.gotoWebViewActivity(this, itemInfo.isItem_reuse_fix_title() ? itemInfo.getTitle() : "", targetUrl);
                    return;
                } else {
                    // Such a URL is not opened here; the item is remembered and control continues
                    // to the function id, so a later position callback can complete the URL.
                    mCurrentPageItemInfo = itemInfo;
                }
            }
        }
        // 其次，处理原生功能
        String funcionid = itemInfo.getFuncionid();
        // 尝试导航到功能页面，否则进入子分类
        if (!gotoItemTarget(funcionid)) {
            // An id that gotoItemTarget does not match, null included, is used as a sub-category
            // key together with the item's title.
            gotoSubCategory(funcionid, itemInfo.getTitle());
        }

    }

    private void gotoCustomerServiceChat() {
        // The chat opens with the stored customer service user and that user's known nickname.
        String xbkpUser = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
        ActivityType.launchChatActivity(this, 1, xbkpUser, AppSharedPreferencesHelper.getKnownNickName(xbkpUser));
    }


    /**
     * 导航行为,供子类复写。
     *
     * @param type 功能标识
     */
    protected boolean gotoItemTarget(String type) {
        // Ids are compared in order and the first match launches its target; the method returns
        // false only when nothing matches, which tells doPageNavigation to treat the id as a
        // sub-category.
        if ("ziwozhenduan".equals(type)) {
            String url = SystemFunction.getSearchUrl();
            String title = getString(R.string.first_page_title_ziwozhenduan);
            PatientUiUtils.gotoWebViewActivity(this, title, url);
        } else if ("zaixianbangzhu".equals(type)) {
            gotoCustomerServiceChat();
        } else if ("wodeyisheng".equals(type)) {
            gotoDoctorList();
        } else if ("yuyueguahao".equals(type)) {
            IntentUtils.pickDoctorForAppointment(this, "from_appointment");
        } else if ("yuyueguahaojilu".equals(type)) {
            this.startActivityBase(AppointmentTabActivity.class, null);
        } else if ("yuanwaidaohang".equals(type)) {
            // GPS关闭时不处理
            if (checkGPSStatus()) {
                mNavigationPresenter.getHospitalPosition(AppSharedPreferencesHelper.getCurrentHospitalGuid());
            }
        } else if ("dangriguahao".equals(type)) {
            // The outcome arrives later through dealWithCheckRegistrableResult.
            mCheckRegistrablePresenter.checkRegistrable();
        } else if ("zhenliaokazhangdan".equals(type)) {
            this.startActivityBase(MyBillActivity.class, null);
        } else if ("zhuyuanzhangdan".equals(type)) {
            Bundle bundle = new Bundle();
            // The same activity serves both this id and zhuyuanbaogao, told apart only by the
            // from_type value.
            bundle.putString("from_type", "inpatient_bill");
            this.startActivityBase(QueryHospitalizationBillActivity.class, bundle);
        } else if ("zaixianjiaofei".equals(type)) {
            IntentUtils.gotoPayment(this);
        } else if ("zhuyuanbaogao".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("from_type", "inpatient_detail");
            this.startActivityBase(QueryHospitalizationBillActivity.class, bundle);
        } else if (mOneMyBillType && "wodezhangdan".equals(type)) {
            this.startActivityBase(MyBillActivity.class, null);
        } else if (ConstantDef.FIRST_PAGE_TYPE_ME_ABOUT.equals(type)) {
            this.startActivityBase(com.health.patient.about.AboutActivity.class, null);
        } else if ("gerenziliao".equals(type)) {
            IntentUtils.gotoMineDetailInfo(this);
        } else if (ConstantDef.FIRST_PAGE_TYPE_ME_CARD.equals(type)) {
            this.startActivityBase(com.health.patient.mycardlist.newversion.RegistrationCardListActivity.class, null);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 检测GPS功能是否开启
     *
     * @return GPS或网络定位已开启时返回true
     */
    private boolean checkGPSStatus() {
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Network location also counts, so the prompt appears only when both providers are off.
        boolean GPS_status = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean NETWORK_status = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!GPS_status && !NETWORK_status) {// GPS没开
            if (mGPSPromptDialog != null) {
                mGPSPromptDialog.show();
            } else {
                mGPSPromptDialog = MyDialogFactory.getDialogFactory()
                        .showCommonDialog(
                                mContext,
                                getString(R.string.dialog_gps_content),
                                getString(com.xbcx.library.R.string.common_cancel),
                                getString(R.string.dialog_btn_setting),
                                null,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mGPSPromptDialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // Opens the system location settings screen in a new task.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            // If no settings screen exists the exception is
                                            // swallowed and the user stays on this page.
                                            NavigationActivity.this.startActivity(intent);
                                        } catch (ActivityNotFoundException ex) {
                                        }
                                    }
                                },
                                0,
                                com.seldafen.R.color.text_enable_color);
            }
            // False tells gotoItemTarget to skip the hospital position request.
            return false;
        } else {
            return true;
        }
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
    public void dealWithCheckRegistrableResult(String result) {
        // The reply must be JSON text; when it has no data object nothing happens.
        JSONObject data = (JSONObject.parseObject(result)).getJSONObject("data");
        if (data != null) {
            // getIntValue gives 0 when type is absent, so a missing type takes the dialog branch.
            if (data.getIntValue("type") == 1) {
                // 可挂号
                String prompt = data.getString("txt");
                if (!TextUtils.isEmpty(prompt)) {
                    // The toast is skipped when txt is absent or empty, but the doctor picker
                    // opens either way.
                    ToastUtil.getInstance(this).makeText(prompt);
                }
                // 选择医生进行当日挂号
                IntentUtils.pickDoctorForAppointment(this, "from_current_appointment");

            } else {
                if (mAppointmentDialog != null) {
                    mAppointmentDialog.show();
                } else {
                    mAppointmentDialog = MyDialogFactory.getDialogFactory()
                            .showCommonDialog(mContext,
                                    getString(R.string.dialog_msg_appointment_offline),
                                    getString(com.xbcx.library.R.string.common_cancel),
                                    getString(R.string.dialog_btn_appointment),
                                    null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mAppointmentDialog.dismiss();
                                            // Routes through the yuyueguahao branch, so the picker
                                            // opens with from_appointment rather than
                                            // from_current_appointment.
                                            gotoItemTarget("yuyueguahao");
                                        }
                                    }, 0, com.seldafen.R.color.text_enable_color);
                }
            }
        }

    }

    @Override
    public void setHttpException(String error) {
        // Server errors from either presenter are shown as a toast.
        ToastUtil.getInstance(this).promptServerError(error);
    }

    /**
     * 进入导航页面
     *
     * @param location  定位信息
     * @param smLatStr  终点纬度
     * @param smLngStr  终点经度
     */
    @Override
    public void onGetLocalPositionSuccess(BDLocation location, String smLatStr, String smLngStr) {
        if (mCurrentPageItemInfo != null) {
            // The coordinates are appended with a leading ampersand, so the stored URL must
            // already carry a query; for example a URL ending in ?id=5 becomes
            // ?id=5&startlatitude=…&startlongitude=…&endlatitude=…&endlongitude=… with the device
            // position as start and the given values as end.
            StringBuilder urlFormat = new StringBuilder(mCurrentPageItemInfo.getWebURL());
            urlFormat.append("&startlatitude=").append(location.getLatitude());
            urlFormat.append("&startlongitude=").append(location.getLongitude());
            urlFormat.append("&endlatitude=").append(smLatStr);
            urlFormat.append("&endlongitude=").append(smLngStr);

            // Only a url extra is set, with no title, unlike the plain link path in
            // doPageNavigation, which goes through PatientUiUtils.
            Intent intent = new Intent(this, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", urlFormat.toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
