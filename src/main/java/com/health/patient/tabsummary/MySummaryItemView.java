/*
 * Draws one summary row from a page item, at a fixed height taken from a dimension resource. init
 * inflates the row, sets its size, caches its children and calls setUI, and setItem replaces the
 * item and redraws. When the status flag is set, the row uses the item's disabled icon, the
 * secondary text color and a bordered background. Badges combine stored counts: one row id reads a
 * single key and another sums three.
 */
package com.health.patient.tabsummary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.health.im.AppSharedPreferencesHelper;
import com.norvilia.first.R;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

public class MySummaryItemView extends SNSItemView {
    private ImageView ivPhoto;
    private RelativeLayout mRootView;
    private TextView tvName;
    private ImageView redpoint;

    private FirstPageItemInfo mPageItem;

    /**
     * The child views exist only after init, which this constructor leaves to onFinishInflate, so
     * setUI must not run before that.
     */
    public MySummaryItemView(Context context) {
        super(context);
    }

    public MySummaryItemView(Context context, FirstPageItemInfo pageItem) {
        super(context);
        mPageItem = pageItem;
        init();
    }

    public void setItem(FirstPageItemInfo pageItem) {
        mPageItem = pageItem;
        setUI();
    }

    public FirstPageItemInfo getItem() { return mPageItem; }

    public String getType() {
        return mPageItem != null ? mPageItem.getFuncionid() : "";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        removeAllViews();

        final View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.summary_doctor_item, null);
        // The params are set here because inflating with a null parent drops the layout root's own
        // size attributes. This gives each row full width and first_page_item_height.
        convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.first_page_item_height)));
        addView(convertView);

        mRootView = (RelativeLayout)convertView.findViewById(com.health.im.R.id.root_layout);
        ivPhoto = (ImageView) convertView.findViewById(com.health.im.R.id.iv_photo_default);
        tvName = (TextView) convertView.findViewById(com.health.im.R.id.tv_title);
        redpoint = (ImageView) convertView.findViewById(com.health.im.R.id.redpoint);
        setUI();
    }

    public void setUI() {
        if (mPageItem != null) {
            tvName.setText(mPageItem.getTitle());

            String icon;
            int nameColor;
            // The status flag picks the disabled icon; otherwise the default icon is used.
            if (mPageItem.isStatus()) {
                icon = mPageItem.getDisableicon();
                nameColor = com.seldafen.R.color.default_sec_color;
                mRootView.setBackgroundResource(com.health.im.R.drawable.firstpage_item_border);
            } else {
                icon = mPageItem.getDefaulticon();
                nameColor = R.color.primary_text_color;
                mRootView.setBackgroundResource(com.health.im.R.drawable.firstpage_list_selector);
            }

            tvName.setTextColor(getResources().getColor(nameColor));

            // There is no enableIcon check here. An empty icon name, or one that matches no
            // drawable, gives no image.
            int resID = TextUtils.isEmpty(icon) ? 0 : getResources().getIdentifier(icon,
                    "drawable", getContext().getPackageName());
            Drawable image = resID == 0 ? null : getResources().getDrawable(resID);

            // When no drawable is found, the view keeps whatever image it showed before.
            if (image != null) {
                ivPhoto.setImageDrawable(image);
            }

            //区分是否显示红点
            if(TextUtils.equals("guahaojiaofei", mPageItem.getFuncionid())) {
                if(AppSharedPreferencesHelper.getRedPointCount("zaixianjiaofei") > 0){
                    redpoint.setVisibility(View.VISIBLE);
                }else {
                    redpoint.setVisibility(View.GONE);
                }
            }else if(TextUtils.equals("wodebingli", mPageItem.getFuncionid())){
                // The three counts are summed, so 0 + 2 + 0 = 2 shows the badge and all zeros hide
                // it.
                int count=0;
                count=AppSharedPreferencesHelper.getRedPointCount("jianchabaogao");
                count+=AppSharedPreferencesHelper.getRedPointCount("tijianbaogao");
                count+=AppSharedPreferencesHelper.getRedPointCount("jianyanbaogao");
                if(count > 0){
                    redpoint.setVisibility(View.VISIBLE);
                }else {
                    redpoint.setVisibility(View.GONE);
                }
            } else {
                // Every other id hides the badge explicitly, so a redrawn row never keeps an
                // earlier one.
                redpoint.setVisibility(View.GONE);
            }
        } else {
            Logger.e("mUser is null");
        }
    }
}
