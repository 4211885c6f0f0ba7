/*
 * Wraps a list of OccupationEntity entries as the content of a BaseResponse.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.OccupationEntity;

import java.util.ArrayList;
import java.util.List;

public class OccupationListResponse extends BaseResponse {
  private List<OccupationEntity> content;

  public List<OccupationEntity> getContent() {
    // When content is null, every call returns a new empty list, and since it is not stored, items
    // added to it are lost.
    return content == null ? new ArrayList<OccupationEntity>() : content;
  }

  public void setContent(List<OccupationEntity> content) {
    this.content = content;
  }
}
