/*
 * One page of records inside MapGuijiJsonsRootBean: datalist holds the page's entries and the
 * other fields describe paging. These are the list size, next and previous page, page count, view
 * index, view size and a range of page numbers. Values are stored exactly as set, and nothing
 * checks that they agree, for example that listsize equals datalist's length.
 */
package com.dalbemex.base.model.mapguiji;

import java.util.List;

public class Content {

	private List<Datalist> datalist;

	private int listsize;

	private int nextpage;

	private int pagecount;

	private List<Integer> pagerange;

	private int prepage;

	private int viewindex;

	private int viewsize;

	public void setDatalist(List<Datalist> datalist) {
		this.datalist = datalist;
	}

	public List<Datalist> getDatalist() {
		return this.datalist;
	}

	public void setListsize(int listsize) {
		this.listsize = listsize;
	}

	public int getListsize() {
		return this.listsize;
	}

	public void setNextpage(int nextpage) {
		this.nextpage = nextpage;
	}

	public int getNextpage() {
		return this.nextpage;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getPagecount() {
		return this.pagecount;
	}

	public void setPagerange(List<Integer> pagerange) {
		this.pagerange = pagerange;
	}

	public List<Integer> getPagerange() {
		return this.pagerange;
	}

	public void setPrepage(int prepage) {
		this.prepage = prepage;
	}

	public int getPrepage() {
		return this.prepage;
	}

	public void setViewindex(int viewindex) {
		this.viewindex = viewindex;
	}

	public int getViewindex() {
		return this.viewindex;
	}

	public void setViewsize(int viewsize) {
		this.viewsize = viewsize;
	}

	public int getViewsize() {
		return this.viewsize;
	}

}
