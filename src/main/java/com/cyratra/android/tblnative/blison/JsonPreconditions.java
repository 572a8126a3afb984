package com.cyratra.android.tblnative.blison;

/**
 * Util function similar to Guava Preconditions functions
 */
public class JsonPreconditions {

    /**
     * This is the private constructor of this class, it throws exception. It's should be only static definition
     *
     * @throws Exception always, this class isn't meant to be instantiated
     */
    private JsonPreconditions() throws Exception {
        // Always throws a plain checked Exception; the exception names in the messages are only
        // text, so callers catch Exception.
        throw  (new Exception("UnsupportedOperationException() - this class constructor is private, ins't for allocation"));
    }


    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws Exception if {@code reference} is null
     */

    public static <T> T checkNotNull(T reference) throws Exception {
        if (reference == null) {
            throw new Exception("Passed object to checkNotNull function is null, only nonnull object is allowed");
        }
        // Returns the argument so the check can be used inline, as in x = checkNotNull(y).
        return reference;
    }


    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression a possibly-false expression
     * @throws Exception if {@code expression} is false
     */
    public static void checkArgument(boolean expression) throws Exception {
        if (!expression) {
            // A plain Exception, not IllegalArgumentException, despite the message text.
            throw (new Exception("IllegalArgumentException() - checkArgument condition is false, only true condition is allowed"));
        }
    }
}
