/*
 * Carries one knowledge article under content, next to what BaseResponse holds; the nested Content
 * is only a title and body pair, and content stays null until set, so a reader checks it before
 * getting either string.
 */
package com.dalbemex.base.response;

/**
 * The answer to pediaDetail: one knowledge article.
 */
public class HD_KnowledgeDetail_Response extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * A knowledge article: title and text.
     */
    public static class Content {
        private String title;
        private String body;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
