/*
 * Response whose payload is a list of FamilyImageBean; getContent never returns null, giving a new
 * empty ArrayList instead, so items added to that substitute are discarded.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.family.FamilyImageBean;

import java.util.ArrayList;
import java.util.List;

public class FamilyImgsResponse extends BaseResponse {
    private List<FamilyImageBean> content;

    public List<FamilyImageBean> getContent() {
        return content == null ? new ArrayList<FamilyImageBean>() : content;
    }

    public void setContent(List<FamilyImageBean> content) {
        this.content = content;
    }
}
