/*
 * Binds the four views that HospitalizationInfoActivity declares with @Bind. Each view is looked
 * up by resource id in source and cast to its field's type, and the quoted field name is used in
 * the error if a required view is missing or of the wrong type. unbind clears the same four
 * fields, so the activity stops holding references to the views.
 */
package com.health.patient.hospitalizationbills;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvilia.first.R;
import com.seldafen.widget.SystemTitle;

public class HospitalizationInfoActivity$$ViewBinder<T extends HospitalizationInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      // One local variable is reused for every lookup. The four lookups are independent, so their
      // order only matters for which missing view is reported first.
      View view;
      view = finder.findRequiredView(source, R.id.system_title, "field 'system_title'");
      target.system_title = finder.castView(view, R.id.system_title, "field 'system_title'");
      view = finder.findRequiredView(source, R.id.btn_hospital_bill, "field 'btn_hospital_bill'");
      target.btn_hospital_bill = finder.castView(view, R.id.btn_hospital_bill, "field 'btn_hospital_bill'");
      view = finder.findRequiredView(source, R.id.btn_hospital_report, "field 'btn_hospital_report'");
      target.btn_hospital_report = finder.castView(view, R.id.btn_hospital_report, "field 'btn_hospital_report'");
      view = finder.findRequiredView(source, R.id.hospital_info_list, "field 'hospital_info_list'");
      target.hospital_info_list = finder.castView(view, R.id.hospital_info_list, "field 'hospital_info_list'");
    }

    /**
     * Must clear exactly the fields set in bind; a field added there needs a matching line here.
     */
    @Override public void unbind(T target) {
      target.system_title = null;
      target.btn_hospital_bill = null;
      target.btn_hospital_report = null;
      target.hospital_info_list = null;
    }
}
