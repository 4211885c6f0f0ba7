/*
 * Response bean holding a list of entries of its own package's Content type, together with a
 * request sequence number, a status code and a success flag. Each value is read and written
 * through plain accessors that apply no defaults.
 */
package com.dalbemex.base.model.bindlocation;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

public class DingweiJsonsRootBean extends BaseResponse {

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

    /**
     * Stores reqseq in this class's own field without calling the superclass setter, so getReqseq
     * here reads back only what this setter wrote.
     */
    @Override
    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    @Override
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
