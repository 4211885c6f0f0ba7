/*
 * Details of the most recent family picture: the creator's id, name and photo, picture and image
 * ids, creation time, a link and a favourite flag. Every string getter maps null to an empty
 * string, and getDes builds a display line from the creator name.
 */
package com.dalbemex.base.model.family;

public class LastFamilyPicture {

    private String createUserPhoto;
    private boolean hasFavorite;
    private String familyImageId;
    private String createUserId;
    private String createUserName;
    private String familyPictureId;
    /**
     * createDateTime is a long that stays 0 when unset.
     */
    private long createDateTime;
    private String url;

    public String getCreateUserPhoto() {
        return createUserPhoto == null ? "" : createUserPhoto;
    }

    public void setCreateUserPhoto(String createUserPhoto) {
        this.createUserPhoto = createUserPhoto;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getCreateUserId() {
        return createUserId == null ? "" : createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName == null ? "" : createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getFamilyImageId() {
        return familyImageId == null ? "" : familyImageId;
    }

    public void setFamilyImageId(String familyImageId) {
        this.familyImageId = familyImageId;
    }

    public String getFamilyPictureId() {
        return familyPictureId == null ? "" : familyPictureId;
    }

    public void setFamilyPictureId(String familyPictureId) {
        this.familyPictureId = familyPictureId;
    }

    /**
     * The accessor is named isHasFavorite, so by bean naming rules the property is called
     * hasFavorite.
     */
    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDes() {
        // Appends a fixed Chinese phrase to the creator name; since getCreateUserName returns ""
        // for null, an unset name yields just the phrase and never the text "null".
        return getCreateUserName() +"更新了一组相册";
    }
}
