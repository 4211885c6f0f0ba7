package com.dalbemex.base.response;

import java.io.Serializable;

/**
 * The answer to a friend request: content.leftPersonInfo is the person added. It is handed on to
 * the relation and success screens as the "content" extra.
 */
public class AddFriendsResultResponse extends BaseResponse implements Serializable {

    private AddFriendsResultContent content;

    public AddFriendsResultContent getContent() {
        return content;
    }

    public void setContent(AddFriendsResultContent content) {
        this.content = content;
    }

    /**
     * The payload of a friend request answer.
     */
    public static class AddFriendsResultContent implements Serializable {

        private PersonDetailContent leftPersonInfo;

        public PersonDetailContent getLeftPersonInfo() {
            return leftPersonInfo;
        }

        public void setLeftPersonInfo(PersonDetailContent leftPersonInfo) {
            this.leftPersonInfo = leftPersonInfo;
        }
    }
}
