package com.dalbemex.base.response;

import com.dalbemex.base.model.New.FamilyShowVO;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of family posts.
 */
public class FamilyShowContent {

    private List<FamilyShowVO> dataList;

    /**
     * Never null: an empty page gives a new empty list, which is the one kept.
     */
    public List<FamilyShowVO> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void setDataList(List<FamilyShowVO> dataList) {
        this.dataList = dataList;
    }
}
