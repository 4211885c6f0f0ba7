package com.dalbemex.base.model;

import java.util.ArrayList;
import java.util.List;

public class FollowFansListContent {
    private List<SquarePersonContent> dataList;

    /**
     * Returns a new empty list when none was set, so iteration needs no null check; items added to
     * that list are not kept.
     */
    public List<SquarePersonContent> getDataList() {
        return dataList == null ? new ArrayList<SquarePersonContent>() : dataList;
    }

    public void setDataList(List<SquarePersonContent> dataList) {
        this.dataList = dataList;
    }
}
