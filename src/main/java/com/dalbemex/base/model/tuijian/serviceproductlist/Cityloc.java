/*
 * A Serializable id and name pair with plain accessors, so a whole instance can be written with
 * Java serialization, such as into a Bundle.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

import java.io.Serializable;

/**
 * The city of a service.
 */
public class Cityloc implements Serializable {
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
