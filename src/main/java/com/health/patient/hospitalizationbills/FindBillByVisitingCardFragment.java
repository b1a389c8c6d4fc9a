/*
 * Lets the user pick a visiting card and asks the hosting QueryHospitalizationBillActivity for
 * bills of type "1" with that card's id. The id lives in mCardId, filled from two sources: the
 * default card that DefaultRegistrationCardPresenter requests once the activity is created, and
 * any SelectVisitCardEvent delivered to onEventMainThread. Tapping the input panel opens
 * RegistrationCardListActivity so another card can be chosen; the query button refuses to run
 * while mCardId is empty.
 */
package com.health.patient.hospitalizationbills;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.seldavio.utils.JSonUtils;
import com.norvilia.first.R;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.app.BaseFragment;
import com.seldafen.util.ToastUtil;

import java.lang.ref.WeakReference;

public class FindBillByVisitingCardFragment extends BaseFragment implements DefaultRegistrationCardView {

    private static final String TAG = FindBillByVisitingCardFragment.class.getSimpleName();

    private WeakReference<QueryHospitalizationBillActivity> mActivityWeakReference;

    private DefaultRegistrationCardPresenter mDefaultRegistrationCardPresenter;

    private EditText patient;
    private TextView query;
    private View mRootView;
    /**
     * Card id sent with the query; empty until a default card reply or a selected card supplies
     * it, and each later source overwrites it.
     */
    private String mCardId;

    private LinearLayout mInputPanel;

    /**
     * Time of the previous query click, 0 before the first, passed to statistics before being
     * replaced.
     */
    private long mLastTime;

    static FindBillByVisitingCardFragment newInstance() {
        FindBillByVisitingCardFragment fragment = new FindBillByVisitingCardFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof QueryHospitalizationBillActivity) {
            mActivityWeakReference = new WeakReference<>((QueryHospitalizationBillActivity) activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_find_bill_visiting, container, false);

        mRootView.findViewById(R.id.input_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //to 手机端就诊卡
                Bundle bundle = new Bundle();
                // No result is read back from this launch; a card chosen elsewhere can reach this
                // fragment only through onEventMainThread.
                bundle.putString("from_type", "from_my_bill");
                Intent intent = new Intent(getActivity(), RegistrationCardListActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });


        patient = (EditText) mRootView.findViewById(R.id.patient);

        query = (TextView) mRootView.findViewById(com.health.im.R.id.query);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 账单查询统计埋点
                StatisticsUtils.reportMedicalBillQuery(mActivity, mLastTime);
                // The earlier click time is reported before being replaced, and this runs even
                // when the query is then refused.
                mLastTime = System.currentTimeMillis();
                QueryHospitalizationBillActivity activity = mActivityWeakReference.get();
                if (null != activity) {
                    if (TextUtils.isEmpty(mCardId)) {
                        activity.showVerificationDialog(getString(R.string.dialog_verification_content_by_visiting));
                        return;
                    }

                    // Unlike the hospitalization-number screen, which sends type "2" with a null
                    // card id, this sends the card id with empty strings for both numbers.
                    activity.query("1",mCardId, "","");
                }
            }
        });
        // Created here so it already exists when onActivityCreated, which the framework calls
        // after onCreateView, issues the default-card request.
        mDefaultRegistrationCardPresenter = new DefaultRegistrationCardImpl(getActivity(), this);
        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDefaultRegistrationCardPresenter.getDefaultRegistrationCard();
    }


    @Override
    public void onEventMainThread(Object event) {

        if (event instanceof SelectVisitCardEvent) {
            SelectVisitCardEvent REvent = (SelectVisitCardEvent) event;

            //接受
            RegistrationCard dataModel = ((SelectVisitCardEvent) event).mCard;
            //判断是否是就诊人
            if (dataModel != null && dataModel instanceof RegistrationCard) {
                RegistrationCard card = (RegistrationCard) dataModel;
                if (card != null) {
                    //显示名称
                    if (!TextUtils.isEmpty(card.getName())) {
                        patient.setText(card.getName());
                        mCardId = card.getCard_id();
                    }
                    // A card without a card number still becomes the selection if it has a name;
                    // the dialog only warns and does not clear mCardId.
                    if(TextUtils.isEmpty(card.getCard_no())){
                        final QueryHospitalizationBillActivity activity = mActivityWeakReference.get();
                        if (null != activity) {
                            activity.showVerificationDialog(getString(R.string.dialog_hospitalization_no_visiting));
                        }
                    }
                }

            }

        } else {
            // Events other than card selections are passed on to the base fragment's handler.
            super.onEventMainThread(event);
        }
    }


    /**
     * 显示等待
     */
    @Override
    public void showProgress() {
        showLoadingView(mRootView);
    }

    /**
     * 关闭等待
     */
    @Override
    public void hideProgress() {
        dismissLoadingView();
    }


    @Override
    public void refreshDefaultRegistrationCardSuccess(String result) {

        // The card is read from the reply's data object; unlike the event path, its id and name
        // are applied without checking the name or the card number.
        JSONObject jsonObject = JSONObject.parseObject(result).getJSONObject("data");

        if (jsonObject != null) {
            RegistrationCard card = JSonUtils.parseObjectWithoutException(jsonObject.toJSONString(), RegistrationCard.class);
            if (card != null) {
                //显示名称
                mCardId = card.getCard_id();
                patient.setText(card.getName());
            }
        }
    }

    @Override
    public void refreshDefaultRegistrationCardFailure(String error) {
        ToastUtil.getInstance(getActivity()).makeText(error);
    }

}
