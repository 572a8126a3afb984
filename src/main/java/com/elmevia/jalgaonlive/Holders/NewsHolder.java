package com.elmevia.jalgaonlive.Holders;

import java.io.Serializable;

/**
 * One WordPress post; passed to DetailedNews in the extra "all".
 */
public class NewsHolder implements Serializable {
    long id;
    String date;
    String title;
    String link;
    String content;
    String excerpt;
    String shortNews;
    String feature_image;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getShortNews() {
        return shortNews;
    }

    public void setShortNews(String shortNews) {
        this.shortNews = shortNews;
    }

    public String getFeature_image() {
        return feature_image;
    }

    public void setFeature_image(String feature_image) {
        this.feature_image = feature_image;
    }
}
