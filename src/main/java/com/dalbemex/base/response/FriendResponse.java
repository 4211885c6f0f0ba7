/*
 * Holds a list of Friend records as the content of a BaseResponse, and the getter never returns
 * null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.Friend;

import java.util.ArrayList;
import java.util.List;

public class FriendResponse extends BaseResponse {

    private List<Friend> content;

    public List<Friend> getContent() {
        // When content is null, each call returns a new empty list that is not stored, so items
        // added to it are lost and the field stays null.
        return content == null ? new ArrayList<Friend>() : content;
    }

    public void setContent(List<Friend> content) {
        this.content = content;
    }
}
