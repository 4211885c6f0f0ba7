package com.dalbemex.base.model;

import com.dalbemex.base.model.family.MemberInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A friend application: who applies (login id, party id, name, portrait, gender, age, birth date)
 * and its text, as the push of an application carries it. The answer to the same-member check
 * adds whether the two family trees must be merged and the members they share.
 */
public class FriendNotifyContent implements Serializable {
    private String userLoginId;
    private UserId userId;
    private String firstName;
    private String profileImgUrl;
    private String text;
    private String gender;
    private int age;
    private long birthDate;
    private boolean needMerge;
    private List<MemberInfo> memberList;

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public UserId getUserId() {
        return userId;
    }

    public void setUserId(UserId userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public boolean isNeedMerge() {
        return needMerge;
    }

    public void setNeedMerge(boolean needMerge) {
        this.needMerge = needMerge;
    }

    public List<MemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }

    /**
     * The applicant's ids.
     */
    public static class UserId implements Serializable {
        private String partyId;

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }
    }
}
