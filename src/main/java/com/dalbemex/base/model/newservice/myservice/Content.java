/*
 * Carries the body of a my-service response: Arealist entries, Servicegrouplist entries, plain
 * string subcategories and a Pagedata block for paging. Each getter returns the field exactly as
 * stored, so a list that was never set is null rather than empty, and callers should check it
 * before iterating.
 */
package com.dalbemex.base.model.newservice.myservice;

import java.util.List;

public class Content {
    private List<Arealist> arealist;
    private Pagedata pagedata;
    private List<Servicegrouplist> servicegrouplist;
    private List<String> subcategorylist;

    public void setArealist(List<Arealist> arealist) {
        this.arealist = arealist;
    }

    public List<Arealist> getArealist() {
        return arealist;
    }

    public void setPagedata(Pagedata pagedata) {
        this.pagedata = pagedata;
    }

    public Pagedata getPagedata() {
        return pagedata;
    }

    public void setServicegrouplist(List<Servicegrouplist> servicegrouplist) {
        this.servicegrouplist = servicegrouplist;
    }

    public List<Servicegrouplist> getServicegrouplist() {
        return servicegrouplist;
    }

    public void setSubcategorylist(List<String> subcategorylist) {
        this.subcategorylist = subcategorylist;
    }

    public List<String> getSubcategorylist() {
        return subcategorylist;
    }

}
