/*
 * Wraps a list of NewsCategory entries as the content of a BaseResponse.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.NewsCategory;

import java.util.ArrayList;
import java.util.List;

public class NewsCategorysResponse extends BaseResponse {
  private List<NewsCategory> content;

  public List<NewsCategory> getContent() {
    // When content is null, each call returns a new empty list that is not stored, so changes to
    // it are lost.
    return content == null ? new ArrayList<NewsCategory>() : content;
  }

  public void setContent(List<NewsCategory> content) {
    this.content = content;
  }
}
