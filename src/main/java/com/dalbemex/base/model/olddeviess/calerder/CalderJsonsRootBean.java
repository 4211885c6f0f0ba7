/*
 * Wraps a response whose content is a list of Long values, with the same request sequence, status
 * code and success flag as the other response beans. The list is null until set, and because the
 * entries are boxed, unboxing a null entry to long throws.
 */
package com.dalbemex.base.model.olddeviess.calerder;

import java.util.List;

public class CalderJsonsRootBean {
    private List<Long> content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(List<Long> content) {
        this.content = content;
    }

    public List<Long> getContent() {
        return content;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    public int getReqseq() {
        return reqseq;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setSuccessstatuscode(boolean successstatuscode) {
        this.successstatuscode = successstatuscode;
    }

    public boolean getSuccessstatuscode() {
        return successstatuscode;
    }

}
