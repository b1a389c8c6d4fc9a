/*
 * Index bar variant that puts an up-arrow entry ahead of the sections, so the topmost slot targets
 * list position 0. setData copies the items with the arrow prepended, shifts every section
 * position by one to match, and loads margins and a text paint from resources. filterListItem maps
 * a touch Y to a slot, looks up that slot's list position and label, and passes them to the
 * PinnedHeaderListView.
 */
package com.evtario.appbase.view.listviewfilter;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evtario.appbase.R;

import java.util.ArrayList;

public class IndexBarWithToTopView extends IndexBarView {

    public static final String CHAR_TOP = "↑";
    
    public IndexBarWithToTopView(Context context) {
		super(context);
	}

	public IndexBarWithToTopView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public IndexBarWithToTopView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	/**
     * 功能描述：初始化侧边栏索引列表数据。
     **/
    @Override
    public void setData(PinnedHeaderListView listView, ArrayList<String> listItems, ArrayList<Integer> listSections) {
        if (mListItems != null) {
            mListItems.clear();
        }

        // The caller's list is copied, so inserting the arrow at index 0 leaves it unchanged.
        mListItems = new ArrayList<String>(listItems);
        mListItems.add(0, CHAR_TOP);

        if (mListSections != null) {
            mListSections.clear();
        }
        // Slot 0 points at the arrow, and each given section moves down one place because the
        // arrow now occupies position 0; for example sections [0, 5] become [0, 1, 6].
        mListSections = new ArrayList<Integer>();
        mListSections.add(0);
        for (int sectionIndex : listSections) {
            mListSections.add(sectionIndex + 1); 
        }
        mIndexBarFilter = listView;
        mIndexbarMargin = mContext.getResources().getDimension(R.dimen.index_bar_view_margin);
        mIndexbarMarginTopBottom = mContext.getResources().getDimension(R.dimen.index_bar_view_margin_top_bottom);

        mIndexPaint = new Paint();
        mIndexPaint.setColor(mContext.getResources().getColor(R.color.index_bar_color));
        mIndexPaint.setAntiAlias(true);
        mIndexPaint.setTextSize(mContext.getResources().getDimension(R.dimen.index_bar_view_text_size));
    }

    @Override
    public String getSectionText(int sectionPosition) {
        // Indexes the arrow-prefixed item list, so position 0 yields the arrow.
        return mListItems.get(sectionPosition);
    }

    @Override
    void filterListItem(float sideIndexY) {
        mSideIndexY = sideIndexY;
        // Example: height 600, top/bottom margin 20 and 28 slots give (600 - 40) / 28 = 20 px per
        // slot, so a touch 45 px below the top margin selects slot 2.
        mCurrentSectionPosition = (int) ((mSideIndexY - getTop() - mIndexbarMargin)
                / ((getMeasuredHeight() - mIndexbarMarginTopBottom * 2) / mListSections.size()));

        // Touches above or below the slots are ignored.
        if (mCurrentSectionPosition < 0 || mCurrentSectionPosition >= mListSections.size()) {
            return;
        }

        int position = mListSections.get(mCurrentSectionPosition);
        String previewText = mListItems.get(position);

        mIndexBarFilter.filterList(mSideIndexY, position, previewText);
    }
}
