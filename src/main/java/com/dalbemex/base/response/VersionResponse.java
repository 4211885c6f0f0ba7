/*
 * Carries one VersionInfo object as BaseResponse content, exposed through a plain getter and
 * setter pair.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.VersionInfo;

public class VersionResponse extends BaseResponse {

    private VersionInfo content;

    public VersionInfo getContent() {
        return content;
    }

    public void setContent(VersionInfo content) {
        this.content = content;
    }
}
