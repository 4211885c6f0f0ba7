package com.dalbemex.base.model.debug;

import java.util.List;
import com.dalbemex.base.model.CallEvent;

/**
 * A group of call events (activities) under a name, as the call event list shows them.
 */
public class CallEventContent {
    private String name;
    private List<CallEvent> beans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CallEvent> getBeans() {
        return beans;
    }

    public void setBeans(List<CallEvent> beans) {
        this.beans = beans;
    }
}
