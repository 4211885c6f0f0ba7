/*
 * Holds one list row as five strings, each read and written through plain getters and setters with
 * no checks, so any field left unset reads back as null.
 */
package com.dalbemex.base.model.newservice.servicebiao;

/**
 * One row of the service list sample: picture, title, price, time and state.
 */
public class Servicebiao {
    private String inmageuil;
    private String titlename;
    /**
     * money and time are kept as text, so nothing here parses or formats them; a caller wanting
     * arithmetic or sorting must convert them first.
     */
    private String money;
    private String time;
    private String states;

    public String getInmageuil() {
        return inmageuil;
    }

    public void setInmageuil(String inmageuil) {
        this.inmageuil = inmageuil;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }
}
