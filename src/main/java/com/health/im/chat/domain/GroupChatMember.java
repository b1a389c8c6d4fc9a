/*
 * Serializable value that travels between screens inside Intent extras. groupRole decides the
 * creator and placeholder checks, and role decides the doctor and patient checks. xbId alone
 * decides equality and hashing, which SelectGroupMemberActivity relies on when it drops existing
 * members from the contact list with contains.
 */
package com.health.im.chat.domain;

import java.io.Serializable;

/**
 * A member of a discussion group, or a pseudo cell of the member grid (groupRole "-1" add,
 * "-2" delete, "-3" blank). Members are the same when their IM ids are.
 */
public class GroupChatMember implements Serializable {

    /**
     * Fixed, so a copy serialized into an Intent extra still reads back after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public static final String GROUP_ROLE_CREATOR = "10";

    private String guid;
    private String xbId;
    private String nickName;
    private String avatar;
    private String role;
    private String groupRole;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getXbId() {
        return xbId;
    }

    public void setXbId(String xbId) {
        this.xbId = xbId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setGroupRole(String groupRole) {
        this.groupRole = groupRole;
    }

    public boolean isAddBtn() {
        return "-1".equals(groupRole);
    }

    public boolean isDeleteBtn() {
        return "-2".equals(groupRole);
    }

    public boolean isBlankBtn() {
        return "-3".equals(groupRole);
    }

    public boolean isCreator() {
        return GROUP_ROLE_CREATOR.equals(groupRole);
    }

    /**
     * Exact, case-sensitive match; a null role is neither doctor nor patient.
     */
    public boolean isDoctor() {
        return "DOCTOR".equals(role);
    }

    public boolean isPatient() {
        return "PATIENT".equals(role);
    }

    @Override
    public boolean equals(Object o) {
        // A member whose xbId is null equals nothing, not even itself, so contains never finds it
        // and such contacts are always offered.
        return o instanceof GroupChatMember && xbId != null && xbId.equals(((GroupChatMember) o).xbId);
    }

    @Override
    public int hashCode() {
        // Hashes by xbId only, to stay consistent with equals; a null xbId hashes to 0.
        return xbId == null ? 0 : xbId.hashCode();
    }
}
