/*
 * Response carrying a FamilyTree payload; getContent returns the stored object, null if never set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.FamilyTree;

public class FamilyTreeResponse extends BaseResponse {
    private FamilyTree content;

    public FamilyTree getContent() {
        return content;
    }

    public void setContent(FamilyTree content) {
        this.content = content;
    }
}
