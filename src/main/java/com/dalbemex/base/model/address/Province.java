/*
 * Holds one province of the region picker: an id, a name and its cities.
 */
package com.dalbemex.base.model.address;

import java.util.List;

/**
 * A province of the region picker with its cities.
 */
public class Province {

    private String id;
    private String name;
    /**
     * Each City has its own childList of counties, giving province, city and county levels; this
     * list is null until set.
     */
    private List<City> childList;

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

    public List<City> getChildList() {
        return childList;
    }

    public void setChildList(List<City> childList) {
        this.childList = childList;
    }
}
