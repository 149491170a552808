// Stand-in for the host program: the fields of a catalog's records.
package com.norridex.cumulus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The field definitions of a layout, in layout order.
 */
public class Layout {

    final Map<GUID, FieldDefinition> fields = new LinkedHashMap<>();

    /** @return The fields' identifiers in layout order. */
    public Set<GUID> getFieldUIDs() {
        return fields.keySet();
    }

    /**
     * @param fieldUID A field's identifier.
     * @return Its definition, or null where the layout has no such field.
     */
    public FieldDefinition getFieldDefinition(GUID fieldUID) {
        return fields.get(fieldUID);
    }
}
