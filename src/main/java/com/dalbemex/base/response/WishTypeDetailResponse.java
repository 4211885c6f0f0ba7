/*
 * Holds one WishGiftBean as BaseResponse content; when unset, getContent returns a fresh default
 * WishGiftBean instead of null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.family.WishGiftBean;

public class WishTypeDetailResponse extends BaseResponse {


    private WishGiftBean content;

    public WishGiftBean getContent() {
        return content == null ? new WishGiftBean() : content;
    }

    public void setContent(WishGiftBean content) {
        this.content = content;
    }
}
