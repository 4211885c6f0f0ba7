package com.dalbemex.base.model.New;

/**
 * A comment on a family picture. otherId is the picture's id, parentId the comment answered
 * (null for a top-level comment) and bizType the kind of item commented on (0 = picture).
 */
public class ContentAdditionDetail {

    private String content;
    private int bizType;
    private String otherId;
    private String parentId;
    private long createDateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }
}
