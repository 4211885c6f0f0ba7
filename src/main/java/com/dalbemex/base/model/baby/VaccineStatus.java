/*
 * Wraps the findVaccineStatus answer by extending BaseResponse and adding only a nested Content
 * that holds a title and the list of statuses.
 */
package com.dalbemex.base.model.baby;

import com.dalbemex.base.response.BaseResponse;
import java.util.List;

/**
 * The answer to findVaccineStatus.
 */
public class VaccineStatus extends BaseResponse {
    /**
     * Null until set, so readers must check it before calling getStatusItemList.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The statuses a vaccine can be signed with, and the title of that choice.
     */
    public static class Content {
        private String title;
        /**
         * Null until set; stored and returned as given, in the order supplied.
         */
        private List<VaccineStatusEntity> statusItemList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<VaccineStatusEntity> getStatusItemList() {
            return statusItemList;
        }

        public void setStatusItemList(List<VaccineStatusEntity> statusItemList) {
            this.statusItemList = statusItemList;
        }
    }
}
