/*
 * Response carrying one family tree description as a nested Content object whose fields are all
 * strings. Both levels keep null away from readers. The outer getter supplies a blank Content when
 * none was set, and every inner getter turns a null field into an empty string, so any field of an
 * empty response reads as "".
 */
package com.dalbemex.base.model.family;

import com.dalbemex.base.response.BaseResponse;

public class FamilyTreeResponse extends BaseResponse {
    private Content content;

    public Content getContent() {
        // A new Content is built on each call when the field is null and is not stored, so values
        // set on that returned object are lost; call setContent to keep one. Because Content is an
        // inner class, the new object is bound to this response instance.
        return content == null ? new Content() : content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so creating a Content instance needs an enclosing
     * FamilyTreeResponse.
     */
    public class Content {
        private String familyTreeId;
        private String familyLocation;
        /**
         * createDate is held as text here, unlike the long createDate in FamilyInfo.
         */
        private String createDate;
        private String createdByPartyId;
        private String description;
        private String familyAddr;
        private String familyName;
        private String familyTreeName;
        private String familySenior;
        private String clanRegulations;
        /**
         * Member counts are kept as strings, and manNumber, womanNumber and totalNumbers are not
         * checked against each other, so a caller wanting numbers must parse them and handle the
         * empty-string case.
         */
        private String manNumber;
        private String womanNumber;
        private String preface;
        private String totalNumbers;
        private String treeImageUrl;

        public String getClanRegulations() {
            // Like every getter in this class, returns "" for null; for example an unset
            // clanRegulations reads as an empty string.
            return clanRegulations == null ? "" : clanRegulations;
        }

        public void setClanRegulations(String clanRegulations) {
            this.clanRegulations = clanRegulations;
        }

        public String getCreateDate() {
            return createDate == null ? "" : createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreatedByPartyId() {
            return createdByPartyId == null ? "" : createdByPartyId;
        }

        public void setCreatedByPartyId(String createdByPartyId) {
            this.createdByPartyId = createdByPartyId;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFamilyAddr() {
            return familyAddr == null ? "" : familyAddr;
        }

        public void setFamilyAddr(String familyAddr) {
            this.familyAddr = familyAddr;
        }

        public String getFamilyLocation() {
            return familyLocation == null ? "" : familyLocation;
        }

        public void setFamilyLocation(String familyLocation) {
            this.familyLocation = familyLocation;
        }

        public String getFamilyName() {
            return familyName == null ? "" : familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getFamilySenior() {
            return familySenior == null ? "" : familySenior;
        }

        public void setFamilySenior(String familySenior) {
            this.familySenior = familySenior;
        }

        public String getFamilyTreeId() {
            return familyTreeId == null ? "" : familyTreeId;
        }

        public void setFamilyTreeId(String familyTreeId) {
            this.familyTreeId = familyTreeId;
        }

        public String getFamilyTreeName() {
            return familyTreeName == null ? "" : familyTreeName;
        }

        public void setFamilyTreeName(String familyTreeName) {
            this.familyTreeName = familyTreeName;
        }

        public String getManNumber() {
            return manNumber == null ? "" : manNumber;
        }

        public void setManNumber(String manNumber) {
            this.manNumber = manNumber;
        }

        public String getPreface() {
            return preface == null ? "" : preface;
        }

        public void setPreface(String preface) {
            this.preface = preface;
        }

        public String getTotalNumbers() {
            return totalNumbers == null ? "" : totalNumbers;
        }

        public void setTotalNumbers(String totalNumbers) {
            this.totalNumbers = totalNumbers;
        }

        public String getTreeImageUrl() {
            // Returns an empty string rather than null when no image was set, so a caller checking
            // for a missing tree image must test for emptiness.
            return treeImageUrl == null ? "" : treeImageUrl;
        }

        public void setTreeImageUrl(String treeImageUrl) {
            this.treeImageUrl = treeImageUrl;
        }

        public String getWomanNumber() {
            return womanNumber == null ? "" : womanNumber;
        }

        public void setWomanNumber(String womanNumber) {
            this.womanNumber = womanNumber;
        }
    }
}
