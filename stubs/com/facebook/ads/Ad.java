/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: an ad.
 */
package com.facebook.ads;

public interface Ad {
    boolean isAdInvalidated();
}
