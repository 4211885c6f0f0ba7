/*
 * Holds nine string properties, each read and written through a plain getter and setter pair with
 * no checks, trimming or conversion. An instance is reached from a Deviceusers object through its
 * address field, so it forms the innermost level of the object tree rooted at JsonsRootBean.
 */
package com.dalbemex.base.model.wangluo;

/**
 * Has only the implicit no-argument constructor, so every field starts as null until its setter is
 * called, and callers must handle null from any getter.
 */
public class Address {
	
	
	private String address1;
	private String addressdesc;
	private String city;
	private String citytext;
	private String contactmechid;
	private String countygeoid;
	private String countygeotext;
	private String stateprovincegeoid;
	private String stateprovincegeotext;
	
	
	public void setAddress1(String address1){
		this.address1 = address1;
	}
	public String getAddress1(){
		return this.address1;
	}
	public void setAddressdesc(String addressdesc){
		this.addressdesc = addressdesc;
	}
	public String getAddressdesc(){
		return this.addressdesc;
	}
	public void setCity(String city){
		this.city = city;
	}
	public String getCity(){
		return this.city;
	}
	public void setCitytext(String citytext){
		this.citytext = citytext;
	}
	public String getCitytext(){
		return this.citytext;
	}
	public void setContactmechid(String contactmechid){
		this.contactmechid = contactmechid;
	}
	public String getContactmechid(){
		return this.contactmechid;
	}
	public void setCountygeoid(String countygeoid){
		this.countygeoid = countygeoid;
	}
	public String getCountygeoid(){
		return this.countygeoid;
	}
	public void setCountygeotext(String countygeotext){
		this.countygeotext = countygeotext;
	}
	public String getCountygeotext(){
		return this.countygeotext;
	}
	public void setStateprovincegeoid(String stateprovincegeoid){
		this.stateprovincegeoid = stateprovincegeoid;
	}
	public String getStateprovincegeoid(){
		return this.stateprovincegeoid;
	}
	public void setStateprovincegeotext(String stateprovincegeotext){
		this.stateprovincegeotext = stateprovincegeotext;
	}
	public String getStateprovincegeotext(){
		return this.stateprovincegeotext;
	}

}
