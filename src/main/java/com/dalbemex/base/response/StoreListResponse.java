/*
 * Carries a list of StoresListContent entries as BaseResponse content; getContent does not
 * default, so it can return null.
 */
package com.dalbemex.base.response;

import java.util.List;

public class StoreListResponse extends BaseResponse {

    private List<StoresListContent> content;

    public List<StoresListContent> getContent() {
        return content;
    }

    public void setContent(List<StoresListContent> content) {
        this.content = content;
    }

}
