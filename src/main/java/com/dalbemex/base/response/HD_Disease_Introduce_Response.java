/*
 * Carries the detail of one disease as a BaseResponse whose content holds a DiseaseDetailContent:
 * id, name, a short description, four detail texts, a creation time and two lists. Each field is
 * plain state, read and written through its own getter and setter pair with no checks or defaults.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HD_PossibleDesease;
import com.dalbemex.base.model.health.HD_RelatedPedia;

import java.util.List;

public class HD_Disease_Introduce_Response extends BaseResponse {

  private DiseaseDetailContent content;

  /**
   * This is a non-static inner class, so each instance needs an enclosing
   * HD_Disease_Introduce_Response. All String and List fields start as null, and createdDate
   * starts at 0.
   */
  public class DiseaseDetailContent {
    private String id;
    private String name;
    private String detailCheckups;
    private String detailCure;
    private String detailPrevention;
    private String detailSymptoms;
    private String simpleDesc;
    /**
     * Its element type is HD_PossibleDesease, the same type the diagnosis response uses for its
     * possible-disease list.
     */
    private List<HD_PossibleDesease> possibleTreatMethod;
    private List<HD_RelatedPedia> relatedPedia;
    /**
     * It is held as a long with no unit conversion here, and the getter returns exactly the stored
     * value.
     */
    private long createdDate;

    public long getCreatedDate() {
      return createdDate;
    }

    public void setCreatedDate(long createdDate) {
      this.createdDate = createdDate;
    }

    public String getDetailCheckups() {
      return detailCheckups;
    }

    public void setDetailCheckups(String detailCheckups) {
      this.detailCheckups = detailCheckups;
    }

    public String getSimpleDesc() {
      return simpleDesc;
    }

    public void setSimpleDesc(String simpleDesc) {
      this.simpleDesc = simpleDesc;
    }

    public String getDetailCure() {
      return detailCure;
    }

    public void setDetailCure(String detailCure) {
      this.detailCure = detailCure;
    }

    public String getDetailPrevention() {
      return detailPrevention;
    }

    public void setDetailPrevention(String detailPrevention) {
      this.detailPrevention = detailPrevention;
    }

    public String getDetailSymptoms() {
      return detailSymptoms;
    }

    public void setDetailSymptoms(String detailSymptoms) {
      this.detailSymptoms = detailSymptoms;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public List<HD_PossibleDesease> getPossibleTreatMethod() {
      return possibleTreatMethod;
    }

    public void setPossibleTreatMethod(List<HD_PossibleDesease> possibleTreatMethod) {
      this.possibleTreatMethod = possibleTreatMethod;
    }

    public List<HD_RelatedPedia> getRelatedPedia() {
      return relatedPedia;
    }

    public void setRelatedPedia(List<HD_RelatedPedia> relatedPedia) {
      this.relatedPedia = relatedPedia;
    }
  }

  public DiseaseDetailContent getContent() {
    return content;
  }

  public void setContent(DiseaseDetailContent content) {
    this.content = content;
  }
}
