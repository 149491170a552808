// Stand-in for the host program: a record's catalog and place in it.
package com.norridex.cumulus;

/**
 * Names a record of a collection.
 */
public class ItemIdentifier {

    final int catalogID;
    final int recordID;

    ItemIdentifier(int catalogID, int recordID) {
        this.catalogID = catalogID;
        this.recordID = recordID;
    }
}
