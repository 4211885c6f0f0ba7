/*
 * Response whose content is a list of Album entries.
 */
package com.dalbemex.base.model.family;

import com.dalbemex.base.model.New.Album;
import com.dalbemex.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class FamilyAlbumResponse extends BaseResponse {
    private List<Album>content;

    public List<Album> getContent() {
        // Null content gives a new empty list per call rather than storing one, so callers can
        // iterate without a null check.
        return content== null ? new ArrayList<>() : content;
    }

    public void setContent(List<Album> content) {
        this.content = content;
    }
}
