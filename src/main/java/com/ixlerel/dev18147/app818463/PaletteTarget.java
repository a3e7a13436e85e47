/*
 * Receives a Palette from a Glide load and hands it to a PaletteListener. Glide asks for the
 * target's size through getSize, which reports the stored width and height. Invalid dimensions
 * throw instead. When the load finishes, onResourceReady casts the result to Palette and calls the
 * listener if one was given. Load start and failure fall through to BaseTarget.
 */
package com.ixlerel.dev18147.app818463;

import android.graphics.drawable.Drawable;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {

    PaletteListener callback;

    public PaletteTarget(PaletteListener callback) {
        // SIZE_ORIGINAL keeps the original size in both dimensions
        this(callback, SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    // Width and height are fixed here; the only public constructor passes SIZE_ORIGINAL for
    // both.
    private PaletteTarget(PaletteListener callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    private final int width;

    private final int height;

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback size) {
        if (!com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + this.width + " and height: " + this.height +
                    ", either provide dimensions in the constructor or call override()");
        }

        // SIZE_ORIGINAL in both dimensions asks Glide not to downscale the source image.
        size.onSizeReady(this.width, this.height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
        // The cast assumes the request was built to produce a Palette. Any other resource type
        // throws ClassCastException here, before the callback is checked.
        android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;
        // With a null callback, a finished load does nothing.
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }
}
