// Stand-in for the ad service's constants: the placement names that the screens pass to AdLoader.
package com.ixlerel.dev18147.app818463;

public final class AdConstants {

    public static final class Placements {
        public static final String CONTENT = "content";
    }
}
