package com.dalbemex.base.model.city;

import java.io.Serializable;

/**
 * A city or area where services are offered. The chosen one is kept with
 * SharedPreUtil.saveObject; ischeck marks the chosen entry in a list and sortLetters is the
 * initial the city list is grouped by.
 */
public class Citys implements Serializable {

    private String id;
    private String name;
    private boolean ischeck;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
