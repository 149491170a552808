// Stand-in for the host program: a loaded copy of a record's wanted fields.
package com.norridex.cumulus;

import java.util.HashMap;
import java.util.Map;

/**
 * A record with only the wanted fields; save() writes its values back to the catalog.
 */
public class Item {

    final Catalog catalog;
    private final int recordID;
    private final Map<GUID, String> values = new HashMap<>();

    Item(Catalog catalog, int recordID, GUID[] wantedFields) {
        this.catalog = catalog;
        this.recordID = recordID;
        for (GUID fieldUID : wantedFields) {
            if (catalog.layout.getFieldDefinition(fieldUID) != null) {
                values.put(fieldUID, catalog.records.get(recordID).get(fieldUID));
            }
        }
    }

    /**
     * @param fieldUID The field.
     * @return Whether the field has a value.
     */
    public boolean hasValue(GUID fieldUID) {
        String value = values.get(fieldUID);
        return value != null && !value.isEmpty();
    }

    /**
     * @param fieldUID The field.
     * @return Its value, or null where it has none.
     * @throws IllegalArgumentException Where the record has no such field loaded.
     */
    public String getStringValue(GUID fieldUID) {
        return values.get(loaded(fieldUID));
    }

    /**
     * @param fieldUID The field.
     * @param value The new value, kept until save().
     * @throws IllegalArgumentException Where the record has no such field loaded.
     */
    public void setStringValue(GUID fieldUID, String value) {
        values.put(loaded(fieldUID), value);
    }

    /**
     * Writes the values to the catalog's record.
     */
    public void save() {
        catalog.records.get(recordID).putAll(values);
    }

    @Override
    public String toString() {
        return catalog.recordName(recordID);
    }

    private GUID loaded(GUID fieldUID) {
        if (!values.containsKey(fieldUID)) {
            throw new IllegalArgumentException("no field " + fieldUID + " in " + catalog.name);
        }
        return fieldUID;
    }
}
