/*
 * Wires CategoryNavigationActivity's three annotated views by id. bind looks each one up with
 * findRequiredView, which fails when the id is absent from the layout, and stores it in the
 * activity's field. It routes button taps to onFabButtonClicked. unbind nulls the same three
 * fields.
 */
package com.health.patient.tabsummary;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvilia.first.R;
import com.seldafen.widget.ExpandableHeightGridView;

public class CategoryNavigationActivity$$ViewBinder<T extends CategoryNavigationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ptr_gridview, "field 'mFirstPageItemGv'");
    target.mFirstPageItemGv = (ExpandableHeightGridView) finder.castView(view, R.id.ptr_gridview, "field 'mFirstPageItemGv'");
    view = (View) finder.findRequiredView(source, com.health.im.R.id.loading_rl, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = (View) finder.findRequiredView(source, R.id.fabBtn, "field 'mFabButton' and method 'onFabButtonClicked'");
    target.mFabButton = view;
    // The debouncing listener ignores taps that arrive too soon after a previous one, so a double
    // tap places a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mFirstPageItemGv = null;
    target.mLoadingView = null;
    target.mFabButton = null;
  }
}
