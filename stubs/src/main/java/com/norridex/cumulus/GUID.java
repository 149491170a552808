// Stand-in for the host program: a field's unique identifier.
package com.norridex.cumulus;

import java.util.UUID;

/**
 * A unique identifier, read from and written as UUID text.
 */
public class GUID {

    /** The record categories field. */
    public static final GUID UID_REC_CATEGORIES = new GUID("af4b2e0c-5f6a-11d2-8f20-0000c0e166dc");

    private final UUID uuid;

    /**
     * @param text UUID text.
     * @throws IllegalArgumentException Where the text is malformed.
     */
    public GUID(String text) {
        uuid = UUID.fromString(text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GUID && uuid.equals(((GUID)other).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return uuid.toString();
    }
}
