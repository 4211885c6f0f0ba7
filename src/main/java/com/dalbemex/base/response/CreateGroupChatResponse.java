package com.dalbemex.base.response;

/**
 * The answer to creating a group chat: the new group.
 */
public class CreateGroupChatResponse extends BaseResponse {
    private GroupChatNotifyContent content;

    public GroupChatNotifyContent getContent() {
        return content;
    }

    public void setContent(GroupChatNotifyContent content) {
        this.content = content;
    }
}
