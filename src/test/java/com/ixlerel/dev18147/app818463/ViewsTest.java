/*
 * Checks custom views under Robolectric. Three layouts inflate to their scrim-inset root classes
 * and are drawn into a recording canvas, before and after window insets are applied. Two more
 * layouts are checked for their custom children. PaletteTarget is called through its Glide Target
 * methods.
 */
package com.ixlerel.dev18147.app818463;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import com.bumptech.glide.request.target.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A canvas that draws nothing and records each rectangle painted in the given colour. The Rect
     * overload forwards to the float one, so both forms are caught.
     */
    private static final class Recorder extends Canvas {
        final List<Rect> scrim = new ArrayList<>();
        final int colour;

        Recorder(int colour) {
            this.colour = colour;
        }

        @Override
        public void drawRect(Rect r, Paint p) {
            drawRect(r.left, r.top, r.right, r.bottom, p);
        }

        @Override
        public void drawRect(float l, float t, float r, float b, Paint p) {
            if (p.getColor() == colour) {
                scrim.add(new Rect((int) l, (int) t, (int) r, (int) b));
            }
        }
    }

    /** Job: the layouts inflate with their custom views; each scrim layout paints its four bands, only once insets arrive. */
    @Test
    public void layoutsInflateAndScrimsPaintInsetBands() {
        int scrim = app.getColor(R.color.scrim);
        LayoutInflater inflater = LayoutInflater.from(app);
        int[] layouts = {R.layout.activity_start, R.layout.rss_main, R.layout.rss_details_main};
        Class<?>[] roots = {ScrimInsetsFrameLayout.class, ScrimInsetsLinearLayout.class, ScrimInsetsRelativeLayout.class};
        for (int i = 0; i < layouts.length; i++) {
            View root = inflater.inflate(layouts[i], null);
            assertEquals(roots[i], root.getClass());
            // Lays the root out at exactly 200 by 300 pixels so the band positions are known.
            root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 200, 300);
            Recorder before = new Recorder(scrim);
            root.draw(before);
            assertTrue(before.scrim.isEmpty());

            WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build();
            // The root consumes the system window insets and returns none to pass on.
            assertTrue(root.dispatchApplyWindowInsets(insets).getSystemWindowInsets().equals(Insets.NONE));
            Recorder after = new Recorder(scrim);
            root.draw(after);
            // Insets of 10, 20, 30 and 40 on 200 by 300 give a top band 0-20 and a bottom band
            // 260-300 across the width. The left band is 0-10 and the right 170-200, both only
            // between them, so each corner is painted once. The order is top, bottom, left, right.
            assertEquals(Arrays.asList(new Rect(0, 0, 200, 20), new Rect(0, 260, 200, 300),
                    new Rect(0, 20, 10, 260), new Rect(170, 20, 200, 260)), after.scrim);
        }
        assertTrue(inflater.inflate(R.layout.rss_details_main, null).findViewById(R.id.pager) instanceof WebViewPager);
        View title = inflater.inflate(R.layout.rss_content_fragment, null).findViewById(R.id.title);
        assertTrue(title instanceof ScrollingTextView);
        // The title reports isFocused true while hasFocus is false, so it acts focused without
        // holding focus.
        assertFalse(title.hasFocus());
        assertTrue(title.isFocused());
    }

    /** Job: PaletteTarget, driven as Glide drives it, asks for the original size and hands the palette on. */
    @Test
    public void paletteTargetAsksOriginalSizeAndDeliversPalette() {
        List<Palette> got = new ArrayList<>();
        // The consumer collects each palette the target hands on.
        PaletteTarget target = new PaletteTarget(got::add);
        target.onLoadStarted(null);
        int[] size = new int[2];
        // The size callback records the width and height the target requests.
        target.getSize((w, h) -> {
            size[0] = w;
            size[1] = h;
        });
        assertArrayEquals(new int[]{Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL}, size);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // A palette from a 16 by 16 red bitmap, passed in as a loaded resource; it must arrive
        // once and unchanged.
        Palette palette = Palette.from(bitmap).generate();
        target.onResourceReady(palette, null);
        assertEquals(Arrays.asList(palette), got);
    }
}
