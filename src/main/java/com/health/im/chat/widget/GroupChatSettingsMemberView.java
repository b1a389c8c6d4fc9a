/*
 * Renders one cell of a group-settings member grid, either a real member with avatar, name and
 * optional role icon, or a placeholder cell acting as an add, delete or blank button. The layout
 * is inflated on construction and again in onFinishInflate, each time replacing the child views;
 * setUI then paints the cell from the current member and flags. Flags set through setIsDelete,
 * setDeleteBtnEnable and setShowRoleView take effect only on the next setUI call, so callers set
 * them before setGroupChatMember or call setUI afterwards.
 */
package com.health.im.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.im.R;
import com.health.im.chat.domain.GroupChatMember;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

public class GroupChatSettingsMemberView extends SNSItemView {

    private static final String TAG = GroupChatSettingsMemberView.class
                                    .getSimpleName();

    /**
     * Member shown by this cell; while it is null, setUI logs an error and leaves the views
     * untouched.
     */
    private GroupChatMember mGroupChatMember;
    private TextView mNameView;
    private ImageView mAvatarView;
    private ImageView mDeleteIconView;
    private ImageView mRoleView;/* 身份图标 */

    /** 删除头像本身是否可点击 */
    private boolean mDeleteBtnEnable = true;
    /** 是否处于删除群组成员模式 */
    private boolean mIsDelete;
    /** 是否显示身份图标（医生、患者） */
    private boolean mShowRoleView = false;

    public GroupChatSettingsMemberView(Context context) {
        super(context);
        init();
    }

    public void setGroupChatMember(GroupChatMember member) {
        mGroupChatMember = member;
        setUI();
    }

    public void setIsDelete(boolean isDelete) {
        mIsDelete = isDelete;
    }

    public void setDeleteBtnEnable(boolean enable) {
        mDeleteBtnEnable = enable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Just init the UI but not set it
     */
    private void init() {
        // Clears earlier children so that a second init, from the constructor and then
        // onFinishInflate, does not stack two copies of the layout.
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflated with a null parent, so the layout_ attributes of the XML root are not applied
        // and addView uses default layout params.
        View convertView = inflater.inflate(R.layout.group_chat_member, null);
        addView(convertView);

        mNameView = (TextView) convertView.findViewById(R.id.member_name);
        mAvatarView = (ImageView) convertView.findViewById(R.id.member_avatar);
        mDeleteIconView = (ImageView) convertView
                .findViewById(R.id.delete_icon);
        mRoleView = (ImageView) convertView.findViewById(R.id.role_view);
    }

    /**
     * Set UI
     */
    public void setUI() {
        // Each call first resets visibility, since the same view may be rebound to a different
        // kind of member and would otherwise keep the old state.
        if (mGroupChatMember != null) {
            mNameView.setVisibility(View.VISIBLE);
            mAvatarView.setVisibility(View.VISIBLE);
            mDeleteIconView.setVisibility(View.INVISIBLE);
            mRoleView.setVisibility(View.INVISIBLE);/* 默认不显示身份图标 */

            if (mGroupChatMember.isAddBtn()) {
                mAvatarView
                        .setImageResource(R.drawable.btn_group_chat_add_member);
                // In delete mode the add and delete buttons hide, leaving only members and their
                // delete badges visible.
                mAvatarView.setVisibility(mIsDelete ? View.INVISIBLE
                        : View.VISIBLE);
                mNameView.setVisibility(View.INVISIBLE);
            } else if (mGroupChatMember.isDeleteBtn()) {
                // mDeleteBtnEnable only swaps the icon here; nothing in this class blocks clicks
                // on the cell.
                if (mDeleteBtnEnable) {
                    mAvatarView
                            .setImageResource(R.drawable.btn_group_chat_delete_member);
                } else {
                    mAvatarView
                            .setImageResource(R.drawable.btn_delete_member_unavailable);
                }
                mAvatarView.setVisibility(mIsDelete ? View.INVISIBLE
                        : View.VISIBLE);
                mNameView.setVisibility(View.INVISIBLE);
            } else if (mGroupChatMember.isBlankBtn()) {
                // Blank cells keep their place in the grid because INVISIBLE, unlike GONE, still
                // takes layout room.
                mAvatarView.setVisibility(View.INVISIBLE);
                mNameView.setVisibility(View.INVISIBLE);
            } else {
                // Set the avatar
                String url = mGroupChatMember.getAvatar();
                // An empty or null avatar URL falls back to the bundled default image instead of
                // starting a load.
                if (!TextUtils.isEmpty(url)) {
                    displayImage(url, mAvatarView);
                } else {
                    mAvatarView.setImageResource(R.drawable.default_avatar);
                }

                /* 显示医生/患者图标 */
                if (mShowRoleView) {
                    mRoleView.setVisibility(View.VISIBLE);
                    // A member who is neither doctor nor patient gets no role icon.
                    if (mGroupChatMember.isDoctor()) {
                        mRoleView.setImageResource(R.drawable.role_doctor);
                    } else if (mGroupChatMember.isPatient()) {
                        mRoleView.setImageResource(R.drawable.role_patient);
                    } else {
                        mRoleView.setVisibility(View.INVISIBLE);
                    }
                }

                mNameView.setText(mGroupChatMember.getNickName());

                // The creator never gets a delete badge, even in delete mode.
                if (mIsDelete && !mGroupChatMember.isCreator()) {
                    mDeleteIconView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Logger.e("GroupChatMember is null");
        }
    }

    /* 设置是否显示医生/患者图标 */
    public void setShowRoleView(boolean showRoleView) {
        mShowRoleView = showRoleView;
    }
}
