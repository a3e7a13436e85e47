// Stand-in for an outside feed-parsing library, written from its callers.
package com.a.a.a;

import org.xml.sax.Attributes;

/**
 * One parse step: the element path it handles, like "/rss/channel/item/title", and what to do at
 * the start and at the end of that element.
 */
public abstract class b<T> {
    public final String path;

    public b(String path) {
        this.path = path;
    }

    public void start(T target, Attributes attributes) {
    }

    public void end(T target, String text) {
    }
}
