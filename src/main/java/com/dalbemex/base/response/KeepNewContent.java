/*
 * Holds one News item under content. Unlike the response classes here, it extends no base class.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.News;

public class KeepNewContent {
  private News content;

  public News getContent() {
    return content;
  }

  public void setContent(News content) {
    this.content = content;
  }
}
