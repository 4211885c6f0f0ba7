/*
 * Holds one service subcategory option: its id, its name and an image URL, each a plain string
 * stored as set with no defaults, so an absent value reads as null.
 */
package com.dalbemex.base.model.serviceall;

public class Subcategorylist{
	private String categoryimgurl;
	private String categoryname;
	private String servicecategoryid;
	public void setCategoryimgurl(String categoryimgurl){
		this.categoryimgurl = categoryimgurl;
	}
	public String getCategoryimgurl(){
		return categoryimgurl;
	}
	public void setCategoryname(String categoryname){
		this.categoryname = categoryname;
	}
	public String getCategoryname(){
		return categoryname;
	}
	public void setServicecategoryid(String servicecategoryid){
		this.servicecategoryid = servicecategoryid;
	}
	public String getServicecategoryid(){
		return servicecategoryid;
	}

}
