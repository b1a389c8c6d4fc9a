/*
 * Takes over the pager's page-change listener slot. It blends the background between the current
 * and next page's colours by the scroll offset, with page indexes clamped to the colours in use.
 * Every event is then passed on to the listener set through setOnPageChangeListener.
 */
package com.health.patient.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.norvilia.first.R;

/**
 * The guide's background: its colour moves from one page's colour to the next as the pages are
 * swiped. Page events go on to the listener that is set.
 */
public class ColorAnimationView extends View implements ViewPager.OnPageChangeListener {

	private static final int[] COLORS = { R.color.guide_0_bg, R.color.guide_1_bg, R.color.guide_2_bg,
			R.color.guide_3_bg, R.color.guide_4_bg };
	private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
	private ViewPager.OnPageChangeListener mListener;
	private int mPageCount;

	public ColorAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmViewPager(ViewPager viewPager, int pageCount) {
		// Pages beyond the five colours are capped, so later pages reuse the last colour.
		mPageCount = Math.min(pageCount, COLORS.length);
		viewPager.setOnPageChangeListener(this);
		// Paints page 0's colour straight away, before any scroll event arrives.
		onPageScrolled(0, 0, 0);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private int color(int page) {
		// The index is clamped to 0..mPageCount-1. For example, with 3 pages, page 3 maps to
		// colour 2. Before setmViewPager, mPageCount is 0, so min gives -1 and max lifts it to 0.
		return getResources().getColor(COLORS[Math.max(0, Math.min(page, mPageCount - 1))]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Position 1 with offset 0.25 gives a colour a quarter of the way from page 1's colour to
		// page 2's. On the last page the next index clamps to the same colour, so it stays
		// unchanged.
		setBackgroundColor((Integer) mEvaluator.evaluate(positionOffset, color(position), color(position + 1)));
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
