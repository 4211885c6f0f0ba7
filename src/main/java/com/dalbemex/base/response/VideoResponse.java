/*
 * Wraps a VideoContent object as BaseResponse content, returned by getContent exactly as stored,
 * null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.VideoContent;

public class VideoResponse extends BaseResponse {

    private VideoContent content;

    public VideoContent getContent() {
        return content;
    }

    public void setContent(VideoContent content) {
        this.content = content;
    }
}
