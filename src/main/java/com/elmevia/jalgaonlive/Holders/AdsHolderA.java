package com.elmevia.jalgaonlive.Holders;

/**
 * One native ad from the ad server's answer.
 */
public class AdsHolderA {
    String imageUrl;
    String notificationMessage;
    String trackerUrl;
    String notificationTitle;
    String icon;
    String notificationImage;
    String brandingLine;
    String brandingImageUrl;
    String img990x505;
    String size_65_600x500;
    float price;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getTrackerUrl() {
        return trackerUrl;
    }

    public void setTrackerUrl(String trackerUrl) {
        this.trackerUrl = trackerUrl;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }

    public String getBrandingLine() {
        return brandingLine;
    }

    public void setBrandingLine(String brandingLine) {
        this.brandingLine = brandingLine;
    }

    public String getBrandingImageUrl() {
        return brandingImageUrl;
    }

    public void setBrandingImageUrl(String brandingImageUrl) {
        this.brandingImageUrl = brandingImageUrl;
    }

    public String getImg990x505() {
        return img990x505;
    }

    public void setImg990x505(String img990x505) {
        this.img990x505 = img990x505;
    }

    public String getSize_65_600x500() {
        return size_65_600x500;
    }

    public void setSize_65_600x500(String size_65_600x500) {
        this.size_65_600x500 = size_65_600x500;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
