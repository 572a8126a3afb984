/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks): builds the long link
 * from the domain prefix, the link and the parameters, and a short link from it locally.
 */
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
