/*
 * Wraps one serviceproductlist Content with a request sequence number, a status code and a success
 * flag. It mirrors TuijianJsonsRootBean except that content is a single object rather than a list.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

public class ServiceProductListRootBean {

	private Content content;
	private int reqseq;
	private int statuscode;
	private boolean successstatuscode;
	public void setContent(Content content){
		this.content = content;
	}
	public Content getContent(){
		return this.content;
	}
	public void setReqseq(int reqseq){
		this.reqseq = reqseq;
	}
	public int getReqseq(){
		return this.reqseq;
	}
	public void setStatuscode(int statuscode){
		this.statuscode = statuscode;
	}
	public int getStatuscode(){
		return this.statuscode;
	}
	public void setSuccessstatuscode(boolean successstatuscode){
		this.successstatuscode = successstatuscode;
	}
	/**
	 * Named get rather than is, as in TuijianJsonsRootBean.
	 */
	public boolean getSuccessstatuscode(){
		return this.successstatuscode;
	}

}
