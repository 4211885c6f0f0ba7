/*
 * Carries a BaseResponse whose content is one Content object holding body-scale results. That
 * object holds two separate lists of BodyScaleEntity, a numeric status with its own display name,
 * and advice and remark text. All members are plain accessors, so nothing links the lists to the
 * status or fills in defaults.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.scale.BodyScaleEntity;

import java.util.List;

public class GetHealthBodyDataVOResponse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Non-static inner class tied to an enclosing GetHealthBodyDataVOResponse; code that builds
     * one directly needs response.new Content().
     */
    public class Content{
        private String advice;
        /**
         * healthBodyDataList and healthBodyScaleList share the element type BodyScaleEntity but
         * are stored independently, and each is null until set.
         */
        private List<BodyScaleEntity> healthBodyDataList;
        private List<BodyScaleEntity> healthBodyScaleList;
        private String remark;
        /**
         * Primitive int that reads 0 when unset; statusName is kept separately, and the class does
         * not derive one from the other.
         */
        private int statusData;
        private String statusName;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatusData() {
            return statusData;
        }

        public void setStatusData(int statusData) {
            this.statusData = statusData;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public List<BodyScaleEntity> getHealthBodyDataList() {
            return healthBodyDataList;
        }

        public void setHealthBodyDataList(List<BodyScaleEntity> healthBodyDataList) {
            this.healthBodyDataList = healthBodyDataList;
        }

        public List<BodyScaleEntity> getHealthBodyScaleList() {
            return healthBodyScaleList;
        }

        public void setHealthBodyScaleList(List<BodyScaleEntity> healthBodyScaleList) {
            this.healthBodyScaleList = healthBodyScaleList;
        }
    }
}
