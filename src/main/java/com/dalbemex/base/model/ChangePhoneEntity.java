/*
 * Pairs a contact phone string with an SMS code string, each set and read by a plain accessor with
 * no validation.
 */
package com.dalbemex.base.model;

public class ChangePhoneEntity {

    private String conctacPhone;
    private String smsCode;

    public String getConctacPhone() {
        return conctacPhone;
    }

    public void setConctacPhone(String conctacPhone) {
        this.conctacPhone = conctacPhone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
