/*
 * Draws one category navigation row from a page item: its title, icon, a distinct look when the
 * status flag is set, and an optional red badge. init inflates the row layout, caches its children
 * and calls setUI, and setItem swaps the item and calls setUI again, which is how the adapter
 * reuses a row. With the status flag set, the row gets a bordered background, the secondary text
 * color and a prompt in place of the arrow. Badges come from stored red-point counts for three
 * function ids.
 */
package com.health.patient.tabsummary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

public class CategoryNavigationItemView extends SNSItemView {

    private ImageView ivPhoto;
    private TextView tvName;
    private TextView tv_dev_prompt;
    private ImageView iv_right_arrow;
    private View root_layout;
    private ImageView redpoint;
    private FirstPageItemInfo mPageItem;

    /**
     * The child views exist only after init, which this constructor leaves to onFinishInflate, so
     * setUI must not run before that.
     */
    public CategoryNavigationItemView(Context context) {
        super(context);
    }

    public CategoryNavigationItemView(Context context, FirstPageItemInfo pageItem) {
        super(context);
        mPageItem = pageItem;
        init();
    }

    public void setItem(FirstPageItemInfo pageItem) {
        mPageItem = pageItem;
        setUI();
    }

    public FirstPageItemInfo getItem() { return mPageItem; }

    /**
     * This returns an empty string, not null, when no item is set, so callers can compare it
     * directly.
     */
    public String getType() {
        return mPageItem != null ? mPageItem.getFuncionid() : "";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        // Clearing the children first means a repeated init replaces the inflated row instead of
        // adding a second one.
        removeAllViews();

        final View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.category_navigation_item, null);
        addView(convertView);

        root_layout = convertView.findViewById(R.id.root_layout);
        ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo_default);
        tvName = (TextView) convertView.findViewById(R.id.tv_title);
        tv_dev_prompt = (TextView) convertView.findViewById(R.id.tv_dev_prompt);
        iv_right_arrow= (ImageView) convertView.findViewById(R.id.iv_right_arrow);
        redpoint = (ImageView) convertView.findViewById(R.id.redpoint);
        setUI();
    }

    public void setUI() {
        if (mPageItem != null) {
            tvName.setText(mPageItem.getTitle());

            int nameColor;
            if (mPageItem.isStatus()) {
                root_layout.setBackgroundResource(R.drawable.firstpage_item_border);
                nameColor = com.seldafen.R.color.default_sec_color;
                iv_right_arrow.setVisibility(View.GONE);
                tv_dev_prompt.setVisibility(View.VISIBLE);
            } else {
                root_layout.setBackgroundResource(R.drawable.firstpage_list_selector);
                nameColor = com.norvilia.first.R.color.primary_text_color;
                iv_right_arrow.setVisibility(View.VISIBLE);
                tv_dev_prompt.setVisibility(View.GONE);
            }

            // The color resource id was chosen above by the status flag and is resolved here.
            tvName.setTextColor(getResources().getColor(nameColor));

            String icon = mPageItem.getDefaulticon();
            // Disabled icons or a missing icon name hide the image.
            if (!mPageItem.enableIcon() || TextUtils.isEmpty(icon)) {
                if(ivPhoto !=null)
                    ivPhoto.setVisibility(View.GONE);
            }else{
                // getIdentifier treats the icon string as a drawable name in this package and
                // returns 0 when no such drawable exists, which leaves image null.
                int resID = getResources().getIdentifier(icon,
                        "drawable", getContext().getPackageName());
                Drawable image = resID == 0 ? null : getResources().getDrawable(resID);
                // The image is made visible only here, so with no drawable of that name the
                // previous image and visibility remain.
                if (image != null) {
                    ivPhoto.setImageDrawable(image);
                    ivPhoto.setVisibility(View.VISIBLE);
                }
            }

            // Each of the three ids reads the count stored under the same key: a count of 3 shows
            // the badge and 0 hides it. Every branch sets the visibility so a reused row drops a
            // badge left over from its previous item.
            if (TextUtils.equals("zaixianjiaofei", mPageItem.getFuncionid())) {
                if(AppSharedPreferencesHelper.getRedPointCount("zaixianjiaofei") > 0){
                    redpoint.setVisibility(View.VISIBLE);
                }else {
                    redpoint.setVisibility(View.GONE);
                }
            }else if(TextUtils.equals("jianyanbaogao", mPageItem.getFuncionid())){
                if(AppSharedPreferencesHelper.getRedPointCount("jianyanbaogao")> 0){
                    redpoint.setVisibility(View.VISIBLE);
                }else {
                    redpoint.setVisibility(View.GONE);
                }
            }else if(TextUtils.equals("jianchabaogao", mPageItem.getFuncionid())){
                if(AppSharedPreferencesHelper.getRedPointCount("jianchabaogao") > 0){
                    redpoint.setVisibility(View.VISIBLE);
                }else {
                    redpoint.setVisibility(View.GONE);
                }
            }else {
                redpoint.setVisibility(View.GONE);
            }
        } else {
            // Without an item, the row keeps whatever it showed before and only an error is
            // logged.
            Logger.e("mUser is null");
        }
    }
}
