/*
 * Wraps a PayMoney object as the content of a BaseResponse, returned exactly as stored.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.shop.PayMoney;

public class PayMoneyResponse extends BaseResponse {
  private PayMoney content;

  public PayMoney getContent() {
    return content;
  }

  public void setContent(PayMoney content) {
    this.content = content;
  }
}
