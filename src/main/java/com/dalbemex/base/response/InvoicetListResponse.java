/*
 * Wraps a list of InvoiceListModel entries as the content of a BaseResponse. The getter returns
 * the stored list, which may be null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.shop.InvoiceListModel;

import java.util.List;

public class InvoicetListResponse extends BaseResponse {
  private List<InvoiceListModel> content;

  public List<InvoiceListModel> getContent() {
    return content;
  }

  public void setContent(List<InvoiceListModel> content) {
    this.content = content;
  }
}
