// Stand-in for the host program: the base of a plug-in.
package com.norridex.cumulus.ejp;

/**
 * A plug-in that the host constructs and initializes.
 */
public abstract class AbstractEJP {

    private EJPContext context;

    /** @return The plug-in's name. */
    public abstract String getName();

    /**
     * @param context What the host hands the plug-in.
     */
    public void initialize(EJPContext context) {
        this.context = context;
    }
}
