/*
 * Carries a BaseResponse whose content is a single DiagnossMethodContent record. The record holds
 * an id, a name, a type, a numeric creation date and several free-text detail strings. Every
 * member is a plain getter or setter, so values come back exactly as stored: null for unset
 * strings and 0 for an unset date.
 */
package com.dalbemex.base.response;

public class HD_DiagnossMethod_Response extends BaseResponse{

    private DiagnossMethodContent content;

    public DiagnossMethodContent getContent() {
        return content;
    }

    public void setContent(DiagnossMethodContent content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing HD_DiagnossMethod_Response
     * and must be created in code with response.new DiagnossMethodContent().
     */
    public class DiagnossMethodContent{
        /**
         * Primitive long, so an absent date reads as 0, not null.
         */
        private long createdDate;
        /**
         * The detail fields are independent strings with no length or content checks, each null
         * until set.
         */
        private String detailChemicals;
        private String detailContrindiction;
        private String detailEffects;
        private String detailInteraction;
        private String detailPharmacology;
        private String detailPrecautions;
        private String detailSideEffect;

        /**
         * id, name and type are plain strings, each stored as given with no validation.
         */
        private String id;
        private String name;
        private String type;

        /**
         * The accessors for id, type and name come before those of the other fields, but order has
         * no effect on behavior.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public String getDetailChemicals() {
            return detailChemicals;
        }

        public void setDetailChemicals(String detailChemicals) {
            this.detailChemicals = detailChemicals;
        }

        public String getDetailContrindiction() {
            return detailContrindiction;
        }

        public void setDetailContrindiction(String detailContrindiction) {
            this.detailContrindiction = detailContrindiction;
        }

        public String getDetailEffects() {
            return detailEffects;
        }

        public void setDetailEffects(String detailEffects) {
            this.detailEffects = detailEffects;
        }

        public String getDetailInteraction() {
            return detailInteraction;
        }

        public void setDetailInteraction(String detailInteraction) {
            this.detailInteraction = detailInteraction;
        }

        public String getDetailPharmacology() {
            return detailPharmacology;
        }

        public void setDetailPharmacology(String detailPharmacology) {
            this.detailPharmacology = detailPharmacology;
        }

        public String getDetailPrecautions() {
            return detailPrecautions;
        }

        public void setDetailPrecautions(String detailPrecautions) {
            this.detailPrecautions = detailPrecautions;
        }

        public String getDetailSideEffect() {
            return detailSideEffect;
        }

        public void setDetailSideEffect(String detailSideEffect) {
            this.detailSideEffect = detailSideEffect;
        }
    }
}
