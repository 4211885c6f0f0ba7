/*
 * Wraps a list of baby entries; when none was set, the getter returns a new empty list that is not
 * stored.
 */
package com.dalbemex.base.model.baby;

import java.util.ArrayList;
import java.util.List;

public class BabyInfo {

    private List<BabyEntity> content;

    public List<BabyEntity> getContent() {
        if (content == null){
            return new ArrayList<>();
        }
        return content;
    }

    public void setContent(List<BabyEntity> content) {
        this.content = content;
    }
}
