// Stand-in for the host program: what the host hands a plug-in; nothing here reads it.
package com.norridex.cumulus.ejp;

/**
 * A plug-in's context.
 */
public class EJPContext {}
