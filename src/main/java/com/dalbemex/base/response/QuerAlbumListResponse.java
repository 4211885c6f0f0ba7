/*
 * Carries one page of AlbumEntity items in a nested Content, beside what BaseResponse holds;
 * content itself has no default, so it is null until set.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.AlbumEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of AlbumEntity items: content.dataList.
 */
public class QuerAlbumListResponse extends BaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<AlbumEntity> dataList;

        /**
         * An empty list when the page holds none.
         */
        public List<AlbumEntity> getDataList() {
            // When nothing is set, a new ArrayList is made on each call, so items added to it are
            // not kept.
            return dataList == null ? new ArrayList<AlbumEntity>() : dataList;
        }

        public void setDataList(List<AlbumEntity> dataList) {
            this.dataList = dataList;
        }
    }
}
