/*
 * Describes one service entry in a listing: name, description, image, price, sales and favourite
 * counts, certification group, source, and city and province location. Plain getters and setters
 * hold the values with no checks or defaults. It implements Serializable so entries can go through
 * Java serialization.
 */
package com.dalbemex.base.model.serviceall;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing fields changes it, and previously serialized entries then fail to deserialize.
 */
public class Datalist implements Serializable{

	private String certgroupid;
	private String certgroupname;
	/**
	 * Serializing an entry throws NotSerializableException unless the referenced Cityloc and
	 * Provinceloc, when non-null, are themselves serializable.
	 */
	private Cityloc cityloc;
	/**
	 * The int counts default to 0 when never set, so 0 also stands for "not provided".
	 */
	private int favcount;
	private int favrate;
	private Provinceloc provinceloc;
	private int sellcount;
	private int servedpersoncount;
	private String servicedesc;
	private String serviceimgurl;
	private String serviceinfotemplateid;
	private String servicename;
	/**
	 * Price is a binary double, which cannot hold many decimal amounts exactly (0.1, for example),
	 * so summed prices can show small rounding differences.
	 */
	private double serviceprice;
	private String serviceproductid;
	private String servicesource;
	private String servicesourcelogourl;

	public void setCertgroupid(String certgroupid){
		this.certgroupid = certgroupid;
	}
	public String getCertgroupid(){
		return certgroupid;
	}
	public void setCertgroupname(String certgroupname){
		this.certgroupname = certgroupname;
	}
	public String getCertgroupname(){
		return certgroupname;
	}
	public void setCityloc(Cityloc cityloc){
		this.cityloc = cityloc;
	}
	public Cityloc getCityloc(){
		return cityloc;
	}
	public void setFavcount(int favcount){
		this.favcount = favcount;
	}
	public int getFavcount(){
		return favcount;
	}
	public void setFavrate(int favrate){
		this.favrate = favrate;
	}
	public int getFavrate(){
		return favrate;
	}
	public void setProvinceloc(Provinceloc provinceloc){
		this.provinceloc = provinceloc;
	}
	public Provinceloc getProvinceloc(){
		return provinceloc;
	}
	public void setSellcount(int sellcount){
		this.sellcount = sellcount;
	}
	public int getSellcount(){
		return sellcount;
	}
	public void setServedpersoncount(int servedpersoncount){
		this.servedpersoncount = servedpersoncount;
	}
	public int getServedpersoncount(){
		return servedpersoncount;
	}
	public void setServicedesc(String servicedesc){
		this.servicedesc = servicedesc;
	}
	public String getServicedesc(){
		return servicedesc;
	}
	public void setServiceimgurl(String serviceimgurl){
		this.serviceimgurl = serviceimgurl;
	}
	public String getServiceimgurl(){
		return serviceimgurl;
	}
	public void setServiceinfotemplateid(String serviceinfotemplateid){
		this.serviceinfotemplateid = serviceinfotemplateid;
	}
	public String getServiceinfotemplateid(){
		return serviceinfotemplateid;
	}
	public void setServicename(String servicename){
		this.servicename = servicename;
	}
	public String getServicename(){
		return servicename;
	}
	public void setServiceprice(double serviceprice){
		this.serviceprice = serviceprice;
	}
	public double getServiceprice(){
		return serviceprice;
	}
	public void setServiceproductid(String serviceproductid){
		this.serviceproductid = serviceproductid;
	}
	public String getServiceproductid(){
		return serviceproductid;
	}
	public void setServicesource(String servicesource){
		this.servicesource = servicesource;
	}
	public String getServicesource(){
		return servicesource;
	}
	public void setServicesourcelogourl(String servicesourcelogourl){
		this.servicesourcelogourl = servicesourcelogourl;
	}
	public String getServicesourcelogourl(){
		return servicesourcelogourl;
	}
}
