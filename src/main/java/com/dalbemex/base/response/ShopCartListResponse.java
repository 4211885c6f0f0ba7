/*
 * BaseResponse subclass holding ShopCart entries as content; when the list is null the getter
 * returns a new empty list without storing it.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.ShopCart;

import java.util.ArrayList;
import java.util.List;

public class ShopCartListResponse extends BaseResponse {

    private List<ShopCart> content;

    public List<ShopCart> getContent() {
        if (content == null) return new ArrayList<>();
        return content;
    }

    public void setContent(List<ShopCart> content) {
        this.content = content;
    }
}
