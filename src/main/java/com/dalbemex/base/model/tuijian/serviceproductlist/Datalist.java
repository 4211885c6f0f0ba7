/*
 * Holds the display and lookup data for one service product in a Pagedata page, from its name,
 * description, image and price to its location, counts, category and group. Every field has a
 * plain getter and setter with no checks. Strings and the two location objects are null until set,
 * and numbers start at 0.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

import java.io.Serializable;

/**
 * Serializable covers the whole object graph. When cityloc or provinceloc is non-null, their
 * classes must also be Serializable or writing fails with NotSerializableException. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding or removing a
 * field makes earlier serialized forms unreadable.
 */
public class Datalist implements Serializable{

	private Cityloc cityloc;

	/**
	 * favrate and favCount are separate ints, and nothing here derives one from the other.
	 */
	private int favrate;

	private Provinceloc provinceloc;

	private int sellcount;

	private String servicedesc;

	private String serviceimgurl;

	private String serviceinfotemplateid;

	private String servicename;

	/**
	 * A double, unlike the BigDecimal price in ServiceTaskDetail, so sums can carry binary
	 * rounding error. For example, 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double serviceprice;

	private String serviceproductid;

	private String servicesource;


	//服务分类的id
	private String serviceCategoryId;

	//服务的已预订人次
	private int servedPersonCount;

	//公会名称
	private String certGroupName;

	//收藏次数
	private int favCount;

	/**
	 * Returns the category id as set, null when never set.
	 */
	public String getServiceCategoryId() {
		return serviceCategoryId;
	}

	public void setServiceCategoryId(String serviceCategoryId) {
		this.serviceCategoryId = serviceCategoryId;
	}

	public void setCityloc(Cityloc cityloc) {
		this.cityloc = cityloc;
	}

	public Cityloc getCityloc() {
		return this.cityloc;
	}

	public void setFavrate(int favrate) {
		this.favrate = favrate;
	}

	public int getFavrate() {
		return this.favrate;
	}

	public void setProvinceloc(Provinceloc provinceloc) {
		this.provinceloc = provinceloc;
	}

	public Provinceloc getProvinceloc() {
		return this.provinceloc;
	}

	public void setSellcount(int sellcount) {
		this.sellcount = sellcount;
	}

	public int getSellcount() {
		return this.sellcount;
	}

	public void setServicedesc(String servicedesc) {
		this.servicedesc = servicedesc;
	}

	public String getServicedesc() {
		return this.servicedesc;
	}

	public void setServiceimgurl(String serviceimgurl) {
		this.serviceimgurl = serviceimgurl;
	}

	public String getServiceimgurl() {
		return this.serviceimgurl;
	}

	public void setServiceinfotemplateid(String serviceinfotemplateid) {
		this.serviceinfotemplateid = serviceinfotemplateid;
	}

	public String getServiceinfotemplateid() {
		return this.serviceinfotemplateid;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getServicename() {
		return this.servicename;
	}

	public void setServiceprice(double serviceprice) {
		this.serviceprice = serviceprice;
	}

	public double getServiceprice() {
		return this.serviceprice;
	}

	public void setServiceproductid(String serviceproductid) {
		this.serviceproductid = serviceproductid;
	}

	public String getServiceproductid() {
		return this.serviceproductid;
	}

	public void setServicesource(String servicesource) {
		this.servicesource = servicesource;
	}

	public String getServicesource() {
		return this.servicesource;
	}

	public int getServedPersonCount() {
		return servedPersonCount;
	}

	public void setServedPersonCount(int servedPersonCount) {
		this.servedPersonCount = servedPersonCount;
	}

	public String getCertGroupName() {
		return certGroupName;
	}

	public void setCertGroupName(String certGroupName) {
		this.certGroupName = certGroupName;
	}

	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}
}
