/*
 * Holds one staff member's profile as plain mutable fields that are read and written through
 * getters and setters, with no validation. The name, image, company, telephone and skills getters
 * return an empty value when their field is null, so callers can render or iterate them without
 * null checks. The id and gender getters return the field as stored, which may be null.
 */
package com.dalbemex.base.model.service;

import java.util.ArrayList;

public class Staff {

    /**
     * 员工编号
     */
    private String partyId;
    /**
     * 员工名
     */
    private String serverName;
    /**
     * 员工性别
     */
    private String serverGender;
    /**
     * 员工照片url
     */
    private String serverImg;
    /**
     * 员工手艺
     */
    private ArrayList<String> serverSkills;
    /**
     * 员工供职公司
     */
    private String serverCompany;
    /**
     * 员工电话
     */
    private String serverTelephone;
    /**
     * 顾客评价指数
     */
    private int customerEvalute;

    public Staff() { }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    /**
     * Unlike the name getter, this returns null when no gender was set.
     */
    public String getServerGender() {
        return serverGender;
    }

    public void setServerGender(String serverGender) {
        this.serverGender = serverGender;
    }

    public String getServerImg() {
        // Returns "" rather than null when no image was set, so a freshly constructed Staff yields
        // "" here.
        return serverImg==null?"":serverImg;
    }

    public void setServerImg(String serverImg) {
        this.serverImg = serverImg;
    }

    public ArrayList<String> getServerSkills() {
        // A null field yields a new empty list on each call, and that list is not stored, so
        // adding to it changes nothing until setServerSkills is called. A non-null list is
        // returned as is, so edits to it change this object.
        return serverSkills==null?new ArrayList<>() : serverSkills;
    }

    public void setServerSkills(ArrayList<String> serverSkills) {
        this.serverSkills = serverSkills;
    }

    public  String getServerTelephone() {
        return serverTelephone ==null?"": serverTelephone;
    }

    public void setServerTelephone(String serverTelephone) {
        this.serverTelephone = serverTelephone;
    }

    public int getCustomerEvalute() {
        // An unset rating reads as 0, the int default, so 0 cannot be told apart from no rating.
        return customerEvalute;
    }

    public void setCustomerEvalute(int customerEvalute) {
        this.customerEvalute = customerEvalute;
    }

    public String getServerCompany() {
        return serverCompany ==null?"": serverCompany;
    }

    public void setServerCompany(String serverCompany) {
        this.serverCompany = serverCompany;
    }

    public String getServerName() {
        return serverName ==null?"": serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

}
