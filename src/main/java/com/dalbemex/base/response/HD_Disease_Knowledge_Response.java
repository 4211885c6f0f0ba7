/*
 * Wraps a list of HDDiseaseKnowledgeBean entries as the content of a BaseResponse. The getter
 * returns the stored list as is, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.health.HDDiseaseKnowledgeBean;

import java.util.List;

public class HD_Disease_Knowledge_Response extends BaseResponse {
  private List<HDDiseaseKnowledgeBean> content;

  public List<HDDiseaseKnowledgeBean> getContent() {
    return content;
  }

  public void setContent(List<HDDiseaseKnowledgeBean> content) {
    this.content = content;
  }
}
