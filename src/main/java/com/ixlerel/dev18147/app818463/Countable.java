/*
 * Declares a one-method interface through which an implementer reports an integer count.
 */
package com.ixlerel.dev18147.app818463;

public interface Countable {
    int getCount();
}
