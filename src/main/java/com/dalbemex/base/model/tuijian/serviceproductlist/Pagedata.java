/*
 * Holds one page of Datalist results with paging numbers: list size, next and previous page, page
 * count, a list of page numbers, view index and view size. The class does no arithmetic, so the
 * numbers agree only as far as whoever set them made them agree. Unset ints read 0.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

import java.util.List;

public class Pagedata {

	private List<Datalist> datalist;

	private int listsize;

	private int nextpage;

	private int pagecount;

	/**
	 * Holds boxed Integers, so an element may be null, and unboxing one to int then throws
	 * NullPointerException.
	 */
	private List<Integer> pagerange;

	private int prepage;

	private int viewindex;

	private int viewsize;

	public void setDatalist(List<Datalist> datalist){
		this.datalist = datalist;
	}
	public List<Datalist> getDatalist(){
		return this.datalist;
	}
	public void setListsize(int listsize){
		this.listsize = listsize;
	}
	public int getListsize(){
		return this.listsize;
	}
	public void setNextpage(int nextpage){
		this.nextpage = nextpage;
	}
	public int getNextpage(){
		return this.nextpage;
	}
	public void setPagecount(int pagecount){
		this.pagecount = pagecount;
	}
	public int getPagecount(){
		return this.pagecount;
	}
	public void setPagerange(List<Integer> pagerange){
		this.pagerange = pagerange;
	}
	public List<Integer> getPagerange(){
		return this.pagerange;
	}
	public void setPrepage(int prepage){
		this.prepage = prepage;
	}
	public int getPrepage(){
		return this.prepage;
	}
	public void setViewindex(int viewindex){
		this.viewindex = viewindex;
	}
	public int getViewindex(){
		return this.viewindex;
	}
	public void setViewsize(int viewsize){
		this.viewsize = viewsize;
	}
	public int getViewsize(){
		return this.viewsize;
	}

}
