/*
 * Holds one album's detail as plain fields with no logic. Setters store values unchanged and
 * getters return them, so the caller does any formatting of the count, size or price. Unset
 * strings read as null, movieCount as 0 and price as 0.0.
 */
package com.dalbemex.base.model;

/**
 * The detail of a course album: its videos' count and size, and its price for buying it.
 */
public class AlbumDetailEntity {

    private String issueId;
    private String name;
    private String author;
    private String imgFullUrl;
    private int movieCount;
    /**
     * fileSize is kept as text, not as a number, so it can be shown as given but cannot be summed
     * or compared without parsing it first.
     */
    private String fileSize;
    /**
     * A double, so a price such as 0.1 is held only approximately. An unset price also reads as
     * 0.0, so a zero price cannot be told apart from one that was never set.
     */
    private double price;
    private String paymentName;

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImgFullUrl() {
        return imgFullUrl;
    }

    public void setImgFullUrl(String imgFullUrl) {
        this.imgFullUrl = imgFullUrl;
    }

    public int getMovieCount() {
        return movieCount;
    }

    public void setMovieCount(int movieCount) {
        this.movieCount = movieCount;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }
}
