/*
 * Top level of a response, holding one Content page plus a request sequence number, an integer
 * status code and a success flag. All values are stored as given; the boolean getter uses the get
 * prefix rather than is.
 */
package com.dalbemex.base.model.mapguiji;

public class MapGuijiJsonsRootBean {

	private Content content;

	private int reqseq;

	private int statuscode;

	private boolean successstatuscode;

	public void setContent(Content content) {
		this.content = content;
	}

	public Content getContent() {
		return this.content;
	}

	public void setReqseq(int reqseq) {
		this.reqseq = reqseq;
	}

	public int getReqseq() {
		return this.reqseq;
	}

	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}

	public int getStatuscode() {
		return this.statuscode;
	}

	public void setSuccessstatuscode(boolean successstatuscode) {
		this.successstatuscode = successstatuscode;
	}

	public boolean getSuccessstatuscode() {
		return this.successstatuscode;
	}

}
