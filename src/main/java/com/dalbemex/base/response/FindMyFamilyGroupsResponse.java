/*
 * Carries a list of MyFamilyGroupEntity records as the content of a BaseResponse; the getter
 * returns the stored list, which stays null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.MyFamilyGroupEntity;

import java.util.List;

public class FindMyFamilyGroupsResponse extends BaseResponse{

    private List<MyFamilyGroupEntity> content;

    public List<MyFamilyGroupEntity> getContent() {
        return content;
    }

    public void setContent(List<MyFamilyGroupEntity> content) {
        this.content = content;
    }
}
