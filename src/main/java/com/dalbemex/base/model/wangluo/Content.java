/*
 * Holds one entry of the list kept by JsonsRootBean: a flat set of strings, ints and booleans plus
 * three lists, each behind a getter and setter that only store or return the field. Its
 * deviceusers list links it to Deviceusers objects, and each of those carries an Address, so these
 * entries form the middle level of the object tree. No method depends on another or on call order;
 * the only state is the fields themselves, and nothing is validated.
 */
package com.dalbemex.base.model.wangluo;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so object fields start null, int fields start at
 * 0 and boolean fields start false; a 0 or false read back cannot be told apart from a value that
 * was never set.
 */
public class Content {
	private String androiddevname;
	private String appchannel;
	private String descriptionnohtml;
	private String devidentity;
	private boolean devicebound;
	private String deviceid;
	private String deviceremarkname;
	private String devicetypeid;
	/**
	 * Stored and returned as the same List object the caller passed in, so changes made through
	 * either reference are seen by both; it is null until set, not an empty list.
	 */
	private List<Deviceusers> deviceusers;
	/**
	 * Like the other list fields, this is kept by reference and stays null until its setter runs.
	 */
	private List<String> dummyusernames;
	private String healthdevtype;
	private boolean healthdevice;
	/**
	 * The getter hands out the stored list itself, so a caller that adds or removes entries
	 * changes this object's state directly.
	 */
	private List<String> imgurl;
	private String imgW160h133;
	private String imgW1h1;
	private String imgW56h31;
	private String imgW80h49;
	private String iosservid;
	private String lastbindphoneid;
	private String longdescription;
	/**
	 * maxusernum, monthsalecount and orderseq are primitive ints, so an unset value reads as 0
	 * rather than null.
	 */
	private int maxusernum;
	private int monthsalecount;
	private String networkdevflag;
	private int orderseq;
	private String originalimageurl;
	private String primaryproductcategoryid;
	private String productid;
	private String productname;
	private String productstatusid;
	private String subtitlepromo;
	private String thirdpartyshopflag;
	private String usagetxt;
	
