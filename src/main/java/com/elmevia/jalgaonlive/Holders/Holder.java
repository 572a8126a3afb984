/*
 * Wraps one mutable string, read and written through getN1 and setN1; the empty constructor leaves
 * it null.
 */
package com.elmevia.jalgaonlive.Holders;

public class Holder {
    String value;

    public Holder(String value) {
        this.value = value;
    }
    public Holder() {
    }

    public String getN1() {
        return value;
    }

    public void setN1(String value) {
        this.value = value;
    }
}
