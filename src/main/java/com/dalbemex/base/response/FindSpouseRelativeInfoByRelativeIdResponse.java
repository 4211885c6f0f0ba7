package com.dalbemex.base.response;

import com.dalbemex.base.model.RelativeTypeKeywordEntity;

/**
 * The relation type of the spouse of a given relation (e.g. 母亲 for 父亲): its id and call name.
 */
public class FindSpouseRelativeInfoByRelativeIdResponse extends BaseResponse {

    private RelativeTypeKeywordEntity content;

    public RelativeTypeKeywordEntity getContent() {
        return content;
    }

    public void setContent(RelativeTypeKeywordEntity content) {
        this.content = content;
    }
}
