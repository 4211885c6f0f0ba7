/*
 * Holds the top of the object tree: a list of Content entries plus two ints and a boolean, each
 * set and read through plain accessors, with nothing linking the status fields to the list.
 */
package com.dalbemex.base.model.wangluo;

import java.util.List;

public class JsonsRootBean {
	private List<Content> content;
	private int reqseq;
	private int statuscode;
	private boolean successstatuscode;
	
	
	public void setContent(List<Content> content){
		this.content = content;
	}
	public List<Content> getContent(){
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
	public boolean getSuccessstatuscode(){
		return this.successstatuscode;
	}

}
