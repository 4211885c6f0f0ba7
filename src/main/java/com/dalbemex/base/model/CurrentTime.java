package com.dalbemex.base.model;

/**
 * When a video or song was played, in milliseconds, as a play record sends it.
 */
public class CurrentTime {

    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
