/*
 * Callback interface that passes one string, named typeName, from a caller to an implementer.
 */
package com.elmevia.jalgaonlive.Utils;

public interface ProfileToNews {
    void communicate(String typeName);
}
