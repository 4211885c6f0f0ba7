package com.dalbemex.base.response;

/**
 * The envelope of every message pushed over the IM socket. sendType (IMMessageSendType) and
 * contentType (IMMessageContentType) route it; content is the payload as a JSON string that each
 * handler or subclass parses; senderId describes who sent it, groupId the chat group it belongs
 * to, createTime when it was sent.
 */
public class BasePushResponse {

    private byte sendType;
    private byte contentType;
    /** read by the subclasses, which parse it into their own payload */
    protected String content;
    private Sender senderId;
    private String groupId;
    private long createTime;

    public byte getSendType() {
        return sendType;
    }

    public void setSendType(byte sendType) {
        this.sendType = sendType;
    }

    public byte getContentType() {
        return contentType;
    }

    public void setContentType(byte contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Sender getSenderId() {
        return senderId;
    }

    public void setSenderId(Sender senderId) {
        this.senderId = senderId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The sender of a pushed message: userId is the login id (phone number), userType "TV" for a
     * TV set and "USER" otherwise.
     */
    public static class Sender {

        private String userId;
        private String partyId;
        private String name;
        private String imgUrl;
        private String tvRemarkName;
        private String userType;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTvRemarkName() {
            return tvRemarkName;
        }

        public void setTvRemarkName(String tvRemarkName) {
            this.tvRemarkName = tvRemarkName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
