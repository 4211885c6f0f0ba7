/*
 * Wraps a list of PersonPhoneEntity objects to be submitted together. The list is null until
 * setEntityList is called.
 */
package com.dalbemex.base.model;

import java.util.List;

public class SubmitPersonPhone {
    private List<PersonPhoneEntity> entityList;

    public List<PersonPhoneEntity> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<PersonPhoneEntity> entityList) {
        this.entityList = entityList;
    }

}
