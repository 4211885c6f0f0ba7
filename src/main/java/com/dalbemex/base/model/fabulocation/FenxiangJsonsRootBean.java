/*
 * Standalone result wrapper, not derived from BaseResponse, that holds a list of this package's
 * Content location records with a request sequence, a status code and a success flag.
 */
package com.dalbemex.base.model.fabulocation;

import java.util.List;

public class FenxiangJsonsRootBean {

    private List<Content> content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(List<Content> content) {
        this.content = content;
    }

    /**
     * Returns null when no list was set, unlike the response types that substitute an empty list.
     */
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
