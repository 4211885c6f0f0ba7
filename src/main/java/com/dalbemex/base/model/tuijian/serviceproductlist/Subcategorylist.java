/*
 * Describes one subcategory with an image string, a name and a service category id, plus a
 * selection flag that starts false.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

public class Subcategorylist {

	private String categoryimgurl;

	private String categoryname;

	private String servicecategoryid;

	private boolean isSelected;

	public void setCategoryimgurl(String categoryimgurl) {
		this.categoryimgurl = categoryimgurl;
	}

	public String getCategoryimgurl() {
		return this.categoryimgurl;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getCategoryname() {
		return this.categoryname;
	}

	public void setServicecategoryid(String servicecategoryid) {
		this.servicecategoryid = servicecategoryid;
	}

	public String getServicecategoryid() {
		return this.servicecategoryid;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Changes only this item. Clearing the flag on the other items of a list is left to the
	 * caller.
	 */
	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
