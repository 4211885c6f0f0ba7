/*
 * Response carrying a CreditBean payload; getContent returns the stored object, or null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.CreditBean;

public class CreditResponse extends BaseResponse {
    private CreditBean content;

    public CreditBean getContent() {
        return content;
    }

    public void setContent(CreditBean content) {
        this.content = content;
    }

}
