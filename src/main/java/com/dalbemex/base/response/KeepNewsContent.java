/*
 * Holds a dataList of KeepNewContent items.
 */
package com.dalbemex.base.response;

import java.util.ArrayList;
import java.util.List;

public class KeepNewsContent {
  private List<KeepNewContent> dataList;

  public List<KeepNewContent> getDataList() {
    // When dataList is null, each call returns a new empty list that is not stored, so items added
    // to it are lost.
    return dataList == null ? new ArrayList<KeepNewContent>() : dataList;
  }

  public void setDataList(List<KeepNewContent> dataList) {
    this.dataList = dataList;
  }
}
