/*
 * Carries one wish as six plain fields with getters and setters; being Serializable, it can be
 * written out whole, since every field is a String or a long.
 */
package com.dalbemex.base.model.New;

import java.io.Serializable;

/**
 * A birthday wish: its text (title), the wish it answers (bizType), the person it is for (owner),
 * who sent it and when.
 */
public class FamilyGift implements Serializable {

    private String id;
    private String title;
    /**
     * A String here, while ContentAdditionDetail keeps its bizType as an int, so values from the
     * two must not be compared directly.
     */
    private String bizType;
    private String owner;
    private String createUserId;
    /**
     * A long, 0 until set, so an unset time is never null.
     */
    private long createDateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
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
