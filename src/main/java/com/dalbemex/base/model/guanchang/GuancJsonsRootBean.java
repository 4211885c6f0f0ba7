/*
 * Has the same envelope as the other root beans, but its content is a list of this package's
 * Content objects. It also holds a request sequence, status code and success flag, all read and
 * written directly.
 */
package com.dalbemex.base.model.guanchang;

import java.util.List;

public class GuancJsonsRootBean {

    private List<Content> content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(List<Content> content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this bean's
     * content. It is null until setContent is called.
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
