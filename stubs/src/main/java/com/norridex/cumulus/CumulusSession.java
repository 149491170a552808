// Stand-in for the host program: the open catalogs and the user's rights on them.
package com.norridex.cumulus;

import java.util.List;

/**
 * The catalogs that a user has open.
 */
public class CumulusSession {

    final List<Catalog> catalogs;
    private final UserContext userContext;

    /**
     * @param catalogs The open catalogs.
     */
    public CumulusSession(List<Catalog> catalogs) {
        this.catalogs = catalogs;
        userContext = new UserContext(catalogs);
    }

    /** @return The current user's context. */
    public UserContext getUserContext() {
        return userContext;
    }
}
