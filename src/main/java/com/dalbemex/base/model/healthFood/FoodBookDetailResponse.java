/*
 * Response model for a recipe's detail: the outer class only holds one Content, and Content
 * carries the counters, the viewer's flags, the name and image, and the ingredient and step lists.
 * The two list accessors handle null in different places: the material getter substitutes an empty
 * list when reading, and the step setter substitutes one when writing.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class FoodBookDetailResponse extends BaseResponse {
    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    private Content content;

    /**
     * A non-static inner class, so each instance is tied to an enclosing FoodBookDetailResponse;
     * code outside the outer class must create it as outer.new Content().
     */
    public class Content
    {
        /**
         * The explicit 0 initialisers on the counters equal the Java default, so a missing value
         * reads as 0.
         */
        private int browTimes=0;

        private boolean collectByMyself;

        private int collectTimes=0;

        private String cookBookImg;

        private String cookBookName;

        private int doneTimes=0;

        private boolean likeByMyself;

        private int likeTimes=0;

        private List<MaterialList> materialList;

        private List<StepList> stepList;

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

        public String getCookBookImg() {
            return cookBookImg;
        }

        public void setCookBookImg(String cookBookImg) {
            this.cookBookImg = cookBookImg;
        }

        public String getCookBookName() {
            return cookBookName;
        }

        public void setCookBookName(String cookBookName) {
            this.cookBookName = cookBookName;
        }

        public int getDoneTimes() {
            return doneTimes;
        }

        public void setDoneTimes(int doneTimes) {
            this.doneTimes = doneTimes;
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

        public List<MaterialList> getMaterialList() {
            // When the field is null this returns a new empty list that is never stored, so items
            // added to it are lost; call setMaterialList to keep a list. The field itself stays
            // null.
            return materialList==null?new ArrayList<>():materialList;
        }

        public void setMaterialList(List<MaterialList> materialList) {
            this.materialList = materialList;
        }

        public List<StepList> getStepList() {
            // Returns the field as stored, so it is null until setStepList is called, e.g. on a
            // Content that was only constructed.
            return stepList;
        }

        public void setStepList(List<StepList> stepList) {
            // A null argument is replaced by a new empty list, so after any call to this setter
            // getStepList never returns null.
            this.stepList = stepList==null?new ArrayList<>():stepList;
        }
    }

}
