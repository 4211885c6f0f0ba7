package com.dalbemex.base.model.New;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the comments on a family post.
 */
public class FamilyShowCommentContent {

    private List<FamilyShowCommentVO> dataList;

    /**
     * Never null: an empty page gives a new empty list, which is the one kept.
     */
    public List<FamilyShowCommentVO> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void setDataList(List<FamilyShowCommentVO> dataList) {
        this.dataList = dataList;
    }
}
