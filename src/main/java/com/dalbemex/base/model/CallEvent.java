/*
 * Holds one activity record. It has ids for the family group, family tree, party and activity,
 * plus a name, type and content, a creator name and image, vote fields, three long date fields and
 * an attached PersonInfoData. Each method only reads or writes one field, with no checks or
 * defaults, so unset strings and person read null and the dates read 0.
 */
package com.dalbemex.base.model;

public class CallEvent {

    private String familyGroupId;


    private String familyTreeId;

    /**
     * voteItem is a single String; any structure inside it is left to callers.
     */
    private String voteItem;


    /**
     * Stored as a String, not a boolean, so callers must compare its text; no parsing or default
     * happens here.
     */
    private String isNeedVote;
    /**
     * A primitive long, so 0 both means never set and could be a real stored value; the two cannot
     * be told apart.
     */
    private long createdDate;
    private String createrName;

    private String activityContent;
    private String partyId;
    private String activityName;
    private String activityType;
    private String activityId;
    private String createrImgUrl;
    /**
     * beginDate and endDate are set independently, and nothing enforces that endDate is not before
     * beginDate.
     */
    private long beginDate;
    private long endDate;
    /**
     * getPerson returns this reference itself, so edits made through it change the event's person.
     */
    private PersonInfoData person;

    public String getFamilyGroupId() {
        return familyGroupId;
    }

    public void setFamilyGroupId(String familyGroupId) {
        this.familyGroupId = familyGroupId;
    }

    public String getCreaterImgUrl() {
        return createrImgUrl;
    }

    public void setCreaterImgUrl(String createrImgUrl) {
        this.createrImgUrl = createrImgUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getIsNeedVote() {
        return isNeedVote;
    }

    public void setIsNeedVote(String isNeedVote) {
        this.isNeedVote = isNeedVote;
    }

    public String getFamilyTreeId() {
        return familyTreeId;
    }

    public void setFamilyTreeId(String familyTreeId) {
        this.familyTreeId = familyTreeId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getVoteItem() {
        return voteItem;
    }

    public void setVoteItem(String voteItem) {
        this.voteItem = voteItem;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public PersonInfoData getPerson() {
        return person;
    }

    public void setPerson(PersonInfoData person) {
        this.person = person;
    }

}
