/*
 * Describes one ordered service item: order and item ids, order status id and name, the service's
 * name, plain-text description, image, price and product id, plus an appointment date and a begin
 * and end time. Values pass through getters and setters with no check that begin precedes end.
 */
package com.dalbemex.base.model.servicemian;

import java.sql.Time;
import java.util.Date;

public class Datalist{
	/**
	 * java.util.Date is mutable and the getter returns the stored object itself, so a caller that
	 * changes the returned Date changes this entry too.
	 */
	private Date appointmentdate;
	private String orderid;
	private String orderitemid;
	private String orderstatusid;
	private String orderstatusname;
	private String servicedescnohtml;
	private String serviceimgurl;
	private String servicename;
	/**
	 * Binary double, so decimal prices such as 0.1 are not held exactly.
	 */
	private double serviceprice;
	private String serviceproductid;
	/**
	 * java.sql.Time extends Date and is mutable; as with the appointment date, the getters hand
	 * out the stored instances rather than copies.
	 */
	private Time timerangebegin;
	private Time timerangeend;
	public void setAppointmentdate(Date appointmentdate){
		this.appointmentdate = appointmentdate;
	}
	public Date getAppointmentdate(){
		return appointmentdate;
	}
	public void setOrderid(String orderid){
		this.orderid = orderid;
	}
	public String getOrderid(){
		return orderid;
	}
	public void setOrderitemid(String orderitemid){
		this.orderitemid = orderitemid;
	}
	public String getOrderitemid(){
		return orderitemid;
	}
	public void setOrderstatusid(String orderstatusid){
		this.orderstatusid = orderstatusid;
	}
	public String getOrderstatusid(){
		return orderstatusid;
	}
	public void setOrderstatusname(String orderstatusname){
		this.orderstatusname = orderstatusname;
	}
	public String getOrderstatusname(){
		return orderstatusname;
	}
	public void setServicedescnohtml(String servicedescnohtml){
		this.servicedescnohtml = servicedescnohtml;
	}
	public String getServicedescnohtml(){
		return servicedescnohtml;
	}
	public void setServiceimgurl(String serviceimgurl){
		this.serviceimgurl = serviceimgurl;
	}
	public String getServiceimgurl(){
		return serviceimgurl;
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
	public void setTimerangebegin(Time timerangebegin){
		this.timerangebegin = timerangebegin;
	}
	public Time getTimerangebegin(){
		return timerangebegin;
	}
	public void setTimerangeend(Time timerangeend){
		this.timerangeend = timerangeend;
	}
	public Time getTimerangeend(){
		return timerangeend;
	}
}
