/*
 * Describes one member node in a family tree: login, party and family ids, display names, avatar,
 * relation type and several flags. getCallName falls back to getNickname, and getNickname falls
 * back to "未命名", so displayed names are never null. gender also reads as "" when null.
 */
package com.dalbemex.base.model;

public class NodeMember {
    private String userLoginId;
    private String gender;
    private String treeNodeId;
    /**
     * This flag is set independently of birthDate; nothing here computes one from the other.
     */
    private boolean birthday; // 是否生日
    private boolean activeUser; // 是否激活用户
    /**
     * visible and isNodeOwner are strings, not booleans, so callers must compare them as text.
     */
    private String visible; // 0 不可见
    private String isNodeOwner; // "N"; Y 意味着是当前这个家庭群的 拥有者
    private String partyId;
    private String familyId; // 家族ID
    private boolean clickable;

    /**
     * Defaults to 0 when unset.
     */
    private long birthDate;
    private String callName;
    private String nickname;
    private String imgUrl; // 头像
    private String relaitveTypeId; // 关系父亲、母亲

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getGender() {
        // A null gender reads as "", so string comparisons on it are safe from null.
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIsNodeOwner() {
        return isNodeOwner;
    }

    public void setIsNodeOwner(String isNodeOwner) {
        this.isNodeOwner = isNodeOwner;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getTreeNodeId() {
        return treeNodeId;
    }

    public void setTreeNodeId(String treeNodeId) {
        this.treeNodeId = treeNodeId;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getCallName() {
        // Resolves the display name in two steps. A null callName falls through to getNickname,
        // which itself falls through to "未命名". Example: callName null and nickname "Li" gives
        // "Li"; with both null it gives "未命名". An empty callName is returned as it is.
        return callName == null ? getNickname() : callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getNickname() {
        // Only null triggers the fallback; an empty nickname is returned as "".
        return nickname == null ? "未命名" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRelaitveTypeId() {
        return relaitveTypeId;
    }

    public void setRelaitveTypeId(String relaitveTypeId) {
        this.relaitveTypeId = relaitveTypeId;
    }

    public boolean isActiveUser() {
        return activeUser;
    }

    public void setActiveUser(boolean activeUser) {
        this.activeUser = activeUser;
    }

    public boolean isBirthday() {
        return birthday;
    }

    public void setBirthday(boolean birthday) {
        this.birthday = birthday;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

}
