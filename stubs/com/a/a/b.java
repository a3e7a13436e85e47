// Stand-in for an outside feed-parsing library, written from its callers.
package com.a.a;

/**
 * Thrown by a_2 when the feed is not well-formed XML.
 */
public class b extends Exception {

    public b(String message) {
        super(message);
    }
}
