package com.dalbemex.base.response;

import com.dalbemex.base.model.AlbumEntity;

/**
 * The item recommended on top of a screen (the most played course album or song of a category):
 * its banner picture and, for an album, the album itself.
 */
public class RecommandDetailResponse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String appFullImgUrl;
        private AlbumEntity dataObject;

        public String getAppFullImgUrl() {
            return appFullImgUrl;
        }

        public void setAppFullImgUrl(String appFullImgUrl) {
            this.appFullImgUrl = appFullImgUrl;
        }

        public AlbumEntity getDataObject() {
            return dataObject;
        }

        public void setDataObject(AlbumEntity dataObject) {
            this.dataObject = dataObject;
        }
    }
}
