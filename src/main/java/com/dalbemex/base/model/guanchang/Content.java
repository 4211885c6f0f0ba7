package com.dalbemex.base.model.guanchang;

/**
 * One entry of a square list: its id and name.
 */
public class Content {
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
