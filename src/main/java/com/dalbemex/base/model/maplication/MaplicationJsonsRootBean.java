/*
 * Outer wrapper of a response: a Content payload together with a request sequence number and
 * status values. The success flag is stored on its own and is never derived from statuscode.
 */
package com.dalbemex.base.model.maplication;

public class MaplicationJsonsRootBean {

    private Content content;
    /**
     * Primitive fields read as 0 or false until set, never null.
     */
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(Content content) {
        this.content = content;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setSuccessstatuscode(boolean successstatuscode) {
        this.successstatuscode = successstatuscode;
    }

    public Content getContent() {
        return content;
    }

    public int getReqseq() {
        return reqseq;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public boolean getSuccessstatuscode() {
        return successstatuscode;
    }


}
