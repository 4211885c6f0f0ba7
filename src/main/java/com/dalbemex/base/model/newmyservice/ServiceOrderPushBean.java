/*
 * Carries one service-order push as plain fields. Its entity has the same EntityBean shape as the
 * list and detail answers, so code that reads an order from those answers can read it from a push
 * too.
 */
package com.dalbemex.base.model.newmyservice;

/**
 * A service-order push message: its kind (messageType, e.g. User_Trade_New), titles, and the order it is about (entity).
 */
public class ServiceOrderPushBean {
    /**
     * An int code kept beside the String messageType. Nothing here ties the two together, and an
     * unset value reads 0.
     */
    private int messageContentType;
    private String messageType;
    private String title;
    private String subTitle;
    /**
     * Null when the push names no order, so check it before reading.
     */
    private EntityBean entity;

    public int getMessageContentType() {
        return messageContentType;
    }

    public void setMessageContentType(int messageContentType) {
        this.messageContentType = messageContentType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public EntityBean getEntity() {
        return entity;
    }

    public void setEntity(EntityBean entity) {
        this.entity = entity;
    }
}
