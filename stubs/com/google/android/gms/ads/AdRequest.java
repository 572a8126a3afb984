/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not rebuilt
 * here: an ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
