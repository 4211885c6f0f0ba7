/*
 * Wraps a KeepNewsContent, which holds the list of KeepNewContent items, as the content of a
 * BaseResponse.
 */
package com.dalbemex.base.response;

public class KeepNewsResponse extends BaseResponse {
  private KeepNewsContent content;

  public KeepNewsContent getContent() {
    return content;
  }

  public void setContent(KeepNewsContent content) {
    this.content = content;
  }
}
