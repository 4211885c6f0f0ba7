package com.dalbemex.base.model.im;

/**
 * Whether the TV set joined the video room: value I_AM_JOINED_ROOM when it did.
 */
public class RoomJoinStatus {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
