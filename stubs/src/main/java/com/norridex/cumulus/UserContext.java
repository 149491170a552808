// Stand-in for the host program: the user holds "$ModifyItem" on every catalog not opened read-only.
package com.norridex.cumulus;

import java.util.List;

/**
 * The current user's permissions.
 */
public class UserContext {

    private final List<Catalog> catalogs;

    UserContext(List<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    /**
     * @param permission The permission.
     * @param item The record, or null for whether any open catalog grants it.
     * @return Whether the user holds the permission.
     */
    public boolean hasPermission(String permission, Item item) {
        if (!"$ModifyItem".equals(permission)) {
            return false;
        }
        if (item != null) {
            return !item.catalog.readOnly;
        }
        return catalogs.stream().anyMatch(catalog -> !catalog.readOnly);
    }
}
