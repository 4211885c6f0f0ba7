/*
 * Wraps a VirtureBalance as BaseResponse content; a null field makes getContent return a new
 * default VirtureBalance that is not kept.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.VirtureBalance;

public class VirBalanceResponse extends BaseResponse {

    private VirtureBalance content;

    public VirtureBalance getContent() {
        return content == null ? new VirtureBalance() : content;
    }

    public void setContent(VirtureBalance content) {
        this.content = content;
    }

}
