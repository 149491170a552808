// Stand-in for the host program: the records of one catalog in a collection.
package com.norridex.cumulus;

/**
 * One catalog's part of a collection.
 */
public class ItemCollection {

    private final Catalog catalog;

    ItemCollection(Catalog catalog) {
        this.catalog = catalog;
    }

    /** @return The catalog. */
    public Catalog getCatalog() {
        return catalog;
    }
}
