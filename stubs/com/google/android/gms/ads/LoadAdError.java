/*
 * Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that is not rebuilt
 * here: a load error.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
