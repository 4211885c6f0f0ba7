package com.dalbemex.base.model.newservice.myservice;

/**
 * An area (district) of a city, to filter services by.
 */
public class Arealist {
    private String id;
    private String name;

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
}
