/*
 * Connects the three view fields of SummaryActivity to the views with matching ids found through
 * the given source, and clears those fields on unbind so the activity no longer holds the views.
 */
package com.health.patient.tabsummary;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norvilia.first.R;
import com.seldafen.widget.ExpandableHeightGridView;

public class SummaryActivity$$ViewBinder<T extends SummaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the field when the id is absent, and
    // castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollView'");
    target.mPullRefreshScrollView = finder.castView(view, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.ptr_gridview, "field 'mFirstPageItemGv'");
    target.mFirstPageItemGv = finder.castView(view, R.id.ptr_gridview, "field 'mFirstPageItemGv'");
    view = finder.findRequiredView(source, R.id.hospital_image, "field 'hospital_image'");
    target.hospital_image = finder.castView(view, R.id.hospital_image, "field 'hospital_image'");
  }

  @Override
  public void unbind(T target) {
    target.mPullRefreshScrollView = null;
    target.mFirstPageItemGv = null;
    target.hospital_image = null;
  }
}
