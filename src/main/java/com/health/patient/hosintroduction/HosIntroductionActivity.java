/*
 * Shows one hospital's icon, name, grade and introduction, first from the HospitalInfo handed over
 * in the intent extras and then from a fresh reply fetched by its guid. onCreate closes the screen
 * when no info arrives; otherwise it finds the views, renders the passed info, and only then
 * creates the presenter with this activity as its view and requests the introduction.
 * refreshIntroduction merges the reply into the same mInfo object that refreshUI reads, then
 * redraws and saves it, so mInfo is the state both paths share.
 */
package com.health.patient.hosintroduction;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.appbase.view.JustifyTextView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.HospitalInfo;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class HosIntroductionActivity extends PatientBaseActivity implements HosIntroductionView {


    private HosIntroductionPresenter mPresenter;

    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_grade_name;
    private JustifyTextView tv_introduction;

    //由前一activity的穿入
    private HospitalInfo mInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_introduction);
        Bundle bd = getIntent().getExtras();
        if (null != bd) {
            mInfo = bd.getParcelable("hospital_info");
        }
        if (null == mInfo) {
            Logger.e("intent user is null");
            // Without hospital info there is no guid to request and nothing to draw, so the
            // activity ends before any view lookup or presenter is created.
            finish();
        } else {

            initTitle();

            initView();

            refreshUI();

            // Built after initView and refreshUI because this activity is handed over as the view,
            // and its refreshIntroduction callback redraws through the views that initView looks
            // up.
            mPresenter = new HosIntroductionPresenterImpl(this, this);
            //获取简介
            mPresenter.getHosIntroduction(this.mInfo.getGuid());
        }
    }


    private void initTitle() {
        //设置title
        decodeSystemTitle(R.string.xinxiang_title_hospital_intro, backClickListener);
    }


    /**
     * 初始化界面
     */

    private void initView() {

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_grade_name = (TextView) findViewById(R.id.tv_grade_name);
        tv_introduction = (JustifyTextView) findViewById(R.id.tv_introduction);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void refreshUI() {

        loadHeaderImage(mInfo.getIcon());

        tv_name.setText(mInfo.getName());

        tv_grade_name.setText(mInfo.getGrade_name());

        // An introduction that StringUtil reports as empty is written as an explicit empty string,
        // so each refresh clears any text left from an earlier one.
        if (StringUtil.isEmpty(mInfo.getIntroduction())) {
            tv_introduction.setText("");
        } else {
            tv_introduction.setText(mInfo.getIntroduction());
        }


    }


    private void loadHeaderImage(String url) {

        // With no icon URL the bundled navigation placeholder drawable is shown; otherwise
        // ImageUtils loads the URL into the same view.
        if (StringUtil.isEmpty(url)) {
            iv_icon.setImageResource(com.health.im.R.drawable.icon_navigation_holder);
        } else {
            ImageUtils.setHisAvatar(url, iv_icon);
        }


    }

    /**
     * 显示等待
     */
    @Override
    public void showProgress() {
        showLoadingView();
    }

    /**
     * 关闭等待
     */
    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    /**
     * 显示网络异常
     */
    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }

    /**
     * 刷新简介
     */
    @Override
    public void refreshIntroduction(String result) {
        //生成新的对象
        JSONObject jsonDataObject = EvtarioHttpRequestUtil.parseDataObject(result);
        // If the reply has no data object, or one that maps to no hospital, the screen and the
        // saved hospital info stay as they were.
        if (jsonDataObject != null) {
            HospitalInfo newInfo = JSonUtils.parseObjectWithoutException(jsonDataObject.toJSONString(), HospitalInfo.class);
            if (newInfo == null) {
                return;
            }

            //拷贝变化的对象
            mInfo.setIntroduction(newInfo.getIntroduction());
            // Only introduction, icon, grade name and name are overwritten; the guid and any other
            // fields passed in by the previous screen stay, so the later save writes the merged
            // object.
            mInfo.setIcon(newInfo.getIcon());
            mInfo.setGrade_name(newInfo.getGrade_name());
            mInfo.setName(newInfo.getName());

            //更新屏幕对象
            refreshUI();

            //保存更新后的医院简介
            HospitalInfo.updateHospitalIntroduction(HosIntroductionActivity.this, mInfo);

        }

    }


}
