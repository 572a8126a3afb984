package com.elmevia.jalgaonlive.Holders;

/**
 * A MenuSlider document: the slide's image URL.
 */
public class MenuSliderHolder {
    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
