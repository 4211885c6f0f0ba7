/*
 * Wraps one reply: a Content payload, a request sequence number, a numeric status code and a
 * separate success flag, each set and read through plain accessors.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class SettingUser_JsonsRootBean implements Serializable {
    private Content content;
    public void setContent ( Content content ) {
        this.content = content;
    }
    public Content getContent ( ) {
        return content;
    }

    private int reqseq;
    public void setReqseq ( int reqseq ) {
        this.reqseq = reqseq;
    }
    public int getReqseq ( ) {
        return reqseq;
    }

    private int statuscode;
    public void setStatuscode ( int statuscode ) {
        this.statuscode = statuscode;
    }
    public int getStatuscode ( ) {
        return statuscode;
    }

    /**
     * Stored apart from statuscode and never derived from it; both read as zero or false when
     * unset.
     */
    private boolean successstatuscode;
    public void setSuccessstatuscode ( boolean successstatuscode ) {
        this.successstatuscode = successstatuscode;
    }
    public boolean getSuccessstatuscode ( ) {
        return successstatuscode;
    }

}
