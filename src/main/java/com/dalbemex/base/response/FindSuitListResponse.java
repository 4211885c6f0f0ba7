/*
 * Carries a BaseResponse whose content is one Content object: display strings, a top image URL and
 * a list of SuitEntity items, all read and written through plain accessors with no checks.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.SuitEntity;

import java.util.List;

public class FindSuitListResponse extends BaseResponse{

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so every instance is bound to an enclosing FindSuitListResponse and
     * is created in code with response.new Content().
     */
    public class Content {
        private String benefitString;
        /**
         * The field and its accessors share the spelling nofiyStr, so callers must use getNofiyStr
         * and setNofiyStr.
         */
        private String nofiyStr;
        /**
         * Stored and returned by reference; null until set.
         */
        private List<SuitEntity> suitList;
        private String topImgUrl;

        public String getBenefitString() {
            return benefitString;
        }

        public void setBenefitString(String benefitString) {
            this.benefitString = benefitString;
        }

        public String getTopImgUrl() {
            return topImgUrl;
        }

        public void setTopImgUrl(String topImgUrl) {
            this.topImgUrl = topImgUrl;
        }

        public String getNofiyStr() {
            return nofiyStr;
        }

        public void setNofiyStr(String nofiyStr) {
            this.nofiyStr = nofiyStr;
        }

        public List<SuitEntity> getSuitList() {
            return suitList;
        }

        public void setSuitList(List<SuitEntity> suitList) {
            this.suitList = suitList;
        }

    }
}
