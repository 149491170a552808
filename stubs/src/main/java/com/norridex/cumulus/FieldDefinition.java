// Stand-in for the host program: a field of a catalog's layout.
package com.norridex.cumulus;

/**
 * A field's identifier, name and whether it is editable; every field here holds text.
 */
public class FieldDefinition {

    private final GUID fieldUID;
    private final String name;
    private final boolean editable;

    FieldDefinition(GUID fieldUID, String name, boolean editable) {
        this.fieldUID = fieldUID;
        this.name = name;
        this.editable = editable;
    }

    /** @return The field's identifier. */
    public GUID getFieldUID() {
        return fieldUID;
    }

    /**
     * @param languageId The host's language number; fields here have one name in every language.
     * @return The field's name.
     */
    public String getName(int languageId) {
        return name;
    }

    /** @return Whether users may edit the field. */
    public boolean isEditable() {
        return editable;
    }

    /** @return The field's type: 0, a string field. */
    public int getFieldType() {
        return 0;
    }
}
