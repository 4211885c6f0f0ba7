package com.dalbemex.base.response;

import com.dalbemex.base.model.UploadFileToken;

/**
 * Answer of the upload-token call: where files are posted and where they are served from.
 */
public class UploadTokenResponse extends BaseResponse {

    private UploadFileToken content;

    public UploadFileToken getContent() {
        return content;
    }

    public void setContent(UploadFileToken content) {
        this.content = content;
    }
}
