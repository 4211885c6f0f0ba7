/*
 * Carries four counters as a BaseResponse whose content is an inner Content object: remindMeCount,
 * waitShippingCount, voucherCouponCardCount and waitPayCount.
 */
package com.dalbemex.base.response;

public class MyTabBasicInfoResponse extends BaseResponse {
  private Content content;

  /**
   * This is a non-static inner class tied to an enclosing MyTabBasicInfoResponse. The counters are
   * primitive ints, so an unset counter reads as 0 rather than null, and a caller cannot tell it
   * apart from a real zero.
   */
  public class Content {
    private int remindMeCount;
    private int waitShippingCount;
    private int voucherCouponCardCount;
    private int waitPayCount;

    public int getRemindMeCount() {
      return remindMeCount;
    }

    public void setRemindMeCount(int remindMeCount) {
      this.remindMeCount = remindMeCount;
    }

    public int getWaitShippingCount() {
      return waitShippingCount;
    }

    public void setWaitShippingCount(int waitShippingCount) {
      this.waitShippingCount = waitShippingCount;
    }

    public int getVoucherCouponCardCount() {
      return voucherCouponCardCount;
    }

    public void setVoucherCouponCardCount(int voucherCouponCardCount) {
      this.voucherCouponCardCount = voucherCouponCardCount;
    }

    public int getWaitPayCount() {
      return waitPayCount;
    }

    public void setWaitPayCount(int waitPayCount) {
      this.waitPayCount = waitPayCount;
    }
  }

  public Content getContent() {
    return content;
  }

  public void setContent(Content content) {
    this.content = content;
  }
}
