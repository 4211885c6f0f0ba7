/*
 * Holds paging state for a list: the loaded string items, the total item and page counts, the
 * current index and size, the previous and next page numbers and a list of page numbers to show.
 * It only stores values and never computes or checks them against each other, so whether nextpage,
 * prepage and pagerange agree with viewindex and pagecount depends only on the data that was set.
 */
package com.dalbemex.base.model.newservice.myservice;

import java.util.List;

public class Pagedata {
    private List<String> datalist;
    /**
     * Like every int field here, this reads 0 when never set, so a real 0 cannot be told apart
     * from a missing value.
     */
    private int listsize;
    private int nextpage;
    private int pagecount;
    /**
     * Stored as boxed Integers, so an entry may be null, and unboxing such an entry to int throws
     * NullPointerException.
     */
    private List<Integer> pagerange;
    private int prepage;
    private int viewindex;
    private int viewsize;

    public void setDatalist(List<String> datalist) {
        this.datalist = datalist;
    }

    public List<String> getDatalist() {
        return datalist;
    }

    public void setListsize(int listsize) {
        this.listsize = listsize;
    }

    public int getListsize() {
        return listsize;
    }

    public void setNextpage(int nextpage) {
        this.nextpage = nextpage;
    }

    public int getNextpage() {
        return nextpage;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagerange(List<Integer> pagerange) {
        this.pagerange = pagerange;
    }

    public List<Integer> getPagerange() {
        return pagerange;
    }

    public void setPrepage(int prepage) {
        this.prepage = prepage;
    }

    public int getPrepage() {
        return prepage;
    }

    public void setViewindex(int viewindex) {
        this.viewindex = viewindex;
    }

    public int getViewindex() {
        return viewindex;
    }

    public void setViewsize(int viewsize) {
        this.viewsize = viewsize;
    }

    public int getViewsize() {
        return viewsize;
    }

}
