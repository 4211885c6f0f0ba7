/*
 * Stores one row of the private-message list as an ActiveAndroid table row. Every field is a
 * column whose name is fixed in its annotation, so Java names can change without moving stored
 * data, but changing a name= string points the field at a different column. One wide row serves
 * every message kind, and the columns a kind never sets keep their defaults: null for text, 0 for
 * numbers and false for flags.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One row of the private-message list of the logged-in user (loginPartyId): a chat, a group
 * chat, an application, a notice. msgType (MajorEventType) says which; userLoginId, groupChatId
 * and activityId find the row again when the next message of the same source arrives.
 */
@Table(name = "_table_private_msg")
public class TablePrivateMsg extends BaseTable {

    /** MajorEventType value of the row */
    @Column(name = "msgType")
    private int msgType;

    /** title shown in the list */
    @Column(name = "msgName")
    private String msgName;

    /** last message text */
    @Column(name = "msgContent")
    private String msgContent;

    /** portrait address */
    @Column(name = "msgPortrait")
    private String msgPortrait;

    /**
     * An int that starts at 0 for a new row; nothing here bounds it.
     */
    @Column(name = "unreadCount")
    private int unreadCount;

    /** login id of the other side */
    @Column(name = "userLoginId")
    private String userLoginId;

    /** party id of the other side */
    @Column(name = "partyId")
    private String partyId;

    /** id the row stands for (login id, group id, family id...) */
    @Column(name = "commonId")
    private String commonId;

    /** UserType value of the other side */
    @Column(name = "userType")
    private int userType;

    /**
     * Kept in its own column apart from msgName; nothing here picks which of the two is shown.
     */
    @Column(name = "tvRemarkName")
    private String tvRemarkName;

    /**
     * A String, so its values are compared as text; nothing here lists them.
     */
    @Column(name = "gender")
    private String gender;

    /**
     * age and birthDate are stored separately, and nothing here derives one from the other, so a
     * row can hold an age that no longer matches birthDate.
     */
    @Column(name = "age")
    private int age;

    /**
     * Reads 0 when never set; nothing here converts it to a date.
     */
    @Column(name = "birthDate")
    private long birthDate;

    @Column(name = "remark")
    private String remark;

    /** raw JSON of the notice */
    @Column(name = "expand")
    private String expand;

    /** whether the user still has to answer it */
    @Column(name = "isNeedProcess")
    private boolean isNeedProcess;

    /** hidden from the list but kept */
    @Column(name = "softDelete")
    private boolean softDelete;

    @Column(name = "groupChatId")
    private String groupChatId;

    @Column(name = "groupChatName")
    private String groupChatName;

    /** JSON of the members */
    @Column(name = "groupChatMember")
    private String groupChatMember;

    @Column(name = "activityId")
    private String activityId;

    @Column(name = "activityName")
    private String activityName;

    @Column(name = "activityContent")
    private String activityContent;

    /** name of the creator */
    @Column(name = "name")
    private String name;

    /**
     * Paired with name above, which holds the creator's name; both are null until set.
     */
    @Column(name = "createrImgUrl")
    private String createrImgUrl;

    /**
     * createdDate and endDate read 0 when never set; nothing here compares them.
     */
    @Column(name = "createdDate")
    private long createdDate;

    @Column(name = "endDate")
    private long endDate;

    /**
     * A String, not a boolean, so it is tested by value and reads null when unset.
     */
    @Column(name = "isNeedVote")
    private String isNeedVote;

    /**
     * orderId, productId and storeId are separate text columns, and nothing here checks that they
     * belong together.
     */
    @Column(name = "orderId")
    private String orderId;

    @Column(name = "productId")
    private String productId;

    @Column(name = "storeId")
    private String storeId;

    public int getMsgType() {
        return msgType;
    }

    /**
     * Stored as a plain int, so any value is accepted; nothing here checks it against
     * MajorEventType.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgPortrait() {
        return msgPortrait;
    }

    public void setMsgPortrait(String msgPortrait) {
        this.msgPortrait = msgPortrait;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Writes the count as given; any increment or reset happens in the caller.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getCommonId() {
        return commonId;
    }

    /**
     * One column holds ids of several kinds, so its value alone may not tell rows apart; msgType
     * says which kind it is.
     */
    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * A plain int like msgType; nothing here checks it against UserType, and 0 is what an unset
     * row reads.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTvRemarkName() {
        return tvRemarkName;
    }

    public void setTvRemarkName(String tvRemarkName) {
        this.tvRemarkName = tvRemarkName;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExpand() {
        return expand;
    }

    /**
     * Stored as given; nothing here parses it.
     */
    public void setExpand(String expand) {
        this.expand = expand;
    }

    public boolean isNeedProcess() {
        return isNeedProcess;
    }

    /**
     * Bean naming reads this class's getter as the property needProcess but this setter as
     * isNeedProcess; the stored column comes from the field's annotation, not from these names.
     */
    public void setIsNeedProcess(boolean isNeedProcess) {
        this.isNeedProcess = isNeedProcess;
    }

    public boolean isSoftDelete() {
        return softDelete;
    }

    /**
     * Setting this keeps the row and its data; only the flag changes.
     */
    public void setSoftDelete(boolean softDelete) {
        this.softDelete = softDelete;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public String getGroupChatMember() {
        return groupChatMember;
    }

    /**
     * Stored as one text column; nothing here parses or checks the JSON, so a reader parses it on
     * each use.
     */
    public void setGroupChatMember(String groupChatMember) {
        this.groupChatMember = groupChatMember;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreaterImgUrl() {
        return createrImgUrl;
    }

    public void setCreaterImgUrl(String createrImgUrl) {
        this.createrImgUrl = createrImgUrl;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getIsNeedVote() {
        return isNeedVote;
    }

    public void setIsNeedVote(String isNeedVote) {
        this.isNeedVote = isNeedVote;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
