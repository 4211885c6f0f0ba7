/*
 * Carries a list of this package's Content objects plus a request sequence, status code and
 * success flag. Each is kept in a private field behind a plain getter and setter.
 */
package com.dalbemex.base.model.findmode;

import java.util.List;

public class FindJsonsRootBean {

    private List<Content> content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getContent. A null list stays null.
     */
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
