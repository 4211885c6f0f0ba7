/*
 * Wraps a list of FindHotSearchContent items as the content of a BaseResponse, read and written
 * through a plain getter and setter.
 */
package com.dalbemex.base.response;

import java.util.List;

public class FindHotSearchResponse extends BaseResponse {
    /**
     * Declared with package access, not private, so classes in this package can also read or
     * replace the list directly.
     */
    List<FindHotSearchContent> content;

    public List<FindHotSearchContent> getContent() {
        return content;
    }

    public void setContent(List<FindHotSearchContent> content) {
        this.content = content;
    }
}
