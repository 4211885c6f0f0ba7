/*
 * Wraps a GetNewsListContent object as the content of a BaseResponse, returned exactly as stored.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.news.GetNewsListContent;

public class NewsListResponse extends BaseResponse {
  private GetNewsListContent content;

  public GetNewsListContent getContent() {
    return content;
  }

  public void setContent(GetNewsListContent content) {
    this.content = content;
  }
}
