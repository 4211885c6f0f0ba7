/*
 * Wraps one minority string with a plain getter and setter, with no default and no checks.
 */
package com.dalbemex.base.model;

public class MinorityEntity {
    private String minority;

    public String getMinority() {
        return minority;
    }

    public void setMinority(String minority) {
        this.minority = minority;
    }
}
