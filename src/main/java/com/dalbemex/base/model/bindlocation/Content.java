/*
 * Describes one device together with its product data: device ids and remark name, the list of
 * bound users, product ids, names, descriptions and status, sales and order numbers, and several
 * image strings. It is a plain holder: every setter stores its argument and every getter returns
 * the field as stored, with no defaults, checks or copying. Unset strings and lists read as null,
 * ints as 0 and booleans as false. Each entry in deviceusers is a Deviceusers object that can
 * carry its own Address.
 */
package com.dalbemex.base.model.bindlocation;

import java.util.List;

public class Content {
	private String deviceid;//设备ID

	private String devidentity; //设备标识

	/**
	 * Kept as a String, like thirdpartyshopflag, so this class does not fix its allowed values.
	 */
	private String networkdevflag;

	private String deviceremarkname; //设备备注名称

	/**
	 * Stored by reference, so changing the list after setDeviceusers, or changing the list that
	 * getDeviceusers returns, changes this object's users too.
	 */
	private List<Deviceusers> deviceusers;

	private String primaryproductcategoryid;

	/**
	 * Read through getDevicebound rather than an is-prefixed getter, the same as healthdevice.
	 */
	private boolean devicebound;

	private String descriptionnohtml;

	private boolean healthdevice;

	private String healthdevtype;

	private String thirdpartyshopflag;

	private String androiddevname;

	/**
	 * Ints such as this, maxusernum and orderseq read as 0 when no value was set, so a real 0
	 * cannot be told apart from a missing one.
	 */
	private int monthsalecount;

	private String iosservid;

	/**
	 * Nothing ties this to the size of deviceusers; a longer list is stored as given.
	 */
	private int maxusernum;

	private String lastbindphoneid;

	private int orderseq;

	private String longdescription;

	private String productstatusid;

	private String usagetxt;

	private String appchannel;

	private String originalimageurl;

	private String subtitlepromo;

	private String productid;

	private String productname;

	/**
	 * Like imgurl, a list of plain strings that is kept by reference and returned as null if never
	 * set.
	 */
	private List<String> dummyusernames;

	private List<String> imgurl;

	/**
	 * The four img fields are independent single strings; none is derived from imgurl or
	 * originalimageurl.
	 */
	private String imgW160h133;

	private String imgW1h1;

	private String imgW56h31;

	private String imgW80h49;

	/**
	 * Accessors come in setter-then-getter pairs, sorted by field name rather than in declaration
	 * order.
	 */
	public void setAndroiddevname(String androiddevname) {
		this.androiddevname = androiddevname;
	}
	public String getAndroiddevname() {
		return androiddevname;
	}

	public void setAppchannel(String appchannel) {
		this.appchannel = appchannel;
	}
	public String getAppchannel() {
		return appchannel;
	}

	public void setDescriptionnohtml(String descriptionnohtml) {
		this.descriptionnohtml = descriptionnohtml;
	}
	public String getDescriptionnohtml() {
		return descriptionnohtml;
	}

	public void setDevidentity(String devidentity) {
		this.devidentity = devidentity;
	}
	public String getDevidentity() {
		return devidentity;
	}

	public void setDevicebound(boolean devicebound) {
		this.devicebound = devicebound;
	}
	/**
	 * Named get rather than is, so code that looks up the accessor by name must use
	 * getDevicebound.
	 */
	public boolean getDevicebound() {
		return devicebound;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceremarkname(String deviceremarkname) {
		this.deviceremarkname = deviceremarkname;
	}
	public String getDeviceremarkname() {
		return deviceremarkname;
	}

	public void setDeviceusers(List<Deviceusers> deviceusers) {
		this.deviceusers = deviceusers;
	}
	/**
	 * Returns the stored list itself, possibly null; iterate only after a null check.
	 */
	public List<Deviceusers> getDeviceusers() {
		return deviceusers;
	}

	public void setDummyusernames(List<String> dummyusernames) {
		this.dummyusernames = dummyusernames;
	}
	public List<String> getDummyusernames() {
		return dummyusernames;
	}

	public void setHealthdevtype(String healthdevtype) {
		this.healthdevtype = healthdevtype;
	}
	public String getHealthdevtype() {
		return healthdevtype;
	}

	public void setHealthdevice(boolean healthdevice) {
		this.healthdevice = healthdevice;
	}
	public boolean getHealthdevice() {
		return healthdevice;
	}

	public void setImgurl(List<String> imgurl) {
		this.imgurl = imgurl;
	}
	public List<String> getImgurl() {
		return imgurl;
	}

	public void setImgW160h133(String imgW160h133) {
		this.imgW160h133 = imgW160h133;
	}
	public String getImgW160h133() {
		return imgW160h133;
	}

	public void setImgW1h1(String imgW1h1) {
		this.imgW1h1 = imgW1h1;
	}
	public String getImgW1h1() {
		return imgW1h1;
	}

	public void setImgW56h31(String imgW56h31) {
		this.imgW56h31 = imgW56h31;
	}
	public String getImgW56h31() {
		return imgW56h31;
	}

	public void setImgW80h49(String imgW80h49) {
		this.imgW80h49 = imgW80h49;
	}
	public String getImgW80h49() {
		return imgW80h49;
	}

	public void setIosservid(String iosservid) {
		this.iosservid = iosservid;
	}
	public String getIosservid() {
		return iosservid;
	}

	public void setLastbindphoneid(String lastbindphoneid) {
		this.lastbindphoneid = lastbindphoneid;
	}
	public String getLastbindphoneid() {
		return lastbindphoneid;
	}

	public void setLongdescription(String longdescription) {
		this.longdescription = longdescription;
	}
	public String getLongdescription() {
		return longdescription;
	}

	public void setMaxusernum(int maxusernum) {
		this.maxusernum = maxusernum;
	}
	public int getMaxusernum() {
		return maxusernum;
	}

	public void setMonthsalecount(int monthsalecount) {
		this.monthsalecount = monthsalecount;
	}
	public int getMonthsalecount() {
		return monthsalecount;
	}

	public void setNetworkdevflag(String networkdevflag) {
		this.networkdevflag = networkdevflag;
	}
	public String getNetworkdevflag() {
		return networkdevflag;
	}

	public void setOrderseq(int orderseq) {
		this.orderseq = orderseq;
	}
	public int getOrderseq() {
		return orderseq;
	}

	public void setOriginalimageurl(String originalimageurl) {
		this.originalimageurl = originalimageurl;
	}
	public String getOriginalimageurl() {
		return originalimageurl;
	}

	public void setPrimaryproductcategoryid(String primaryproductcategoryid) {
		this.primaryproductcategoryid = primaryproductcategoryid;
	}
	public String getPrimaryproductcategoryid() {
		return primaryproductcategoryid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProductid() {
		return productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}
	public String getProductname() {
		return productname;
	}

	public void setProductstatusid(String productstatusid) {
		this.productstatusid = productstatusid;
	}
	public String getProductstatusid() {
		return productstatusid;
	}

	public void setSubtitlepromo(String subtitlepromo) {
		this.subtitlepromo = subtitlepromo;
	}
	public String getSubtitlepromo() {
		return subtitlepromo;
	}

	public void setThirdpartyshopflag(String thirdpartyshopflag) {
		this.thirdpartyshopflag = thirdpartyshopflag;
	}
	public String getThirdpartyshopflag() {
		return thirdpartyshopflag;
	}

	public void setUsagetxt(String usagetxt) {
		this.usagetxt = usagetxt;
	}
	public String getUsagetxt() {
		return usagetxt;
	}
}
