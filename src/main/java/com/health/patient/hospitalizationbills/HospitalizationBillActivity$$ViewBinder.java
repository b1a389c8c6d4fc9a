/*
 * Connects the bill activity's view fields to the views of its inflated layout by id. bind looks
 * up each required view and casts it to the field's type, and unbind sets the same eight fields
 * back to null. The activity's code can use these fields only between the two calls.
 */
package com.health.patient.hospitalizationbills;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvilia.first.R;
import com.seldafen.widget.SystemTitle;

public class HospitalizationBillActivity$$ViewBinder<T extends HospitalizationBillActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView/castView pair fails with the quoted field description if the id is
   * absent from source or the view has another type. The layout must therefore contain all eight
   * ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.system_title, "field 'system_title'");
    target.system_title = finder.<SystemTitle>castView(view, R.id.system_title, "field 'system_title'");
    view = finder.findRequiredView(source, R.id.patient_name, "field 'patient_name'");
    target.patient_name = finder.<TextView>castView(view, R.id.patient_name, "field 'patient_name'");
    view = finder.findRequiredView(source, R.id.hospitalization_number, "field 'hospitalization_number'");
    target.hospitalization_number = finder.<TextView>castView(view, R.id.hospitalization_number, "field 'hospitalization_number'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.<TextView>castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.cumulative_cost, "field 'cumulative_cost'");
    target.cumulative_cost = finder.<TextView>castView(view, R.id.cumulative_cost, "field 'cumulative_cost'");
    view = finder.findRequiredView(source, R.id.current_date, "field 'current_date'");
    target.current_date = finder.<TextView>castView(view, R.id.current_date, "field 'current_date'");
    view = finder.findRequiredView(source, R.id.no_record, "field 'no_record'");
    target.no_record = finder.<LinearLayout>castView(view, R.id.no_record, "field 'no_record'");
    // The list id hospitalization_bills feeds the field mPullToRefreshListView, so the id and the
    // field name differ here.
    view = finder.findRequiredView(source, R.id.hospitalization_bills, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.<PullToRefreshListView>castView(view, R.id.hospitalization_bills, "field 'mPullToRefreshListView'");
  }

  /**
   * After this the target's view fields are null, and code that touches them must not run until
   * bind is called again.
   */
  @Override public void unbind(T target) {
    target.system_title = null;
    target.patient_name = null;
    target.hospitalization_number = null;
    target.balance = null;
    target.cumulative_cost = null;
    target.current_date = null;
    target.no_record = null;
    target.mPullToRefreshListView = null;
  }
}
