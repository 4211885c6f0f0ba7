/*
 * Wraps a list of CallEvent; a null list is replaced by a new empty ArrayList on each read, and
 * that substitute is not stored back.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.CallEvent;

import java.util.ArrayList;
import java.util.List;

public class CallEventListContent {
    private List<CallEvent> dataList;

    public List<CallEvent> getDataList() {
        return dataList == null ? new ArrayList<CallEvent>() : dataList;
    }

    public void setDataList(List<CallEvent> dataList) {
        this.dataList = dataList;
    }
}
