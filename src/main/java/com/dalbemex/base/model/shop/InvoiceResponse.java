/*
 * Wraps a list of InvoiceModel entries as the content of a BaseResponse; the getter returns the
 * stored list as is, so it is null until set.
 */
package com.dalbemex.base.model.shop;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

public class InvoiceResponse extends BaseResponse {
   private List<InvoiceModel> content;

    public List<InvoiceModel> getContent() {
        return content;
    }

    public void setContent(List<InvoiceModel> content) {
        this.content = content;
    }
}
