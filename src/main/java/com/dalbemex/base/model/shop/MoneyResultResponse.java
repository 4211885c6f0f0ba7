/*
 * Wraps one MoneyResult as the content of a BaseResponse; getContent returns null until setContent
 * or a deserializer assigns it.
 */
package com.dalbemex.base.model.shop;

import com.dalbemex.base.response.BaseResponse;

public class MoneyResultResponse extends BaseResponse {
    private MoneyResult content;

    public MoneyResult getContent() {
        return content;
    }

    public void setContent(MoneyResult content) {
        this.content = content;
    }
}
