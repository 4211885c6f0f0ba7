/*
 * Holds one page of service entries together with the counters that describe the paging: list
 * size, page count, previous and next page, view index and size, and a list of page numbers.
 * Values are stored exactly as set; nothing keeps them consistent with each other or with the
 * length of datalist.
 */
package com.dalbemex.base.model.serviceall;

import java.util.List;

public class Pagedata{
	private List<Datalist> datalist;
	private int listsize;
	private int nextpage;
	private int pagecount;
	/**
	 * Holds boxed Integers, so an element may be null, and unboxing a null element to int throws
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
