/*
 * Holds a SquarePersonContent object as BaseResponse content; getContent returns whatever was set,
 * null when the field was never filled.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.SquarePersonContent;

public class SquarePersonResponse extends BaseResponse {

    private SquarePersonContent content;

    public SquarePersonContent getContent() {
        return content;
    }

    public void setContent(SquarePersonContent content) {
        this.content = content;
    }

}
