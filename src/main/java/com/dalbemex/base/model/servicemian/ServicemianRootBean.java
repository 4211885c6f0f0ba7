/*
 * Outermost wrapper of an order-list response: the Content page plus a request sequence number, a
 * status code and a success flag, all stored as set. It mirrors the listing response wrapper but
 * holds this package's Content.
 */
package com.dalbemex.base.model.servicemian;

public class ServicemianRootBean{
	private Content content;
	private int reqseq;
	private int statuscode;
	private boolean successstatuscode;
	public void setContent(Content content){
		this.content = content;
	}
	public Content getContent(){
		return content;
	}
	public void setReqseq(int reqseq){
		this.reqseq = reqseq;
	}
	public int getReqseq(){
		return reqseq;
	}
	public void setStatuscode(int statuscode){
		this.statuscode = statuscode;
	}
	public int getStatuscode(){
		return statuscode;
	}
	public void setSuccessstatuscode(boolean successstatuscode){
		this.successstatuscode = successstatuscode;
	}
	public boolean getSuccessstatuscode(){
		return successstatuscode;
	}
}
