/*
 * Envelope holding a single yigong Content alongside a request sequence, a status code and a
 * success flag.
 */
package com.dalbemex.base.model.yigong;

public class Voluntee_JsonsRootBean {

    private Content content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * When content is null a fresh empty Content is returned on each call, so fields set on that
     * object are not kept; call setContent to store one.
     */
    public Content getContent() {
        return content==null ?new Content() :content;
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
