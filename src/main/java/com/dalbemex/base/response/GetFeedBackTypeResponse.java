package com.dalbemex.base.response;

import java.util.List;

/**
 * The feedback (or complaint) types the user can pick from.
 */
public class GetFeedBackTypeResponse extends BaseResponse {

    private List<FeedBackType> content;

    public List<FeedBackType> getContent() {
        return content;
    }

    public void setContent(List<FeedBackType> content) {
        this.content = content;
    }

    /**
     * One feedback type: enumId is sent with the feedback, description is shown on its button.
     */
    public static class FeedBackType {

        private String enumId;
        private String description;

        public String getEnumId() {
            return enumId;
        }

        public void setEnumId(String enumId) {
            this.enumId = enumId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
