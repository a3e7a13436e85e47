/*
 * A RelativeLayout that paints a drawable from its insetForeground attribute over the edge bands
 * covered by system windows, on top of its children. fitSystemWindows records the insets and turns
 * drawing on when a drawable exists, and draw paints the four bands. Attach and detach hook the
 * drawable's callback to this view. Nothing extra is painted until insets arrive.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScrimInsetsRelativeLayout extends RelativeLayout {
    private Drawable scrimDrawable;
    private Rect insets;
    private Rect scrimBounds = new Rect();
    private OnInsetsCallback insetsCallback;

    public ScrimInsetsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Reads the ScrimInsetsFrameLayout styleable, so all scrim layouts share one attribute
        // set; the array is recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);
        if (a == null) {
            return;
        }
        scrimDrawable = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        a.recycle();
        // Skips drawing for this view until fitSystemWindows switches it back on.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first so the bands cover the children.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            // Example: at 1080 by 1920 with insets top 63, bottom 126, left and right 0, rows 0-63
            // and 1794-1920 are painted. The side bands run only between those rows, so corners
            // aren't painted twice; here they have zero width.
            int sc = canvas.save();
            // Translating by the scroll offset keeps the bands at the visible edges while content
            // scrolls; restoreToCount undoes it.
            canvas.translate(getScrollX(), getScrollY());

            // Top inset
            scrimBounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Bottom inset
            scrimBounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Left inset
            scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            // Right inset
            scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(scrimBounds);
            scrimDrawable.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Copies the rect rather than keeping the caller's object. super isn't called, and
        // returning true marks the insets as handled.
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        // Requests a redraw on the next animation frame so the new bands appear.
        android.support.v4.view.ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // Lets the drawable's invalidations reach this view; the callback is cleared on detach
            // so the drawable no longer refers to it.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public interface OnInsetsCallback {
    }
}
