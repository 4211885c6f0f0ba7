/*
 * Response carrying a FamilyAlbumContent payload, returned as stored and null until set.
 */
package com.dalbemex.base.response;

public class FamilyAlbumResponse extends BaseResponse {
    private FamilyAlbumContent content;

    public FamilyAlbumContent getContent() {
        return content;
    }

    public void setContent(FamilyAlbumContent content) {
        this.content = content;
    }
}
