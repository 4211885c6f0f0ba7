/*
 * Describes one service category with four string fields: image address, name, category id and
 * side title. It is Serializable so it can go through Java serialization, and ServiceBean carries
 * a list of these entries as its content.
 */
package com.dalbemex.base.model.newservice;

import java.io.Serializable;

public class Content implements Serializable {
    private String categoryimgurl;
    private String categoryname;
    private String servicecategoryid;
    private String sideTitle;

    public void setCategoryimgurl(String categoryimgurl) {
        this.categoryimgurl = categoryimgurl;
    }

    public String getCategoryimgurl() {
        return categoryimgurl;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setServicecategoryid(String servicecategoryid) {
        this.servicecategoryid = servicecategoryid;
    }

    public String getServicecategoryid() {
        return servicecategoryid;
    }

    public String getSideTitle() {
        return sideTitle;
    }

    public void setSideTitle(String sideTitle) {
        this.sideTitle = sideTitle;
    }
}
