/*
 * Holds one AlbumDetailEntity as content; unlike the other response classes here, it does not
 * extend BaseResponse.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.AlbumDetailEntity;

public class QuerAlbumDetailResponse {
    private AlbumDetailEntity content;

    public AlbumDetailEntity getContent() {
        return content;
    }

    public void setContent(AlbumDetailEntity content) {
        this.content = content;
    }
}
