/*
 * Wraps one servicesingle Content with a request sequence number, a status code and a success
 * flag; nothing here checks that the flag agrees with the code.
 */
package com.dalbemex.base.model.servicesingle;

import java.io.Serializable;

public class ServiceSinginJRootBean implements Serializable{

	private Content content;
	private int reqseq;
	private int statuscode;
	private boolean successstatuscode;
	public void setContent(Content content) {
		this.content = content;
	}
	public Content getContent() {
		return content;
	}
	
	public void setReqseq(int reqseq) {
		this.reqseq = reqseq;
	}
	public int getReqseq() {
		return reqseq;
	}
	
	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}
	public int getStatuscode() {
		return statuscode;
	}
	
	public void setSuccessstatuscode(boolean successstatuscode) {
		this.successstatuscode = successstatuscode;
	}
	/**
	 * JavaBean introspection accepts the get prefix on a boolean getter as well as is.
	 */
	public boolean getSuccessstatuscode() {
		return successstatuscode;
	}
}
