/*
 * Wraps a list of News items as the content of a BaseResponse.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.News;

import java.util.ArrayList;
import java.util.List;

public class HeadNewsResponse extends BaseResponse {
  private List<News> content;

  public List<News> getContent() {
    // When content is null, each call returns a new empty list that is never stored.
    return content == null ? new ArrayList<News>() : content;
  }

  public void setContent(List<News> content) {
    this.content = content;
  }
}
