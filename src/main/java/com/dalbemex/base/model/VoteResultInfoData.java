/*
 * One voter entry: a partyId plus a PersonVO holding the person's data, full profile image URL and
 * nickname.
 */
package com.dalbemex.base.model;

public class VoteResultInfoData {
    private String partyId;
    private PersonVO personVO;

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public PersonVO getPersonVO() {
        return personVO;
    }

    public void setPersonVO(PersonVO personVO) {
        this.personVO = personVO;
    }

    /**
     * PersonVO is an inner non-static class, so creating one needs an enclosing VoteResultInfoData
     * instance. Its fields are null until set, and its getters return them unchanged.
     */
    public class PersonVO {
        private PersonInfoData person;

        private String fullProfileImgUrl;

        private String nickname;

        public PersonInfoData getPerson() {
            return person;
        }

        public void setPerson(PersonInfoData person) {
            this.person = person;
        }

        public String getFullProfileImgUrl() {
            return fullProfileImgUrl;
        }

        public void setFullProfileImgUrl(String fullProfileImgUrl) {
            this.fullProfileImgUrl = fullProfileImgUrl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
