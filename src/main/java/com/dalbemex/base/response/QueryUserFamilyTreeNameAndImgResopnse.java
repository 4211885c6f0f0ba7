/*
 * Carries the user's clan name and totem image address in a nested Content, beside what
 * BaseResponse holds; content is null until set, and both strings are null when they are absent.
 */
package com.dalbemex.base.response;

/**
 * The name of the user's clan (family tree) and its totem image, shown on the family guide.
 */
public class QueryUserFamilyTreeNameAndImgResopnse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String familyTreeName;
        /**
         * Kept as the text it was given; nothing here checks that it is a usable address.
         */
        private String familyTotemImgUrl;

        public String getFamilyTreeName() {
            return familyTreeName;
        }

        public void setFamilyTreeName(String familyTreeName) {
            this.familyTreeName = familyTreeName;
        }

        public String getFamilyTotemImgUrl() {
            return familyTotemImgUrl;
        }

        public void setFamilyTotemImgUrl(String familyTotemImgUrl) {
            this.familyTotemImgUrl = familyTotemImgUrl;
        }
    }
}
