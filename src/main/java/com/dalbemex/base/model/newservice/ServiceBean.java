/*
 * Wraps a response whose content is a list of service Content entries, next to a request sequence,
 * a status code and a success flag. Until a setter fills them, content stays null, the numbers
 * stay 0 and the flag stays false.
 */
package com.dalbemex.base.model.newservice;

import java.util.List;

public class ServiceBean {
    private List<Content> content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public List<Content> getContent() {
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
