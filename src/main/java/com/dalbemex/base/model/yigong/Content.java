/*
 * Mutable holder for one record: age, a created time, name, party id, phone and worker-apply id.
 * The four String getters substitute an empty string for null, so callers can concatenate or
 * compare them without null checks, while age and createddate come back exactly as stored.
 */
package com.dalbemex.base.model.yigong;

import java.sql.Time;

public class Content {

    private int age;
    /**
     * java.sql.Time carries a time of day, and getCreateddate returns null when it was never set.
     */
    private Time createddate;
    private String name;
    private String partyid;
    private String tel;
    private String workerapplyid;

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setCreateddate(Time createddate) {
        this.createddate = createddate;
    }

    public Time getCreateddate() {
        return createddate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPartyid() {
        return partyid == null ? "" : partyid;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public void setWorkerapplyid(String workerapplyid) {
        this.workerapplyid = workerapplyid;
    }

    public String getWorkerapplyid() {
        return workerapplyid==null ? "":workerapplyid;
    }

}
