/*
 * Extends PersonVO with a checked flag, which is false until setChecked is called.
 */
package com.dalbemex.base.model;

import com.dalbemex.base.model.New.PersonVO;

public class AddRelationPerson extends PersonVO{

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
