/*
 * Wraps a list of BigEvent; getDataList returns a new empty ArrayList when none was set, and
 * additions to that substitute are not kept.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.BigEvent;

import java.util.ArrayList;
import java.util.List;

public class BigEventsContent {
    private List<BigEvent> dataList;

    public List<BigEvent> getDataList() {
        return dataList == null ? new ArrayList<BigEvent>() : dataList;
    }

    public void setDataList(List<BigEvent> dataList) {
        this.dataList = dataList;
    }
}
