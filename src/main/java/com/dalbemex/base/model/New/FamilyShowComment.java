package com.dalbemex.base.model.New;

/**
 * A comment on a family post, or a like (then only familyShowId is sent). parentId names the
 * comment it answers; null for a comment on the post itself.
 */
public class FamilyShowComment {

    private String id;
    private String familyShowId;
    private String parentId;
    private String content;
    private String createUserId;
    private long createDateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFamilyShowId() {
        return familyShowId;
    }

    public void setFamilyShowId(String familyShowId) {
        this.familyShowId = familyShowId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }
}
