/*
 * Wraps a list of ManualMember entries as the content of a BaseResponse.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.ManualMember;

import java.util.ArrayList;
import java.util.List;

public class ManualMemberResponse extends BaseResponse {
  private List<ManualMember> content;

  public List<ManualMember> getContent() {
    // When content is null, each call returns a new empty list that is not stored, so additions to
    // it are lost.
    return content == null ? new ArrayList<ManualMember>() : content;
  }

  public void setContent(List<ManualMember> content) {
    this.content = content;
  }
}
