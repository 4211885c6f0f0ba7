/*
 * Carries WishGiftBean entries as BaseResponse content; getContent replaces a null list with a new
 * empty ArrayList on every call, never storing it.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.family.WishGiftBean;

import java.util.ArrayList;
import java.util.List;

public class WishGiftResponse extends BaseResponse {

    private List<WishGiftBean> content;

    public List<WishGiftBean> getContent() {
        return content == null ? new ArrayList<WishGiftBean>() : content;
    }

    public void setContent(List<WishGiftBean> content) {
        this.content = content;
    }
}
