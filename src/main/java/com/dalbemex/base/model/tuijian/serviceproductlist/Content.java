/*
 * Groups the parts of one service product list result: an area list, the paged results in
 * Pagedata, service groups, subcategories, price ranges and sort methods. Each list is stored and
 * returned by reference with no copy and no null check. A caller that never set one gets null, and
 * a caller that edits a returned list edits the one held here.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

import java.util.List;

public class Content {

    private List<Arealist> arealist;
    private Pagedata pagedata;
    private List<Servicegrouplist> servicegrouplist;
    private List<Subcategorylist> subcategorylist;

    /**
     * SortModel and Subcategorylist items carry their own isSelected flag, so the chosen sort
     * method or subcategory is marked on items inside these lists rather than in this class.
     */
    private List<PriceModel> priceRangeList;//价格区间
    private List<SortModel> sortMethodList;//高级筛选排序

    public void setArealist(List<Arealist> arealist) {
        this.arealist = arealist;
    }

    public List<Arealist> getArealist() {
        return this.arealist;
    }

    public void setPagedata(Pagedata pagedata) {
        this.pagedata = pagedata;
    }

    public Pagedata getPagedata() {
        return this.pagedata;
    }

    public void setServicegrouplist(List<Servicegrouplist> servicegrouplist) {
        this.servicegrouplist = servicegrouplist;
    }

    public List<Servicegrouplist> getServicegrouplist() {
        return this.servicegrouplist;
    }

    public void setSubcategorylist(List<Subcategorylist> subcategorylist) {
        this.subcategorylist = subcategorylist;
    }

    public List<Subcategorylist> getSubcategorylist() {
        return this.subcategorylist;
    }

    public List<PriceModel> getPriceRangeList() {
        return priceRangeList;
    }

    public void setPriceRangeList(List<PriceModel> priceRangeList) {
        this.priceRangeList = priceRangeList;
    }

    public List<SortModel> getSortMethodList() {
        return sortMethodList;
    }

    public void setSortMethodList(List<SortModel> sortMethodList) {
        this.sortMethodList = sortMethodList;
    }
}
