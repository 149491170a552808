// Stand-in for the host program: the records of all the open catalogs.
package com.norridex.cumulus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A collection over one or more catalogs; a catalog's ID is its place in the session.
 */
public class MultiItemCollection {

    private final CumulusSession session;
    private GUID[] wantedFields = new GUID[0];

    /**
     * @param session The session whose catalogs the collection holds.
     */
    public MultiItemCollection(CumulusSession session) {
        this.session = session;
    }

    /** @return The catalogs' IDs. */
    public List<Integer> getCatalogIDs() {
        List<Integer> catalogIDs = new ArrayList<>();
        for (int catalogID = 0; catalogID < session.catalogs.size(); catalogID++) {
            catalogIDs.add(catalogID);
        }
        return catalogIDs;
    }

    /**
     * @param catalogID A catalog's ID.
     * @return That catalog's part of the collection.
     */
    public ItemCollection getItemCollection(int catalogID) {
        return new ItemCollection(session.catalogs.get(catalogID));
    }

    /**
     * @param fieldUIDs The fields that getItemByID loads.
     */
    public void updateWantedFields(GUID[] fieldUIDs) {
        wantedFields = fieldUIDs.clone();
    }

    /**
     * @param itemID A record.
     * @return A copy of its wanted fields.
     */
    public Item getItemByID(ItemIdentifier itemID) {
        return new Item(session.catalogs.get(itemID.catalogID), itemID.recordID, wantedFields);
    }

    /** @return The session. */
    public CumulusSession getCumulusSession() {
        return session;
    }

    /** @return Every record of the collection. */
    public List<ItemIdentifier> getItemIDs() {
        List<ItemIdentifier> itemIDs = new ArrayList<>();
        for (int catalogID = 0; catalogID < session.catalogs.size(); catalogID++) {
            for (int recordID = 0; recordID < session.catalogs.get(catalogID).records.size(); recordID++) {
                itemIDs.add(new ItemIdentifier(catalogID, recordID));
            }
        }
        return itemIDs;
    }

    /**
     * @param itemID A record.
     * @return Its catalog and saved values, as a line.
     */
    public String describe(ItemIdentifier itemID) {
        Catalog catalog = session.catalogs.get(itemID.catalogID);
        Map<GUID, String> record = catalog.records.get(itemID.recordID);
        StringBuilder line = new StringBuilder(catalog.name);
        for (FieldDefinition field : catalog.layout.fields.values()) {
            String value = record.get(field.getFieldUID());
            if (value != null) {
                line.append(" | ").append(field.getName(0)).append(": ").append(value);
            }
        }
        return line.toString();
    }
}
