package com.dalbemex.base.model;

import java.util.List;

/**
 * One page of credit or invitation records.
 */
public class InviteRecord {
    private List<InviteRecordDetail> dataList;

    public List<InviteRecordDetail> getDataList() {
        return dataList;
    }

    public void setDataList(List<InviteRecordDetail> dataList) {
        this.dataList = dataList;
    }
}
