/*
 * Response whose payload is a list of health AttentionFriendsEntity records; getContent returns
 * the stored list as is, null when never set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.AttentionFriendsEntity;

import java.util.List;

public class FindHealthAttentionListResponse extends BaseResponse {

    private List<AttentionFriendsEntity> content;

    public List<AttentionFriendsEntity> getContent() {
        return content;
    }

    public void setContent(List<AttentionFriendsEntity> content) {
        this.content = content;
    }
}
