/*
 * Holds ShopCart2 entries as BaseResponse content; getContent never yields null, returning a new,
 * unstored empty ArrayList whenever the field is unset.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.shop.ShopCart2;

import java.util.ArrayList;
import java.util.List;

public class ShopCartListResponse2 extends BaseResponse {

    private List<ShopCart2> content;

    public List<ShopCart2> getContent() {
        if (content == null) return new ArrayList<>();
        return content;
    }

    public void setContent(List<ShopCart2> content) {
        this.content = content;
    }

}
