/*
 * Carries a BaseResponse whose content is one Content object that splits members into two lists:
 * childList of PersonDetailContent and parentList of WithFatherAndMotherContent.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.WithFatherAndMotherContent;

import java.util.List;

public class GetAddFamilyMemberOtherList2Response extends BaseResponse {

	private Content content;

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Non-static inner class, so each instance keeps a reference to its enclosing response and is
	 * created in code with response.new Content().
	 */
	public class Content {

		/**
		 * The two lists use different element types; each is null until set, and they are returned
		 * as stored.
		 */
		private List<PersonDetailContent> childList;
		private List<WithFatherAndMotherContent> parentList;

		public List<PersonDetailContent> getChildList() {
			return childList;
		}

		public void setChildList(List<PersonDetailContent> childList) {
			this.childList = childList;
		}

		public List<WithFatherAndMotherContent> getParentList() {
			return parentList;
		}

		public void setParentList(List<WithFatherAndMotherContent> parentList) {
			this.parentList = parentList;
		}
	}
}
