/*
 * setData hands over the label list, the section positions within it and the list to drive, and
 * builds the paint. Until it is called, drawing does nothing and touches get the default handling.
 * The bar's height minus a top and bottom margin is split into equal slots, one per section.
 * onDraw centres each section's label in its slot, and a down or move touch maps its y to a slot
 * and asks the list to move to that section's item position.
 */
package com.evtario.appbase.view.listviewfilter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The side index of a list: draws the section labels top to bottom; touching a label moves the
 * list to its section.
 */
public class IndexBarView extends View {

    protected Context mContext;
    protected ArrayList<String> mListItems;
    protected ArrayList<Integer> mListSections;
    protected PinnedHeaderListView mIndexBarFilter;
    protected float mIndexbarMargin;
    protected float mIndexbarMarginTopBottom;
    protected Paint mIndexPaint;
    protected float mSideIndexY;
    /**
     * Stays -1 until the first touch; after that it holds the last computed slot, even one outside
     * the range.
     */
    protected int mCurrentSectionPosition = -1;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setData(PinnedHeaderListView listView, ArrayList<String> listItems, ArrayList<Integer> listSections) {
        mListItems = listItems;
        mListSections = listSections;
        mIndexBarFilter = listView;
        mIndexPaint = new Paint();
        mIndexPaint.setAntiAlias(true);
        invalidate();
    }

    public String getSectionText(int sectionPosition) {
        // mListSections holds item indexes into mListItems, so a section's label is the item at
        // that index.
        return mListItems.get(mListSections.get(sectionPosition));
    }

    void filterListItem(float sideIndexY) {
        mSideIndexY = sideIndexY;
        // Example: height 500, margin 10 and 4 sections give slots of (500 - 20) / 4 = 120; y 250
        // gives (250 - 10) / 120 = 2. The cast truncates toward zero, so y 5, just above the top
        // margin, gives -0.04 and still lands in slot 0.
        mCurrentSectionPosition = (int) ((sideIndexY - mIndexbarMarginTopBottom)
                / ((getMeasuredHeight() - mIndexbarMarginTopBottom * 2) / mListSections.size()));
        // A touch below the last slot, or far enough above the first, gives an out-of-range slot
        // and is ignored.
        if (mCurrentSectionPosition >= 0 && mCurrentSectionPosition < mListSections.size()) {
            int position = mListSections.get(mCurrentSectionPosition);
            mIndexBarFilter.filterList(sideIndexY, position, getSectionText(mCurrentSectionPosition));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListSections == null || mListSections.isEmpty()) {
            return;
        }
        float height = (getMeasuredHeight() - mIndexbarMarginTopBottom * 2) / mListSections.size();
        for (int i = 0; i < mListSections.size(); i++) {
            String text = getSectionText(i);
            // x centres the measured text; y adds half the text size to the slot's midpoint as a
            // rough baseline.
            canvas.drawText(text, (getMeasuredWidth() - mIndexPaint.measureText(text)) / 2,
                    mIndexbarMarginTopBottom + height * i + height / 2 + mIndexPaint.getTextSize() / 2, mIndexPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListSections == null || mListSections.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            filterListItem(event.getY());
        }
        // Returning true keeps the later move events of the gesture coming to this view.
        return true;
    }
}
