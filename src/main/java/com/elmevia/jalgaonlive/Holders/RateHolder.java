package com.elmevia.jalgaonlive.Holders;

/**
 * A RateSlider document: what is priced and its rate.
 */
public class RateHolder {
    String title;
    String rate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
