/*
 * One friend or contact record that ActiveAndroid stores in "friend_table", with only the @Column
 * fields persisted. The selection and display flags, the first letter and the name field stay in
 * memory only. Display names come from a chain of fallbacks: family call name, then name, then
 * remark name, then surname plus given name, and finally the login id. Most string getters turn
 * null into "", and gender defaults to "M".
 */
package com.dalbemex.base.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 朋友的拆分
 */
@Table(name = "friend_table")
public class Friend extends Model implements Serializable {

    @Column
    private String familyTreeMemberId;// 人物ID
    @Column
    private String userLoginId; // 用户登录账号
    @Column
    private String callName; // 称呼
    @Column
    private String firstName; // 名
    @Column
    private String lastName; // 姓
    @Column
    private String familyCallName;// 人物家族称谓
    @Column
    private long birthDate; // 出生日期
    @Column
    private String nickname; // 昵称
    @Column
    private String gender; // 性别
    @Column
    private String geneValue;
    @Column
    private String partyId; // 用户ID
    @Column
    private String deviceId; // 用户设备
    @Column
    private String profileImgUrl; // 好友头像
    @Column
    private boolean healthAttention;
    @Column
    private boolean activedOnFamilyTree; // 目前朋友是否在族谱主线上
    @Column
    private String remarkName; // 备注名字
    @Column
    private String intimacy; // 亲密度
    @Column
    private boolean tvUser; // 是否是tv用户
    /**
     * Starts as "" so a Friend built in code with no source reads "" rather than null; the setter
     * can still store null, and the getter returns it unchanged.
     */
    @Column
    private String sourceEnumId = "";// 好友的来源 无为空
    /**
     * 是否选中
     */
    private boolean isSelected;
    private boolean isButton;
    public boolean isChildSelected;

    @Column
    private String tvRemarkName = "";

    /**
     * 是否已是成员
     */

    private boolean isAlreadyMember;

    /**
     * This flag is not a column; it is kept only on this instance.
     */
    private boolean hasNewHealthData;

    public int getHealthAttentionStatus() {
        return healthAttentionStatus;
    }

    public void setHealthAttentionStatus(int healthAttentionStatus) {
        this.healthAttentionStatus = healthAttentionStatus;
    }

    @Column
    private int healthAttentionStatus;

    private boolean isExclude;// 是否排除之前选择好的人员再次显示，true 排除 false不排除

    public boolean isExclude() {
        return isExclude;
    }

    public void setExclude(boolean exclude) {
        isExclude = exclude;
    }

    public boolean isHasNewHealthData() {
        return hasNewHealthData;
    }

    public void setHasNewHealthData(boolean hasNewHealthData) {
        this.hasNewHealthData = hasNewHealthData;
    }

    // 是否显示title
    private boolean isShowTitle;

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public String getTvRemarkName() {
        return tvRemarkName;
    }

    public void setTvRemarkName(String tvRemarkName) {
        this.tvRemarkName = tvRemarkName;
    }

    public String getSourceEnumId() {
        return sourceEnumId;
    }

    public void setSourceEnumId(String sourceEnumId) {
        this.sourceEnumId = sourceEnumId;
    }

    /**
     * Not a column; the getter returns "" when unset.
     */
    private String firstLetter;

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isButton() {
        return isButton;
    }

    public void setButton(boolean button) {
        isButton = button;
    }

    public String getGender() {
        // Null or "" both read as "M", so a friend with no stored gender is treated as male by any
        // code that checks this value.
        return TextUtils.isEmpty(gender) ? "M" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFamilyCallName() {
        // This is the first step of the fallback chain. If no family call name is set, getName
        // supplies the text, so this getter returns "" only when the remark name, surname, given
        // name and login id are all empty.
        return TextUtils.isEmpty(familyCallName) ? getName() : familyCallName;
    }

    public void setFamilyCallName(String familyCallName) {
        this.familyCallName = familyCallName;
    }

    public String getName() {
        // This reads getRemarkName and not the raw field, so a blank remark name already falls
        // back to surname plus given name. The login id is used only when that result is also
        // empty. For example, with remarkName null, lastName "Wang" and firstName "Wei", the
        // result is "WangWei". If all three are empty and userLoginId is "u1", the result is "u1".
        return TextUtils.isEmpty(getRemarkName()) ? getUserLoginId() : getRemarkName();
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name; // 姓名

    public boolean isActivedOnFamilyTree() {
        return activedOnFamilyTree;
    }

    public void setActivedOnFamilyTree(boolean activedOnFamilyTree) {
        this.activedOnFamilyTree = activedOnFamilyTree;
    }

    public String getCallName() {
        return callName == null ? "" : callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFamilyTreeMemberId() {
        return familyTreeMemberId == null ? "" : familyTreeMemberId;
    }

    public void setFamilyTreeMemberId(String familyTreeMemberId) {
        this.familyTreeMemberId = familyTreeMemberId;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGeneValue() {
        return geneValue == null ? "" : geneValue;
    }

    public void setGeneValue(String geneValue) {
        this.geneValue = geneValue;
    }

    public boolean isHealthAttention() {
        return healthAttention;
    }

    public void setHealthAttention(boolean healthAttention) {
        this.healthAttention = healthAttention;
    }

    public String getIntimacy() {
        return intimacy == null ? "" : intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        // A null or empty nickname falls back to the given name alone, which is "" when that is
        // also null.
        return TextUtils.isEmpty(nickname) ? getFirstName() : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPartyId() {
        return partyId == null ? "" : partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getProfileImgUrl() {
        return profileImgUrl == null ? "" : profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public String getRemarkName() {
        // A blank remark name becomes lastName followed by firstName with no separator, for
        // example "Wang" + "Wei" = "WangWei"; each part is "" when null, so the result is never
        // null.
        return TextUtils.isEmpty(remarkName) ? getLastName() + getFirstName() : remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public boolean isTvUser() {
        return tvUser;
    }

    public void setTvUser(boolean tvUser) {
        this.tvUser = tvUser;
    }

    public String getUserLoginId() {
        return userLoginId == null ? "" : userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public boolean isChildSelected() {
        return isChildSelected;
    }

    public void setIsChildSelected(boolean isChildSelected) {
        // The field is also public, so other code can write it directly and skip this setter.
        this.isChildSelected = isChildSelected;
    }

    public String getFirstLetter() {
        return firstLetter == null ? "" : firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isAlreadyMember() {
        return isAlreadyMember;
    }

    public void setIsAlreadyMember(boolean isAlreadyMember) {
        this.isAlreadyMember = isAlreadyMember;
    }
}
