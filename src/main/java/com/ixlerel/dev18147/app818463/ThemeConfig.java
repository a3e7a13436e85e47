package com.ixlerel.dev18147.app818463;

/**
 * Colours set for the whole app; 0 leaves the theme's own colour.
 */
public final class ThemeConfig {
    public static int primaryColor = 0;
}
