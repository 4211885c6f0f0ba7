/*
 * Bundles one service's details: its name, price, product id, source with logo and site links,
 * image and description links, rates, a sell count, and lists of consult methods and guarantee
 * words. Every accessor reads or writes its field directly, with no checks or defaults, so unset
 * strings and lists come back null and unset numbers come back as zero. ServiceSinginJRootBean
 * carries one instance of it as its content.
 */
package com.dalbemex.base.model.servicesingle;

import java.io.Serializable;
import java.util.List;

public class Content implements Serializable{

	/**
	 * The setter keeps the caller's list object itself, not a copy, so later changes made through
	 * either reference are seen by both; null is accepted and returned as is.
	 */
	private List<Consultmethodlist> consultmethodlist;
	private String descriptionpageurl;
	/**
	 * This is a primitive int with no range check, so an unset rate reads as 0 and cannot be told
	 * apart from a real zero.
	 */
	private int favrate;
	private List<String> guaranteewordlist;
	private int orderrecvrate;
	private int sellcount;
	private String serviceDescNoHtml;
	private String serviceimgurl;
	/**
	 * This list is separate from the single serviceimgurl string; the two are set independently
	 * and nothing here keeps them in step.
	 */
	private List<String> serviceimgurllist;
	private String serviceinfotemplateid;
	private String servicename;
	/**
	 * The price is held as a double with no currency or scale of its own; an unset price reads as
	 * 0.0.
	 */
	private double serviceprice;
	private String serviceproductid;
	private String servicesource;
	private String servicesourcelogourl;
	private String servicesourcewebsiteurl;
	public void setConsultmethodlist(List<Consultmethodlist> consultmethodlist) {
		this.consultmethodlist = consultmethodlist;
	}
	public List<Consultmethodlist> getConsultmethodlist() {
		return consultmethodlist;
	}
	
	public void setDescriptionpageurl(String descriptionpageurl) {
		this.descriptionpageurl = descriptionpageurl;
	}
	public String getDescriptionpageurl() {
		return descriptionpageurl;
	}
	
	public void setFavrate(int favrate) {
		this.favrate = favrate;
	}
	public int getFavrate() {
		return favrate;
	}
	
	public void setGuaranteewordlist(List<String> guaranteewordlist) {
		this.guaranteewordlist = guaranteewordlist;
	}
	public List<String> getGuaranteewordlist() {
		return guaranteewordlist;
	}
	
	public void setOrderrecvrate(int orderrecvrate) {
		this.orderrecvrate = orderrecvrate;
	}
	public int getOrderrecvrate() {
		return orderrecvrate;
	}
	
	public void setSellcount(int sellcount) {
		this.sellcount = sellcount;
	}
	public int getSellcount() {
		return sellcount;
	}
	public String getServiceDescNoHtml() {
		return serviceDescNoHtml;
	}
	public void setServiceDescNoHtml(String serviceDescNoHtml) {
		this.serviceDescNoHtml = serviceDescNoHtml;
	}
	public void setServiceimgurl(String serviceimgurl) {
		this.serviceimgurl = serviceimgurl;
	}
	public String getServiceimgurl() {
		return serviceimgurl;
	}
	
	public void setServiceimgurllist(List<String> serviceimgurllist) {
		this.serviceimgurllist = serviceimgurllist;
	}
	public List<String> getServiceimgurllist() {
		return serviceimgurllist;
	}
	
	public void setServiceinfotemplateid(String serviceinfotemplateid) {
		this.serviceinfotemplateid = serviceinfotemplateid;
	}
	public String getServiceinfotemplateid() {
		return serviceinfotemplateid;
	}
	
	public void setServicename(String servicename) {
		this.servicename = servicename;
	}
	public String getServicename() {
		return servicename;
	}
	
	public void setServiceprice(double serviceprice) {
		this.serviceprice = serviceprice;
	}
	public double getServiceprice() {
		return serviceprice;
	}
	
	public void setServiceproductid(String serviceproductid) {
		this.serviceproductid = serviceproductid;
	}
	public String getServiceproductid() {
		return serviceproductid;
	}
	
	public void setServicesource(String servicesource) {
		this.servicesource = servicesource;
	}
	public String getServicesource() {
		return servicesource;
	}
	
	public void setServicesourcelogourl(String servicesourcelogourl) {
		this.servicesourcelogourl = servicesourcelogourl;
	}
	public String getServicesourcelogourl() {
		return servicesourcelogourl;
	}
	
	public void setServicesourcewebsiteurl(String servicesourcewebsiteurl) {
		this.servicesourcewebsiteurl = servicesourcewebsiteurl;
	}
	public String getServicesourcewebsiteurl() {
		return servicesourcewebsiteurl;
	}
}
