/*
 * Response holding a list of RemindType entries plus its own request sequence, status code and
 * success flag fields. The content list is null until set, and the ints and the flag keep their
 * defaults of 0 and false.
 */
package com.dalbemex.base.model.positioner.remind;

import com.dalbemex.base.response.BaseResponse;

import java.util.List;

public class RemindTypeResponse extends BaseResponse {
    private List<RemindType> content;
    private int reqseq;
    private int statuscode;
    private boolean successstatuscode;

    public void setContent(List<RemindType> content) {
        this.content = content;
    }

    public List<RemindType> getContent() {
        return content;
    }

    /**
     * Overrides the BaseResponse accessor and keeps the value in this class's own reqseq field, so
     * calls made through either type read and write this field.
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
