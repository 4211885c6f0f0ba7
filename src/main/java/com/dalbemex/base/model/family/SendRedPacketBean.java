package com.dalbemex.base.model.family;

import java.io.Serializable;

/**
 * A red packet sent with a wish: its size, a count of love coins, as text.
 */
public class SendRedPacketBean implements Serializable {

    private String size;

    public SendRedPacketBean() {
    }

    public SendRedPacketBean(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