	public void setAndroiddevname(String androiddevname){
		this.androiddevname = androiddevname;
	}
	public String getAndroiddevname(){
		return this.androiddevname;
	}
	public void setAppchannel(String appchannel){
		this.appchannel = appchannel;
	}
	public String getAppchannel(){
		return this.appchannel;
	}
	public void setDescriptionnohtml(String descriptionnohtml){
		this.descriptionnohtml = descriptionnohtml;
	}
	public String getDescriptionnohtml(){
		return this.descriptionnohtml;
	}
	public void setDevidentity(String devidentity){
		this.devidentity = devidentity;
	}
	public String getDevidentity(){
		return this.devidentity;
	}
	public void setDevicebound(boolean devicebound){
		this.devicebound = devicebound;
	}
	public boolean getDevicebound(){
		return this.devicebound;
	}
	public void setDeviceid(String deviceid){
		this.deviceid = deviceid;
	}
	public String getDeviceid(){
		return this.deviceid;
	}
	public void setDeviceremarkname(String deviceremarkname){
		this.deviceremarkname = deviceremarkname;
	}
	public String getDeviceremarkname(){
		return this.deviceremarkname;
	}
	public void setDevicetypeid(String devicetypeid){
		this.devicetypeid = devicetypeid;
	}
	public String getDevicetypeid(){
		return this.devicetypeid;
	}
	/**
	 * Replaces the whole list reference; passing null clears it, and no copy is taken, so later
	 * changes to the caller's list show up here.
	 */
	public void setDeviceusers(List<Deviceusers> deviceusers){
		this.deviceusers = deviceusers;
	}
	/**
	 * Returns the stored list directly; each element is a Deviceusers object whose getAddress
	 * leads to the innermost Address level.
	 */
	public List<Deviceusers> getDeviceusers(){
		return this.deviceusers;
	}
	public void setDummyusernames(List<String> dummyusernames){
		this.dummyusernames = dummyusernames;
	}
	public List<String> getDummyusernames(){
		return this.dummyusernames;
	}
	public void setHealthdevtype(String healthdevtype){
		this.healthdevtype = healthdevtype;
	}
	public String getHealthdevtype(){
		return this.healthdevtype;
	}
	public void setHealthdevice(boolean healthdevice){
		this.healthdevice = healthdevice;
	}
	public boolean getHealthdevice(){
		return this.healthdevice;
	}
	public void setImgurl(List<String> imgurl){
		this.imgurl = imgurl;
	}
	public List<String> getImgurl(){
		return this.imgurl;
	}
	public void setImgW160h133(String imgW160h133){
		this.imgW160h133 = imgW160h133;
	}
	public String getImgW160h133(){
		return this.imgW160h133;
	}
	public void setImgW1h1(String imgW1h1){
		this.imgW1h1 = imgW1h1;
	}
	public String getImgW1h1(){
		return this.imgW1h1;
	}
	public void setImgW56h31(String imgW56h31){
		this.imgW56h31 = imgW56h31;
	}
	public String getImgW56h31(){
		return this.imgW56h31;
	}
	public void setImgW80h49(String imgW80h49){
		this.imgW80h49 = imgW80h49;
	}
	public String getImgW80h49(){
		return this.imgW80h49;
	}
	public void setIosservid(String iosservid){
		this.iosservid = iosservid;
	}
	public String getIosservid(){
		return this.iosservid;
	}
	public void setLastbindphoneid(String lastbindphoneid){
		this.lastbindphoneid = lastbindphoneid;
	}
	public String getLastbindphoneid(){
		return this.lastbindphoneid;
	}
	public void setLongdescription(String longdescription){
		this.longdescription = longdescription;
	}
	public String getLongdescription(){
		return this.longdescription;
	}
	/**
	 * No check ties this value to the size of the deviceusers list; the two are set independently.
	 */
	public void setMaxusernum(int maxusernum){
		this.maxusernum = maxusernum;
	}
	public int getMaxusernum(){
		return this.maxusernum;
	}
	public void setMonthsalecount(int monthsalecount){
		this.monthsalecount = monthsalecount;
	}
	public int getMonthsalecount(){
		return this.monthsalecount;
	}
	public void setNetworkdevflag(String networkdevflag){
		this.networkdevflag = networkdevflag;
	}
	public String getNetworkdevflag(){
		return this.networkdevflag;
	}
	/**
	 * Accepts any int, including negatives; no range is enforced.
	 */
	public void setOrderseq(int orderseq){
		this.orderseq = orderseq;
	}
	public int getOrderseq(){
		return this.orderseq;
	}
	public void setOriginalimageurl(String originalimageurl){
		this.originalimageurl = originalimageurl;
	}
	public String getOriginalimageurl(){
		return this.originalimageurl;
	}
	public void setPrimaryproductcategoryid(String primaryproductcategoryid){
		this.primaryproductcategoryid = primaryproductcategoryid;
	}
	public String getPrimaryproductcategoryid(){
		return this.primaryproductcategoryid;
	}
	public void setProductid(String productid){
		this.productid = productid;
	}
	public String getProductid(){
		return this.productid;
	}
	public void setProductname(String productname){
		this.productname = productname;
	}
	public String getProductname(){
		return this.productname;
	}
	public void setProductstatusid(String productstatusid){
		this.productstatusid = productstatusid;
	}
	public String getProductstatusid(){
		return this.productstatusid;
	}
	public void setSubtitlepromo(String subtitlepromo){
		this.subtitlepromo = subtitlepromo;
	}
	public String getSubtitlepromo(){
		return this.subtitlepromo;
	}
	public void setThirdpartyshopflag(String thirdpartyshopflag){
		this.thirdpartyshopflag = thirdpartyshopflag;
	}
	public String getThirdpartyshopflag(){
		return this.thirdpartyshopflag;
	}
	public void setUsagetxt(String usagetxt){
		this.usagetxt = usagetxt;
	}
	public String getUsagetxt(){
		return this.usagetxt;
	}

}
