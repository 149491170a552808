// Stand-in for the host program: a catalog read from a tab-separated UTF-8 file and kept in memory.
package com.norridex.cumulus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The records of a catalog file: the first line names the fields, each further line is a record
 * whose first field is its name.
 */
public class Catalog {

    final String name;
    final boolean readOnly;
    final Layout layout = new Layout();
    final List<Map<GUID, String>> records = new ArrayList<>();
    private final GUID nameField;

    private Catalog(File file, boolean readOnly) throws IOException {
        this.name = file.getName();
        this.readOnly = readOnly;
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        List<GUID> columns = new ArrayList<>();
        for (String fieldName : lines.get(0).split("\t")) {
            columns.add(addField(nameUID(fieldName), fieldName, true));
        }
        nameField = columns.get(0);
        GUID recordID = addField(nameUID("Record ID"), "Record ID", false);
        addField(GUID.UID_REC_CATEGORIES, "Categories", true);
        for (int line = 1; line < lines.size(); line++) {
            Map<GUID, String> record = new HashMap<>();
            String[] values = lines.get(line).split("\t", -1);
            for (int column = 0; column < columns.size() && column < values.length; column++) {
                if (!values[column].isEmpty()) {
                    record.put(columns.get(column), values[column]);
                }
            }
            record.put(recordID, String.valueOf(line));
            records.add(record);
        }
    }

    /**
     * Reads a catalog file.
     * @param file The tab-separated UTF-8 file.
     * @param readOnly Whether the catalog is opened read-only.
     * @return The catalog.
     * @throws IOException Where the file can't be read.
     */
    public static Catalog load(File file, boolean readOnly) throws IOException {
        return new Catalog(file, readOnly);
    }

    /**
     * @param layoutName The layout; the records' layout is "AssetRecords".
     * @return The layout, or null for any other name.
     */
    public Layout getLayout(String layoutName) {
        return "AssetRecords".equals(layoutName) ? layout : null;
    }

    // A field of the same name in any catalog has the same identifier.
    private static GUID nameUID(String fieldName) {
        return new GUID(UUID.nameUUIDFromBytes(fieldName.getBytes(StandardCharsets.UTF_8)).toString());
    }

    private GUID addField(GUID fieldUID, String fieldName, boolean editable) {
        layout.fields.put(fieldUID, new FieldDefinition(fieldUID, fieldName, editable));
        return fieldUID;
    }

    String recordName(int recordID) {
        return records.get(recordID).get(nameField);
    }
}
