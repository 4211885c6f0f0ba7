/*
 * Outermost wrapper of a service-listing response: the Content payload plus a request sequence
 * number, a status code and a success flag. Nothing cross-checks these values, so test the flag or
 * status code before relying on content.
 */
package com.dalbemex.base.model.serviceall;

public class ServiceallJsonsRootBean{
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
