/*
 * Groups the parts of one service-listing response: the page of results plus option lists for
 * areas, price ranges, service groups, sort methods and subcategories. Every getter returns its
 * field unchanged, so a list or page missing from the data reads as null and must be checked
 * before iterating.
 */
package com.dalbemex.base.model.serviceall;

import java.util.List;

public class Content{

	private List<Arealist> arealist;
	/**
	 * Carries the paged results; its datalist holds the individual service entries.
	 */
	private Pagedata pagedata;
	private List<Pricerangelist> pricerangelist;
	private List<Servicegrouplist> servicegrouplist;
	private List<Sortmethodlist> sortmethodlist;
	private List<Subcategorylist> subcategorylist;
	public void setArealist(List<Arealist> arealist){
		this.arealist = arealist;
	}
	public List<Arealist> getArealist(){
		return arealist;
	}
	public void setPagedata(Pagedata pagedata){
		this.pagedata = pagedata;
	}
	public Pagedata getPagedata(){
		return pagedata;
	}
	public void setPricerangelist(List<Pricerangelist> pricerangelist){
		this.pricerangelist = pricerangelist;
	}
	public List<Pricerangelist> getPricerangelist(){
		return pricerangelist;
	}
	public void setServicegrouplist(List<Servicegrouplist> servicegrouplist){
		this.servicegrouplist = servicegrouplist;
	}
	public List<Servicegrouplist> getServicegrouplist(){
		return servicegrouplist;
	}
	public void setSortmethodlist(List<Sortmethodlist> sortmethodlist){
		this.sortmethodlist = sortmethodlist;
	}
	public List<Sortmethodlist> getSortmethodlist(){
		return sortmethodlist;
	}
	public void setSubcategorylist(List<Subcategorylist> subcategorylist){
		this.subcategorylist = subcategorylist;
	}
	public List<Subcategorylist> getSubcategorylist(){
		return subcategorylist;
	}
}
