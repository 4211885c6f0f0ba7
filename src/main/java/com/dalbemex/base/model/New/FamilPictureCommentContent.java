/*
 * Wraps a list of picture comments, each pairing a comment detail with a person; every getter
 * swaps null for a new empty value.
 */
package com.dalbemex.base.model.New;

import java.util.ArrayList;
import java.util.List;

public class FamilPictureCommentContent {
	private List<FamilyPictureCommentVO> dataList;
	
	public List<FamilyPictureCommentVO> getDataList() {
		if(dataList == null){
			// This list is new on each call and never stored, so adding to it changes nothing;
			// attach data with setDataList.
			return new ArrayList<FamilyPictureCommentVO>();
		}
		return dataList;
	}

	public void setDataList(List<FamilyPictureCommentVO> dataList) {
		this.dataList = dataList;
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing outer object.
	 */
	public class FamilyPictureCommentVO{
		private ContentAdditionDetail comment;
		private PersonVO personVO;
		public ContentAdditionDetail getComment() {
			return comment == null ? new ContentAdditionDetail():comment;
		}
		public void setComment(ContentAdditionDetail comment) {
			this.comment = comment;
		}
		public PersonVO getPersonVO() {
			return personVO == null ? new PersonVO():personVO;
		}
		public void setPersonVO(PersonVO personVO) {
			this.personVO = personVO;
		}
	}
}
