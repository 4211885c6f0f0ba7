/*
 * Holds a province list and a version number through plain getter and setter pairs. The list
 * reference is kept exactly as passed, so it stays null until set and is shared with the caller.
 */
package com.dalbemex.base.model.findhotarea;

import java.util.List;

/**
 * Content集合实体
 */
public class Content {

    private List<Provincelist> provincelist;
    private int version;

    public void setProvincelist(List<Provincelist> provincelist) {
        this.provincelist = provincelist;
    }

    public List<Provincelist> getProvincelist() {
        return provincelist;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
