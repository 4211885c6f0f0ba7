/*
 * Wraps a SimplePerson as BaseResponse content; when none was set, getContent builds a new default
 * SimplePerson on each call without storing it.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.SimplePerson;

public class SimplePersonResponse extends BaseResponse {

    private SimplePerson content;

    public SimplePerson getContent() {
        return content == null ? new SimplePerson() : content;
    }

    public void setContent(SimplePerson content) {
        this.content = content;
    }
}
