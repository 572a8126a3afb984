/*
 * Callback interface through which a caller hands one string to an implementer.
 */
package com.elmevia.jalgaonlive.Utils;

public interface CatToNews {
    void communicate(String text);
}
