/*
 * Empty class with no fields or methods, so it adds no behavior.
 */
package com.elmevia.jalgaonlive.Utils;

public class FirebaseMassaging {
}
