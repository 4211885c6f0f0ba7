/*
 * Wraps a NiaoDoctorCheckReportVO, a type from this same package, as the content of a
 * BaseResponse.
 */
package com.dalbemex.base.response;

public class NiaoDoctorCheckReportResponse extends BaseResponse {
  private NiaoDoctorCheckReportVO content;

  public NiaoDoctorCheckReportVO getContent() {
    return content;
  }

  public void setContent(NiaoDoctorCheckReportVO content) {
    this.content = content;
  }
}
