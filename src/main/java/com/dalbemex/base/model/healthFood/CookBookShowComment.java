/*
 * Bean for one comment that can carry its replies. nextComments holds child comments of the same
 * type, so a thread forms a tree whose depth is whatever the data nests. parentId and cookShowId
 * are plain String references, and nothing here checks that a child's parentId equals its holder's
 * id.
 */
package com.dalbemex.base.model.healthFood;

import java.util.List;

/**
 * @ClassName: CookBookShowComment
 * @Description: 菜谱评论表
 */
public class CookBookShowComment {

    private String parentId;

    private String commentContent;

    private String cookShowId;

    private String createdByPartyId;

    /**
     * A primitive long, so a missing value reads as 0 rather than null; callers that format it
     * should treat 0 as unset.
     */
    private long createdDate;

    private String createdUserImgUrl;

    private String createdUserNickname;

    private String id;

    /**
     * Null until set. Code walking the thread must treat null as no replies; recursion goes as
     * deep as the nesting, e.g. a reply to a reply gives depth 2.
     */
    private List<CookBookShowComment> nextComments;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCookShowId() {
        return cookShowId;
    }

    public void setCookShowId(String cookShowId) {
        this.cookShowId = cookShowId;
    }

    public String getCreatedByPartyId() {
        return createdByPartyId;
    }

    public void setCreatedByPartyId(String createdByPartyId) {
        this.createdByPartyId = createdByPartyId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedUserImgUrl() {
        return createdUserImgUrl;
    }

    public void setCreatedUserImgUrl(String createdUserImgUrl) {
        this.createdUserImgUrl = createdUserImgUrl;
    }

    public String getCreatedUserNickname() {
        return createdUserNickname;
    }

    public void setCreatedUserNickname(String createdUserNickname) {
        this.createdUserNickname = createdUserNickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CookBookShowComment> getNextComments() {
        return nextComments;
    }

    public void setNextComments(List<CookBookShowComment> nextComments) {
        this.nextComments = nextComments;
    }
}
