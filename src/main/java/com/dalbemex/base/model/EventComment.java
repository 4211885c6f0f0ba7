/*
 * Holds one comment: its id, the event id, the commenting party's id, name and image, the text, a
 * long time and an int type. Three parent fields hold an id, a party id and a party name for a
 * second comment, in parallel with the comment's own id and party fields. Each method reads or
 * writes one field only, so nothing checks that the parent fields are set together or that they
 * match an existing comment.
 */
package com.dalbemex.base.model;

public class EventComment {
    private String eventsId;
    private String commentId;
    private String commentPartyId;
    private String commentPartyName;
    private String commentPartyImgUrl;
    private String commentInfo;
    /**
     * commentTime and commentType are primitives that default to 0, so an unset time or type
     * cannot be told apart from a real 0.
     */
    private long commentTime;
    private int commentType;
    private String parentCommentId;
    private String parentCommentPartyId;
    private String parentCommentPartyName;


    public String getParentCommentPartyId() {
        return parentCommentPartyId;
    }

    public void setParentCommentPartyId(String parentCommentPartyId) {
        this.parentCommentPartyId = parentCommentPartyId;
    }

    public String getParentCommentPartyName() {
        return parentCommentPartyName;
    }

    public void setParentCommentPartyName(String parentCommentPartyName) {
        this.parentCommentPartyName = parentCommentPartyName;
    }

    public String getCommentPartyName() {
        return commentPartyName;
    }

    /**
     * The space before the parameter list is legal Java and does not change the method name.
     */
    public void setCommentPartyName (String commentPartyName) {
        this.commentPartyName = commentPartyName;
    }

    public String getCommentPartyImgUrl() {
        return commentPartyImgUrl;
    }

    public void setCommentPartyImgUrl(String commentPartyImgUrl) {
        this.commentPartyImgUrl = commentPartyImgUrl;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getEventsId() {
        return eventsId;
    }

    public void setEventsId(String eventsId) {
        this.eventsId = eventsId;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public String getCommentPartyId() {
        return commentPartyId;
    }

    public void setCommentPartyId(String commentPartyId) {
        this.commentPartyId = commentPartyId;
    }


    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

}
