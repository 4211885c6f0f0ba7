/*
 * Response carrying an InviteBean payload; getContent returns the stored object, null if never
 * set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.InviteBean;

public class FamilyInviteResponse extends BaseResponse {
    private InviteBean content;

    public InviteBean getContent() {
        return content;
    }

    public void setContent(InviteBean content) {
        this.content = content;
    }
}
