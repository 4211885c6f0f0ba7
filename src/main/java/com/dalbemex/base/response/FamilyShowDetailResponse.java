/*
 * Response carrying a single FamilyShowVO payload; getContent returns the stored object, null if
 * never set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.New.FamilyShowVO;

public class FamilyShowDetailResponse extends BaseResponse {
    private FamilyShowVO content;

    public FamilyShowVO getContent() {
        return content;
    }

    public void setContent(FamilyShowVO content) {
        this.content = content;
    }
}
