/*
 * Shows one bill item as a list row. It inflates the item layout into itself and fills the title,
 * a price/quantity/spec line and the cost from a BillArray. setBill rebinds the existing views
 * without inflating again, and getBill lets the activity's click listener find which item was
 * tapped.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvilia.first.R;
import com.evtario.patientbase.bean.BillArray;
import com.seldafen.app.SNSItemView;

public class HospitalizationBillItemView extends SNSItemView {

    private static final String TAG = HospitalizationBillItemView.class.getSimpleName();
    private BillArray mBillArray;

    private TextView mTitle;
    private TextView mCostDetails;
    private TextView mCost;

    /**
     * Leaves the bill null. The layout is built only when onFinishInflate runs, and the fields
     * stay empty until setBill.
     */
    public HospitalizationBillItemView(Context context) {
        super(context);
    }

    public HospitalizationBillItemView(Context context, BillArray bill) {
        super(context);
        this.mBillArray = bill;
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();

    }

    /**
     * Clearing the children first keeps repeated calls from stacking two copies of the layout.
     */
    private void init() {
        removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_hospitalization_item, null);
        mTitle = (TextView) view.findViewById(com.seldafen.R.id.title);
        mCostDetails = (TextView) view.findViewById(R.id.cost_details);
        mCost = (TextView) view.findViewById(R.id.cost);
        addView(view);
        setUI();
    }

    /**
     * With a null bill the views keep whatever they showed before.
     */
    private void setUI() {
        if (mBillArray != null) {
            if (!TextUtils.isEmpty(mBillArray.getItemName())) {
                mTitle.setText(mBillArray.getItemName());
            } else {
                mTitle.setText("");
            }
            // The cost_detail format receives price, quantity and norms in that order.
            String context = String.format(mContext.getString(R.string.cost_detail), mBillArray.getItemPrice(),
                    mBillArray.getItemNum(), mBillArray.getItemNorms());

            // With no norms, any "()" pair is removed from the formatted text.
            if (TextUtils.isEmpty(mBillArray.getItemNorms())) {
                context = context.replace("()", "");
            }

            mCostDetails.setText(context);

            // An empty cost clears the cost text, so a reused row shows no earlier bill's cost.
            if (!TextUtils.isEmpty(mBillArray.getItemCost())) {
                mCost.setText(String.format(mContext.getString(R.string.cost), mBillArray.getItemCost()));
            } else {
                mCost.setText("");
            }

        }
    }

        /**
         * Reuses the already inflated views, so init must have run before this is called.
         */
        public void setBill(BillArray bill) {
            this.mBillArray = bill;
            setUI();
        }

        public BillArray getBill() {
            return mBillArray;
        }
}
