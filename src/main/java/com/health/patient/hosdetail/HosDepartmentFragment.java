/*
 * Lists a hospital's department names, fetched by the hospital guid passed to newInstance. The
 * ListView is built in code and filled when the reply arrives. A tap opens DoctorListTabActivity
 * with that department's guid and the from type given at creation. The loading view and error
 * toasts go to the host activity, which must be a BaseActivity.
 */
package com.health.patient.hosdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtario.patientbase.BaseConstantDef;
import com.evtario.patientbase.RequestView;
import com.evtario.patientbase.RequestViewListener;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.mydoctor.DoctorListTabActivity;
import com.seldafen.app.BaseActivity;
import com.seldafen.util.ToastUtil;
import com.seldavio.http.EvtarioHttpRequestUtil;

/**
 * The departments of a hospital, from the server (the same list whichever way it was reached). A
 * tapped department opens its doctors, with the from type carried on.
 */
public class HosDepartmentFragment extends Fragment implements RequestView {
    private static final String HOSPITAL_GUID = "hospital_guid";
    /**
     * The shared from-type intent key is reused as the argument key, so the same name is read from
     * the arguments and written into the outgoing intent.
     */
    private static final String FROM_TYPE = BaseConstantDef.INTENT_PARAM_KEY_FROM_TYPE;
    private ListView mListView;

    public static Fragment newInstance(String hospitalGuid, String fromType) {
        Bundle args = new Bundle();
        args.putString(HOSPITAL_GUID, hospitalGuid);
        args.putString(FROM_TYPE, fromType);
        Fragment fragment = new HosDepartmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request starts with every view creation, so a recreated view fetches the departments
        // again.
        mListView = new ListView(getActivity());
        showProgress();
        new EvtarioHttpRequestUtil(getActivity()).getHospitalDepartments(getArguments().getString(HOSPITAL_GUID),
                AppSharedPreferencesHelper.getCurrentUserToken(), new RequestViewListener(this) {
                    @Override
                    protected void onData(String result) {
                        final JSONArray departments = JSONObject.parseObject(result).getJSONObject("data")
                                .getJSONArray("department_array");
                        // names is kept parallel to departments, so list position i is department
                        // i. For example, with three departments a tap on position 1 opens the
                        // guid of departments[1].
                        String[] names = new String[departments.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = departments.getJSONObject(i).getString("department_name");
                        }
                        // The reply can arrive after the fragment has left its activity; in that
                        // case getActivity() is null and the list is not filled.
                        if (getActivity() != null) {
                            mListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_list_item_1, names));
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The click handler captures the final departments array to
                                    // turn the tapped position into a guid.
                                    startActivity(new Intent(getActivity(), DoctorListTabActivity.class)
                                            .putExtra(DoctorListTabActivity.DEPARTMENT_GUID,
                                                    departments.getJSONObject(position).getString("department_guid"))
                                            .putExtra(FROM_TYPE, getArguments().getString(FROM_TYPE)));
                                }
                            });
                        }
                    }
                });
        return mListView;
    }

    /**
     * This is called from onCreateView, while the fragment is attached.
     */
    @Override
    public void showProgress() {
        ((BaseActivity) getActivity()).showLoadingView();
    }

    @Override
    public void hideProgress() {
        // Like setHttpException, this may run after detachment, hence the null check.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissLoadingView();
        }
    }

    @Override
    public void setHttpException(String error) {
        if (getActivity() != null) {
            ToastUtil.getInstance(getActivity()).makeText(error);
        }
    }
}
