/*
 * Has the same envelope shape as the other root beans: one content object plus a request sequence,
 * status code and success flag. Every field is private, with direct getters and setters and no
 * validation.
 */
package com.dalbemex.base.model.findlocation;

public class JsonsRootBean {

    /**
     * Without an import, Content always means com.dalbemex.base.model.findlocation.Content, not the
     * findhotarea one.
     */
    private Content content;
    private int reqseq;
    /**
     * statuscode and successstatuscode are set separately and nothing here keeps them consistent.
     * Before any setter runs they read as 0 and false.
     */
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(Content content) {
        this.content = content;
    }

    public Content getContent() {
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
