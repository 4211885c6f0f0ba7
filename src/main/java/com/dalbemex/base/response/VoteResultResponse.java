/*
 * Holds a single VoteResult as BaseResponse content, read back through getContent with no null
 * handling.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.VoteResult;

public class VoteResultResponse extends BaseResponse {

    private VoteResult content;

    public VoteResult getContent() {
        return content;
    }

    public void setContent(VoteResult content) {
        this.content = content;
    }

}
