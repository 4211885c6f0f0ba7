/*
 * Pairs a relative id with a mobile number string, with no validation or defaults.
 */
package com.dalbemex.base.model;

/**
 * 以家庭为联系人组的时候，某个家庭对应的联系人的电话
 */
public class PersonPhoneEntity {
    /**
     * Links the phone to its relative. Both values are plain strings that start null.
     */
    private String relativeId;
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }
}
