/*
 * Carries a diagnosis result as a BaseResponse whose single content field holds a
 * DiagnossResultContent: an answer type, a session id, a title, and two lists of
 * HD_PossibleDesease and HD_RelatedPedia entries.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HD_PossibleDesease;
import com.dalbemex.base.model.health.HD_RelatedPedia;

import java.util.List;

public class HD_Diagnoss_Response extends BaseResponse {
  private DiagnossResultContent content;

  /**
   * This is a non-static inner class, so every instance is bound to an enclosing
   * HD_Diagnoss_Response, and code that creates one from outside needs an outer instance.
   */
  public class DiagnossResultContent {
    /**
     * The three strings start as empty strings, so their getters return non-null text unless a
     * setter stores null. The two lists start as null.
     */
    private String answerType = "";
    private String diagnoseSessionId = "";
    private String title = "";
    private List<HD_PossibleDesease> possibleDesease;
    private List<HD_RelatedPedia> relatedPedia;

    public String getAnswerType() {
      return answerType;
    }

    public void setAnswerType(String answerType) {
      this.answerType = answerType;
    }

    public String getDiagnoseSessionId() {
      return diagnoseSessionId;
    }

    public void setDiagnoseSessionId(String diagnoseSessionId) {
      this.diagnoseSessionId = diagnoseSessionId;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public List<HD_PossibleDesease> getPossibleDesease() {
      return possibleDesease;
    }

    public void setPossibleDesease(List<HD_PossibleDesease> possibleDesease) {
      this.possibleDesease = possibleDesease;
    }

    public List<HD_RelatedPedia> getRelatedPedia() {
      return relatedPedia;
    }

    public void setRelatedPedia(List<HD_RelatedPedia> relatedPedia) {
      this.relatedPedia = relatedPedia;
    }
  }

  public DiagnossResultContent getContent() {
    return content;
  }

  public void setContent(DiagnossResultContent content) {
    this.content = content;
  }
}
