/*
 * Holds one page of order entries and the counters that describe the paging: list size, page
 * count, previous and next page, view index and size, and a list of page numbers. It has the same
 * paging fields as the listing Pagedata, but its entries are this package's order-oriented
 * Datalist.
 */
package com.dalbemex.base.model.servicemian;

import java.util.List;

public class Content{

	private List<Datalist> datalist;
	private int listsize;
	private int nextpage;
	private int pagecount;
	/**
	 * Boxed Integers: a null element throws NullPointerException when unboxed to int.
	 */
	private List<Integer> pagerange;
	private int prepage;
	private int viewindex;
	private int viewsize;
	public void setDatalist(List<Datalist> datalist){
		this.datalist = datalist;
	}
	public List<Datalist> getDatalist(){
		return datalist;
	}
	public void setListsize(int listsize){
		this.listsize = listsize;
	}
	public int getListsize(){
		return listsize;
	}
	public void setNextpage(int nextpage){
		this.nextpage = nextpage;
	}
	public int getNextpage(){
		return nextpage;
	}
	public void setPagecount(int pagecount){
		this.pagecount = pagecount;
	}
	public int getPagecount(){
		return pagecount;
	}
	public void setPagerange(List<Integer> pagerange){
		this.pagerange = pagerange;
	}
	public List<Integer> getPagerange(){
		return pagerange;
	}
	public void setPrepage(int prepage){
		this.prepage = prepage;
	}
	public int getPrepage(){
		return prepage;
	}
	public void setViewindex(int viewindex){
		this.viewindex = viewindex;
	}
	public int getViewindex(){
		return viewindex;
	}
	public void setViewsize(int viewsize){
		this.viewsize = viewsize;
	}
	public int getViewsize(){
		return viewsize;
	}
}
