/*
 * Carries one device's product and binding details as a mutable bean: each field is written by its
 * setter and read back unchanged by its getter, with no checks, copies or conversions in between.
 * Nothing in the class ties one field to another, so keeping related fields consistent rests with
 * the code that fills the object. The class implements Serializable, so its non-transient fields
 * form part of its Java serialized form.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;
import java.util.List;

public class Healthdevicevo implements Serializable{
	private String androiddevname;
	private String appchannel;
	private String descriptionnohtml;
	/**
	 * Defaults to false until setDevicebound is called; its getter, like getHealthdevice, uses the
	 * get prefix rather than is.
	 */
	private boolean devicebound;
	private String deviceid;
	private String deviceremarkname;
	/**
	 * Held by reference: the setter keeps the caller's own list and the getter hands back that
	 * same list, so adding to the returned list changes this object's state. A null passed in is
	 * kept as null.
	 */
	private List<Deviceusers> deviceusers;
	private String devidentity;
	/**
	 * Handled the same way as deviceusers: the list passed to the setter is the one the getter
	 * returns.
	 */
	private List<String> dummyusernames;
	private boolean healthdevice;
	private String healthdevtype;
	private String imgW160h133;
	private String imgW1h1;
	private String imgW56h31;
	private String imgW80h49;
	/**
	 * imgurl and the separate image string fields are independent, and setting one never updates
	 * the others.
	 */
	private List <String> imgurl;
	private String iosservid;
	private String lastbindphoneid;
	private String longdescription;
	/**
	 * maxusernum, monthsalecount and orderseq read 0 until set, so a 0 from a getter can mean
	 * either unset or a real zero.
	 */
	private int maxusernum;
	private int monthsalecount;
	/**
	 * Flag fields such as networkdevflag and thirdpartyshopflag are plain Strings, and this class
	 * neither interprets nor validates their text.
	 */
	private String networkdevflag;
	private int orderseq;
	private String originalimageurl;
	private  String primaryproductcategoryid;
	private String productid;
	private String productname;
	private String productstatusid;
	private String subtitlepromo;
	private String thirdpartyshopflag;
	private String usagetxt;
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

	/**
	 * setDevicebound and getDevicebound never touch lastbindphoneid or deviceid, so the caller
	 * must keep those consistent with the bound state.
	 */
	public void setDevicebound(boolean devicebound) {
		this.devicebound = devicebound;
	}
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

	public void setImgurl(List <String> imgurl) {
		this.imgurl = imgurl;
	}
	public List <String> getImgurl() {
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

	/**
	 * Accepts any int, including 0 or a negative, and is not checked against how many entries
	 * deviceusers holds.
	 */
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

	/**
	 * Only stores the value; nothing here sorts by orderseq.
	 */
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
	/**
	 * usagetxt, like every text field here, may come back null; unlike the name getters in
	 * Personvo, no getter in this class replaces null with an empty string.
	 */
	public String getUsagetxt() {
		return usagetxt;
	}

}
