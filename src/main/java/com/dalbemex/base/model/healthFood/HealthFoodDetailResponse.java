/*
 * Holds an ingredient's detail: its name, effect tags, who it suits and who should avoid it as
 * text, and its nutrient list. Both list getters return an empty list in place of null. The name,
 * approObj, tabooObj and the content itself have no such default.
 */
package com.dalbemex.base.model.healthFood;

import com.dalbemex.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The manual of one ingredient: its effects, who it suits, who should avoid it and its nutrients
 * per 100 g.
 */
public class HealthFoodDetailResponse extends BaseResponse {

    /**
     * Null until it is set, with no default, so check it before calling any Content getter.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String wikiName;
        private List<String> effectTags;
        /**
         * approObj and tabooObj are single strings, not lists, and they stay null when the answer
         * omits them, unlike the two list getters.
         */
        private String approObj;
        private String tabooObj;
        private List<NutrientElement> nutrientElements;

        public String getWikiName() {
            return wikiName;
        }

        public void setWikiName(String wikiName) {
            this.wikiName = wikiName;
        }

        /**
         * An empty list when the ingredient has no effect tags.
         */
        public List<String> getEffectTags() {
            // The empty list is new on every null read and is not saved, so tags added to it are
            // dropped.
            return effectTags == null ? new ArrayList<String>() : effectTags;
        }

        public void setEffectTags(List<String> effectTags) {
            this.effectTags = effectTags;
        }

        public String getApproObj() {
            return approObj;
        }

        public void setApproObj(String approObj) {
            this.approObj = approObj;
        }

        public String getTabooObj() {
            return tabooObj;
        }

        public void setTabooObj(String tabooObj) {
            this.tabooObj = tabooObj;
        }

        public List<NutrientElement> getNutrientElements() {
            // Like getEffectTags, a null field gives a fresh, unsaved empty list. Entries here are
            // NutrientElement objects whose elementValue holds the amount.
            return nutrientElements == null ? new ArrayList<NutrientElement>() : nutrientElements;
        }

        public void setNutrientElements(List<NutrientElement> nutrientElements) {
            this.nutrientElements = nutrientElements;
        }
    }
}
