/*
 * Carries one care-home member in a nested Content, beside what BaseResponse holds; content is
 * null until set. The member's fields are plain values, except the phone, which is a nested
 * TelePhone object, and the two boxed membership flags.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.TelePhone;

/**
 * The answer to queryOldManInfo: one care-home member.
 */
public class QueryMemberResponse extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The member: name, gender, age, picture, phone, when registered, and whether the member belongs to the user's care home or to another.
     */
    public static class Content {
        private String partyId;
        /**
         * First and last name are kept apart; nothing here joins them.
         */
        private String firstName;
        private String lastName;
        private String gender;
        /**
         * An int, so it reads 0 when never set rather than showing that it is missing.
         */
        private int age;
        private String profileImgUrl;
        /**
         * A nested object that stays null until set, so check it before reading its parts.
         */
        private TelePhone telePhone;
        /**
         * Reads 0 when never set; nothing here converts it to a date.
         */
        private long createdDate;
        /**
         * A boxed Boolean, so it has three states: true, false, or null when unset. Unboxing a
         * null one, as in if (getInMyGera()), throws NullPointerException.
         */
        private Boolean inMyGera;
        /**
         * Boxed like inMyGera, with the same null case; the two flags are separate fields, and
         * nothing here keeps them from both being true.
         */
        private Boolean inOtherGera;

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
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

        public String getProfileImgUrl() {
            return profileImgUrl;
        }

        public void setProfileImgUrl(String profileImgUrl) {
            this.profileImgUrl = profileImgUrl;
        }

        public TelePhone getTelePhone() {
            return telePhone;
        }

        public void setTelePhone(TelePhone telePhone) {
            this.telePhone = telePhone;
        }

        public long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public Boolean getInMyGera() {
            return inMyGera;
        }

        public void setInMyGera(Boolean inMyGera) {
            this.inMyGera = inMyGera;
        }

        public Boolean getInOtherGera() {
            return inOtherGera;
        }

        public void setInOtherGera(Boolean inOtherGera) {
            this.inOtherGera = inOtherGera;
        }
    }
}
