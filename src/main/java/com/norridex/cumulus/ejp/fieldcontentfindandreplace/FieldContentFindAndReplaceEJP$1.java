/*
 * Declares an empty package-private class whose only member is a no-argument constructor.
 */
package com.norridex.cumulus.ejp.fieldcontentfindandreplace;

class FieldContentFindAndReplaceEJP$1 {
    FieldContentFindAndReplaceEJP$1() { }
}
