package com.ixlerel.dev18147.app818463;

/**
 * The app's styleable attribute sets, as the custom views read them.
 */
final class Attrs {
    static final class Styleable {
        static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;
    }
}
