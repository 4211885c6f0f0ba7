package com.dalbemex.base.model.task;

import java.util.List;

/**
 * One page of work orders under dataList.
 */
public class NeedWorkOrder {
    private List<ServiceTaskDetail> dataList;

    public List<ServiceTaskDetail> getDataList() {
        return dataList;
    }

    public void setDataList(List<ServiceTaskDetail> dataList) {
        this.dataList = dataList;
    }
}
