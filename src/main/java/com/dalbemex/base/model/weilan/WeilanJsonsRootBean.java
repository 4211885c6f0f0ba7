/*
 * Envelope pairing a request sequence number, a status code and a success flag with a list of
 * weilan Content records; every getter returns its field unchanged, so content stays null until
 * setContent is called.
 */
package com.dalbemex.base.model.weilan;

import java.util.List;

public class WeilanJsonsRootBean {

    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;
    /**
     * getContent hands back this same list reference, not a copy, and null when unset.
     */
    private List<Content> content;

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
