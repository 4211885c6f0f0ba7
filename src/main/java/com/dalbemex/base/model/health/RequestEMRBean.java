/*
 * Builds the body for saving a medical record: one MedicalRecord with id, title and name, plus a
 * list of MedicalRecordVO_Url wrappers, one per uploaded picture key. Unlike the response beans,
 * it carries no creation date and no full picture address, only keys.
 */
package com.dalbemex.base.model.health;

import java.io.Serializable;
import java.util.List;

/**
 * A medical record as addMedicalRecord sends it: the record and the keys of its pictures.
 */
public class RequestEMRBean implements Serializable {
    private MedicalRecord medicalRecord;
    private List<MedicalRecordVO_Url> familyImages;

    public MedicalRecord getMedicalRecord() {
        return medicalRecord;
    }

    public void setMedicalRecord(MedicalRecord medicalRecord) {
        this.medicalRecord = medicalRecord;
    }

    public List<MedicalRecordVO_Url> getFamilyImages() {
        return familyImages;
    }

    public void setFamilyImages(List<MedicalRecordVO_Url> familyImages) {
        this.familyImages = familyImages;
    }

    /**
     * The record: id when it is changed, title and hospital.
     */
    public static class MedicalRecord implements Serializable {
        /**
         * Nothing in this class fills it, so it stays null unless a caller sets it.
         */
        private String id;
        private String title;
        private String name;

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
    }

    /**
     * The key of an uploaded picture of the record.
     */
    public static class MedicalRecordVO_Url implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Declared because writing the one-argument constructor below removes Java's implicit
         * no-argument one.
         */
        public MedicalRecordVO_Url() {
        }

        /**
         * Wraps a key in one step, for example new MedicalRecordVO_Url(key) for each uploaded
         * picture.
         */
        public MedicalRecordVO_Url(String url) {
            this.url = url;
        }
    }
}
