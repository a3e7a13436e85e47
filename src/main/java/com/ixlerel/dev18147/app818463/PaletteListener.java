/*
 * Is handed a Palette of colors taken from an image.
 */
package com.ixlerel.dev18147.app818463;

import android.support.v7.graphics.Palette;

public interface PaletteListener {
    void onPaletteReady(Palette palette);
}
