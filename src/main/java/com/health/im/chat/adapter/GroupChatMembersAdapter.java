/*
 * Feeds a grid-style layout of group members, with pseudo-members mixed into the same list: an add
 * button (role "-1"), a delete button (role "-2") and blank fillers (role "-3"). setData lays the
 * list out as the creator, the other members, then whichever add and delete buttons the current
 * member's rights allow. For that reason setCurrentMemberGuid and setIsManager must be called
 * before setData. Delete mode pads the last row with blanks, using the column count from
 * setNumColumns. getData strips all pseudo-members to give only the real ones.
 */
package com.health.im.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.health.im.chat.domain.GroupChatMember;
import com.health.im.chat.widget.GroupChatSettingsMemberView;
import com.seldafen.app.MyBaseAdapter;
import com.seldafen.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class GroupChatMembersAdapter extends MyBaseAdapter<GroupChatMember> {

    private final String TAG = GroupChatMembersAdapter.class.getSimpleName();

    /**
     * Guid of the viewing member; null makes the creator and doctor checks false, leaving only the
     * manager flag to grant rights.
     */
    private String mCurrentMemberGuid;
    private int mNumColumns;
    private boolean isDeleteStatus = false;
    private boolean isManager = false;
    /**
     * Passed to every member view; turned on whenever real members are set or added, and turned
     * off only when common status finds no members left.
     */
    private boolean mDeleteBtnEnable = false;
    private boolean mShowRoleView = false;

    public GroupChatMembersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupChatMember item = mList.get(position);
        ViewHolder holder = null;
        // A new view is bound here and returned straight away.
        if (convertView == null || !(convertView instanceof GroupChatSettingsMemberView)) {
            holder = new ViewHolder();
            GroupChatSettingsMemberView v = new GroupChatSettingsMemberView(mContext);
            v.setIsDelete(isDeleteStatus);
            v.setDeleteBtnEnable(mDeleteBtnEnable);
            v.setShowRoleView(mShowRoleView);
            v.setGroupChatMember(item);
            v.setTag(holder);
            holder.memberView = v;
            return v;
        } else {
            // A recycled view is rebound to this position's item.
            holder = (ViewHolder) convertView.getTag();
            final GroupChatSettingsMemberView v = holder.memberView;
            v.setIsDelete(isDeleteStatus);
            v.setDeleteBtnEnable(mDeleteBtnEnable);
            v.setShowRoleView(mShowRoleView);
            v.setGroupChatMember(mList.get(position));
        }
        return convertView;
    }

    /**
     * Order matters: the creator is moved first, before the buttons are appended, and the rights
     * checks search mList, so the new members must already be in it.
     */
    public void setData(ArrayList<GroupChatMember> list) {
        mList.clear();
        mList.addAll(list);
        setDeleteBtnEnable(list);
        moveCreatorToFirst();
        if (couldAddMember()) {
            mList.add(createAddButton());
        }
        if (couldDeleteMember()) {
            mList.add(createDeleteButton());
        }
        notifyDataSetChanged();
    }

    /**
     * Drops entries already shown (by equals) from the caller's own list, then inserts the rest
     * before the trailing buttons.
     */
    public void addMembers(ArrayList<GroupChatMember> newMemberList) {
        if (newMemberList == null || newMemberList.size() == 0) {
            return;
        }
        for (ListIterator<GroupChatMember> iterator = newMemberList.listIterator(); iterator.hasNext();) {
            GroupChatMember member = iterator.next();
            if (mList.contains(member)) {
                iterator.remove();
            }
        }
        if (newMemberList.size() > 0) {
            if (couldDeleteMember()) {
                // Example: creator, m1, add, delete is four items; index 2 puts the new members
                // right after m1 and before add.
                mList.addAll(getCount() - 2, newMemberList);
            } else {
                mList.addAll(getCount() - 1, newMemberList);
            }
            setDeleteBtnEnable(newMemberList);
            notifyDataSetChanged();
        }
    }

    /**
     * In delete mode a blank is appended for each removed item so the last row stays filled;
     * removing the final real member leaves delete mode.
     */
    public void removeMember(int position) {
        if (position > -1 && position < getCount()) {
            mList.remove(position);
            if (isDeleteStatus()) {
                mList.add(createBlankButton());
            }
            if (getData().size() == 0) {
                toCommonStatus();
            }
            notifyDataSetChanged();
        }
    }

    private GroupChatMember createAddButton() {
        GroupChatMember addBtn = new GroupChatMember();
        addBtn.setGroupRole("-1");
        addBtn.setXbId("add");
        addBtn.setGuid("add");
        return addBtn;
    }

    private GroupChatMember createDeleteButton() {
        GroupChatMember deleteBtn = new GroupChatMember();
        deleteBtn.setGroupRole("-2");
        deleteBtn.setXbId("delete");
        deleteBtn.setGuid("delete");
        return deleteBtn;
    }

    private void createBlankButtons() {
        // Number of blanks needed to fill the last row. Example: 4 columns and 6 items give (4 -
        // 2) % 4 = 2; 8 items give 0. mNumColumns must be set and non-zero first, or the remainder
        // divides by zero.
        int blankCounts = (mNumColumns - (getCount() % mNumColumns)) % mNumColumns;
        for (int i = 0; i < blankCounts; i++) {
            mList.add(createBlankButton());
        }
    }

    private void removeBlankButtons() {
        ListIterator<GroupChatMember> iterator = mList.listIterator();
        while (iterator.hasNext()) {
            if (iterator.next().isBlankBtn()) {
                iterator.remove();
            }
        }
    }

    private GroupChatMember createBlankButton() {
        GroupChatMember blankMember = new GroupChatMember();
        blankMember.setGroupRole("-3");
        // Uses the current count, and each blank is added before the next one is made, so the ids
        // differ: with 6 items the blanks are blankMember6, then blankMember7.
        blankMember.setXbId("blankMember" + getCount());
        blankMember.setGuid("blankMember" + getCount());
        return blankMember;
    }

    /**
     * Does nothing when there are no real members.
     */
    public void toDeleteMemberStatus() {
        if (getData().size() > 0) {
            isDeleteStatus = true;
            createBlankButtons();
            notifyDataSetChanged();
        }
    }

    public void toCommonStatus() {
        isDeleteStatus = false;
        removeBlankButtons();
        if (getData().size() == 0) {
            setDeleteBtnEnable(false);
        }
        notifyDataSetChanged();
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
    }

    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    /**
     * Works on a copy, so mList is untouched; the result holds only members, in display order.
     */
    public ArrayList<GroupChatMember> getData() {
        ArrayList<GroupChatMember> dataList = new ArrayList<>();
        dataList.addAll(mList);
        ArrayList<GroupChatMember> list = new ArrayList<>();
        ListIterator<GroupChatMember> iterator = dataList.listIterator();
        while (iterator.hasNext()) {
            GroupChatMember groupChatMember = iterator.next();
            if (groupChatMember.isAddBtn() || groupChatMember.isDeleteBtn() || groupChatMember.isBlankBtn()) {
                list.add(groupChatMember);
            }
        }
        dataList.removeAll(list);
        return dataList;
    }

    /**
     * Only the first creator found is moved; if there is none, the list order is kept.
     */
    public void moveCreatorToFirst() {
        GroupChatMember creator = null;
        ListIterator<GroupChatMember> iterator = mList.listIterator();
        while (iterator.hasNext()) {
            GroupChatMember groupChatMember = iterator.next();
            if (groupChatMember.isCreator()) {
                creator = groupChatMember;
                iterator.remove();
                break;
            }
        }
        if (creator != null) {
            mList.add(0, creator);
        } else {
            Logger.d(TAG, "creator must not be null");
        }
    }

    /**
     * Linear search by guid; returns null for an empty list or when nothing matches, including
     * when the guid is null.
     */
    public GroupChatMember getItem(String guid) {
        GroupChatMember item = null;
        if (mList == null || mList.size() == 0) {
            Logger.d(TAG, "mList is null or empty");
            return item;
        }
        boolean guidExist = false;
        for (ListIterator<GroupChatMember> iterator = mList.listIterator(); iterator.hasNext();) {
            item = iterator.next();
            if (item.getGuid().equals(guid)) {
                guidExist = true;
                break;
            }
        }
        return guidExist ? item : null;
    }

    public boolean isCreator(String guid) {
        boolean b = false;
        GroupChatMember item = getItem(guid);
        if (item != null) {
            b = item.isCreator();
        } else {
            Logger.d(TAG, "guid " + guid + " not exist");
        }
        return b;
    }

    public boolean isDoctor(String guid) {
        boolean b = false;
        GroupChatMember item = getItem(guid);
        if (item != null) {
            b = item.isDoctor();
        } else {
            Logger.d(TAG, "guid " + guid + " not exist");
        }
        return b;
    }

    public boolean isPatient(String guid) {
        boolean b = false;
        GroupChatMember item = getItem(guid);
        if (item != null) {
            b = item.isPatient();
        } else {
            Logger.d(TAG, "guid " + guid + " not exist");
        }
        return b;
    }

    /**
     * Returns an empty string rather than null when the guid is not found.
     */
    public String getXbId(String guid) {
        String xbId = "";
        GroupChatMember item = getItem(guid);
        if (item != null) {
            xbId = item.getXbId();
        } else {
            Logger.d(TAG, "guid " + guid + " not exist");
        }
        return xbId;
    }

    /**
     * The creator or a manager may delete; adding also allows doctors.
     */
    public boolean couldDeleteMember() {
        return isCreator(mCurrentMemberGuid) || isManager;
    }

    private boolean couldAddMember() {
        return isCreator(mCurrentMemberGuid) || isDoctor(mCurrentMemberGuid) || isManager;
    }

    public String getCurrentMemberGuid() {
        return mCurrentMemberGuid;
    }

    public void setCurrentMemberGuid(String currentMemberGuid) {
        mCurrentMemberGuid = currentMemberGuid;
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    /**
     * Only ever turns the flag on; an empty list leaves it as it was.
     */
    private void setDeleteBtnEnable(List<GroupChatMember> newMemberList) {
        if (newMemberList.size() > 0) {
            mDeleteBtnEnable = true;
        }
    }

    private void setDeleteBtnEnable(boolean deleteBtnEnable) {
        mDeleteBtnEnable = deleteBtnEnable;
    }

    public void setShowRoleView(boolean showRoleView) {
        mShowRoleView = showRoleView;
    }

    public static class ViewHolder {
        GroupChatSettingsMemberView memberView;
    }
}
