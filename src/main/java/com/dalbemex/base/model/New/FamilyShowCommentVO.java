/*
 * Pairs one show comment with its author and holds the comment it replies to as another
 * FamilyShowCommentVO, so replies can nest. No getter here supplies a default, so any field may
 * read as null.
 */
package com.dalbemex.base.model.New;

public class FamilyShowCommentVO {
	private FamilyShowComment familyShowComment;
	private PersonVO personVO;
	private FamilyShowCommentVO parentFamilyShowCommentVO;

	public FamilyShowComment getFamilyShowComment() {
		return familyShowComment;
	}

	public void setFamilyShowComment(FamilyShowComment familyShowComment) {
		this.familyShowComment = familyShowComment;
	}

	public PersonVO getPersonVO() {
		return personVO;
	}

	public void setPersonVO(PersonVO personVO) {
		this.personVO = personVO;
	}

	public FamilyShowCommentVO getParentFamilyShowCommentVO() {
		return parentFamilyShowCommentVO;
	}

	public void setParentFamilyShowCommentVO(
			FamilyShowCommentVO parentFamilyShowCommentVO) {
		this.parentFamilyShowCommentVO = parentFamilyShowCommentVO;
	}

}
