/*
 * Holds the answer for a single medical record. The response wraps one ContentBean that pairs a
 * MedicalRecordBean with its list of FamilyImagesBean pictures. These nested classes match the
 * ones in EMRBean field for field but are separate types, so moving a record from one to the other
 * means copying each field by hand. No getter here puts a default in place of null.
 */
package com.dalbemex.base.model.health;

import com.dalbemex.base.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * The answer to getMedicalRecordDetail: one medical record.
 */
public class EMRDetailsBean extends BaseResponse {
    /**
     * Null until it is set, so callers check it before reading the record or its pictures.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * One medical record with its pictures.
     */
    public static class ContentBean implements Serializable {
        private MedicalRecordBean medicalRecord;
        /**
         * Returned as stored, so it is null when the answer has no picture list, and edits to the
         * returned list change this bean.
         */
        private List<FamilyImagesBean> familyImages;

        public MedicalRecordBean getMedicalRecord() {
            return medicalRecord;
        }

        public void setMedicalRecord(MedicalRecordBean medicalRecord) {
            this.medicalRecord = medicalRecord;
        }

        public List<FamilyImagesBean> getFamilyImages() {
            return familyImages;
        }

        public void setFamilyImages(List<FamilyImagesBean> familyImages) {
            this.familyImages = familyImages;
        }

        /**
         * The record: id, title and hospital.
         */
        public static class MedicalRecordBean implements Serializable {
            private String id;
            private String title;
            private String name;
            /**
             * A primitive long, so an unset date reads 0 and never null.
             */
            private long createdDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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
        }

        /**
         * A picture of the record: its key and full address.
         */
        public static class FamilyImagesBean implements Serializable {
            /**
             * Both strings stay as received, and fullUrl is not derived from url here.
             */
            private String url;
            private String fullUrl;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getFullUrl() {
                return fullUrl;
            }

            public void setFullUrl(String fullUrl) {
                this.fullUrl = fullUrl;
            }
        }
    }
}
