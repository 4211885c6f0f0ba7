/*
 * Wraps a list of Report items as BaseResponse content; getContent never returns null, giving a
 * new unstored empty list when the field is unset.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.Report;

import java.util.ArrayList;
import java.util.List;

public class ReportResponse extends BaseResponse {

    private List<Report> content;

    public List<Report> getContent() {
        if (content == null) return new ArrayList<>();
        return content;
    }

    public void setContent(List<Report> content) {
        this.content = content;
    }

}
