package com.dalbemex.base.model;

/**
 * One question of the love-pay help, with its answer.
 */
public class HelperUser {
    private String qContent;
    private String aContent;

    public String getqContent() {
        return qContent;
    }

    public void setqContent(String qContent) {
        this.qContent = qContent;
    }

    public String getaContent() {
        return aContent;
    }

    public void setaContent(String aContent) {
        this.aContent = aContent;
    }
}
