/*
 * Response model whose content is a single recipe summary held in the nested Content class.
 * Content has the same nine fields as HealthFoodCookBook, but the types are unrelated. The outer
 * class only holds and hands back that one object, which is null until set.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

/**
 * @ClassName: TodaySuggestResponse
 * @Description: 今日推荐返回值model
 */
public class TodaySuggestResponse extends BaseResponse{

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Static nested, so unlike FoodBookDetailResponse.Content it can be created with new
     * TodaySuggestResponse.Content() without an outer instance.
     */
    public static class Content{

        /**
         * The counters are primitive ints defaulting to 0 and the flags are booleans defaulting to
         * false, so missing values never read as null.
         */
        private int browTimes;

        private boolean collectByMyself;

        private int collectTimes;

        private String cookBookDesc;

        private String cookBookName;

        private String cookBookUrl;

        private boolean likeByMyself;

        private int likeTimes;

        private String wikiId;

        public int getBrowTimes() {
            return browTimes;
        }

        public void setBrowTimes(int browTimes) {
            this.browTimes = browTimes;
        }

        public boolean isCollectByMyself() {
            return collectByMyself;
        }

        public void setCollectByMyself(boolean collectByMyself) {
            this.collectByMyself = collectByMyself;
        }

        public int getCollectTimes() {
            return collectTimes;
        }

        public void setCollectTimes(int collectTimes) {
            this.collectTimes = collectTimes;
        }

        public String getCookBookDesc() {
            return cookBookDesc;
        }

        public void setCookBookDesc(String cookBookDesc) {
            this.cookBookDesc = cookBookDesc;
        }

        public String getCookBookName() {
            return cookBookName;
        }

        public void setCookBookName(String cookBookName) {
            this.cookBookName = cookBookName;
        }

        public String getCookBookUrl() {
            return cookBookUrl;
        }

        public void setCookBookUrl(String cookBookUrl) {
            this.cookBookUrl = cookBookUrl;
        }

        public boolean isLikeByMyself() {
            return likeByMyself;
        }

        public void setLikeByMyself(boolean likeByMyself) {
            this.likeByMyself = likeByMyself;
        }

        public int getLikeTimes() {
            return likeTimes;
        }

        public void setLikeTimes(int likeTimes) {
            this.likeTimes = likeTimes;
        }

        public String getWikiId() {
            return wikiId;
        }

        public void setWikiId(String wikiId) {
            this.wikiId = wikiId;
        }
    }
}
