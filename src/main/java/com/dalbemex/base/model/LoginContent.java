/*
 * Gathers a log-in answer into one object: top-level session, call-account and app fields, plus
 * the nested UserLogin and PersonInfo. All members are plain getters and setters with no checks,
 * so any part the answer lacks reads as null, false or 0. Callers reach the party id and login id
 * through getUserLogin(), and the age, birth date and family through getPersonInfo(). Each caller
 * must therefore handle those nested objects being null. None of the three classes implements
 * Serializable.
 */
package com.dalbemex.base.model;

/**
 * What a successful log-in returns: the session, the account (userLogin) and person data
 * (personInfo), the video-call account with its server (caas*), the app's download and guide
 * pages, whether the user signed in today and the member level.
 */
public class LoginContent {

    /**
     * sessionID is kept as the plain string received; nothing here stores it elsewhere, expires it
     * or checks it.
     */
    private String sessionID;
    private UserLogin userLogin;
    private PersonInfo personInfo;
    /**
     * The name, password and caasCfg are set independently; nothing here checks that they belong
     * to the same account or that all three are present.
     */
    private String caasUserName;
    private String caasPassword;
    private CaasCfg caasCfg;
    private String appDownloadUrl;
    /**
     * A primitive boolean, so an answer without this field reads as not signed today.
     */
    private boolean todaySigned;
    private String guidePageUrl;
    /**
     * vipLevel is kept as text; nothing here parses it or ranks one level against another.
     */
    private String vipLevel;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public UserLogin getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(UserLogin userLogin) {
        this.userLogin = userLogin;
    }

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public String getCaasUserName() {
        return caasUserName;
    }

    public void setCaasUserName(String caasUserName) {
        this.caasUserName = caasUserName;
    }

    public String getCaasPassword() {
        return caasPassword;
    }

    public void setCaasPassword(String caasPassword) {
        this.caasPassword = caasPassword;
    }

    public CaasCfg getCaasCfg() {
        return caasCfg;
    }

    public void setCaasCfg(CaasCfg caasCfg) {
        this.caasCfg = caasCfg;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public boolean isTodaySigned() {
        return todaySigned;
    }

    public void setTodaySigned(boolean todaySigned) {
        this.todaySigned = todaySigned;
    }

    public String getGuidePageUrl() {
        return guidePageUrl;
    }

    public void setGuidePageUrl(String guidePageUrl) {
        this.guidePageUrl = guidePageUrl;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The account: party id, login id (the mobile number), names, portrait and app role.
     */
    public static class UserLogin {

        private String partyId;
        /**
         * userLoginId and partyId are separate identifiers of the same account, and this class
         * gives no way to derive one from the other.
         */
        private String userLoginId;
        private String nickname;
        private String firstName;
        private String lastName;
        private String headPhotoUrl;
        /**
         * appUserRole is free text; this class applies no list of allowed roles.
         */
        private String appUserRole;

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public String getUserLoginId() {
            return userLoginId;
        }

        public void setUserLoginId(String userLoginId) {
            this.userLoginId = userLoginId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getHeadPhotoUrl() {
            return headPhotoUrl;
        }

        public void setHeadPhotoUrl(String headPhotoUrl) {
            this.headPhotoUrl = headPhotoUrl;
        }

        public String getAppUserRole() {
            return appUserRole;
        }

        public void setAppUserRole(String appUserRole) {
            this.appUserRole = appUserRole;
        }
    }

    /**
     * The person: age, gender, birth date (ms, 0 when unknown), family and whether the
     * several-friends-at-once adding was used.
     */
    public static class PersonInfo {

        /**
         * age is stored as sent and is not derived from birthDate, so the two can disagree if only
         * one of them is updated.
         */
        private int age;
        private String gender;
        /**
         * A long, so millisecond values beyond the int range fit; nothing here converts or checks
         * it.
         */
        private long birthDate;
        private String familyId;
        /**
         * A primitive boolean, false until set, so a missing value reads the same as not used.
         */
        private boolean muiltiFriendAddUsed;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public long getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(long birthDate) {
            this.birthDate = birthDate;
        }

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public boolean isMuiltiFriendAddUsed() {
            return muiltiFriendAddUsed;
        }

        public void setMuiltiFriendAddUsed(boolean muiltiFriendAddUsed) {
            this.muiltiFriendAddUsed = muiltiFriendAddUsed;
        }
    }
}
