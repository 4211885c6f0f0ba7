/*
 * Groups three lists of strings under the keys motherSon, fatherSon and son. Each getter returns
 * its field as stored, so an unset list comes back null rather than empty.
 */
package com.dalbemex.base.model;

import java.util.List;

public class OtherRelativeJsonNew {
    /**
     * All three lists start null; check for null before iterating.
     */
    private List<String> motherSon;
    private List<String> fatherSon;
    private List<String> son;

    public List<String> getMotherSon() {
        return motherSon;
    }

    public void setMotherSon(List<String> motherSon) {
        this.motherSon = motherSon;
    }

    public List<String> getFatherSon() {
        return fatherSon;
    }

    public void setFatherSon(List<String> fatherSon) {
        this.fatherSon = fatherSon;
    }

    public List<String> getSon() {
        return son;
    }

    public void setSon(List<String> son) {
        this.son = son;
    }

}
