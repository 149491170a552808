// Stand-in for the utility library's permission helper.
package com.norridex.common.utils.helper;

import com.norridex.cumulus.ui.Application;
import com.norridex.cumulus.ui.MenuItem;

/**
 * Binds the host's menu items to the current user's permissions.
 */
public class PermissionHelper {

    private static final PermissionHelper instance = new PermissionHelper();

    /**
     * @return The helper.
     */
    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * Enables the menu item only when the current user holds the permission.
     * @param menuItem The host's menu item.
     * @param permission The permission, such as "$ModifyItem".
     */
    public void registerMenuItem(MenuItem menuItem, String permission) {
        menuItem.setEnabled(Application.getInstance().getCumulusSession().getUserContext().hasPermission(permission, null));
    }
}
