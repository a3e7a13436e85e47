/*
 * Turns cursor rows of feed entries into list items for a recycler list, and forwards item taps to
 * the listeners given at construction. buildItem reads the title, summary and publication date
 * from the given cursor, plus the media and thumbnail links when media is shown. It cleans these
 * values up and assembles a FeedItem. The constructor turns diffing on, and calculateDiff compares
 * the old and new cursors through CursorDiffCallback. The click handlers look up the cursor at the
 * holder's adapter position and pass it on with that position.
 */
package com.ixlerel.dev18147.app818463;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.bumptech.glide.load.Key;

import java.util.Date;

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public final class EntryListAdapter extends CursorRecyclerAdapter implements OnItemClickListener, OnItemLongClickListener {
    
    private ItemClickListener clickListener;

    public interface ItemClickListener {
        void onClick(Cursor cursor, int position);
    }

    private ItemLongClickListener longClickListener;

    public interface ItemLongClickListener {
        void onLongClick(Cursor cursor, int position);
    }
    
    protected boolean showMedia;
    // When true and media_link is non-empty, the media link also serves as the thumbnail.
    protected boolean preferMediaLink;
    protected boolean isExpanded;

    private int accentColor, placeholderIcon;
    // The drawable is static, so every adapter instance shares it. Because it is transparent,
    // images embedded in titles draw nothing.
    protected static ColorDrawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Replaces images embedded in titles with a transparent placeholder.
     */
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String s) {
            return placeholderDrawable;
        }
    };

    public EntryListAdapter(
            Context context,
            ItemClickListener clickListener,
            ItemLongClickListener longClickListener,
            boolean showMedia,
            String aspectRatio) {
        super(new ItemLayout(R.layout.list_square_title_desc_date_01), aspectRatio);

        // Enables the base adapter's diff mode; calculateDiff supplies the comparison.
        this.diffEnabled = true;
        
        this.colorScheme.setPrimaryColor(ThemeConfig.primaryColor);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.showMedia = showMedia;
        this.isExpanded = false;

        // accentColor is read from the theme's colorPrimary attribute. It is used only when
        // ThemeConfig.primaryColor is 0.
        accentColor = ThemeUtils.getColorAttr(context, R.attr.colorPrimary);
        // The same placeholder is passed for both the thumbnail and the media image.
        placeholderIcon = R.drawable.ic_rss_feed_black_48dp;
    }

    // The image key comes from the publication date, so a changed date gives a new key for the
    // same link. A null or empty date uses EmptySignature.obtain() instead of wrapping an empty
    // string.
    private static Key createKey(String pubDate) {
        if (pubDate == null || pubDate.equals("")) {
            return com.bumptech.glide.signature.EmptySignature.obtain();
        }

        return new com.bumptech.glide.signature.StringSignature(pubDate);
    }

    @Override
    protected final android.support.v7.util.DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldPosition, int newPosition) {
        // Passing false skips move detection, which makes the diff cheaper. Moved rows are then
        // reported as removals plus insertions.
        return android.support.v7.util.DiffUtil.calculateDiff(
                new CursorDiffCallback(oldCursor, newCursor, oldPosition, newPosition), false);
    }

    @Override
    public final ListItem buildItem(Context context, Cursor cursor, int position) {
        // A null cursor yields a null item rather than an exception.
        if (cursor == null) return null;

        // With showMedia off, both links stay null.
        String mediaLink = null, thumbLink = null;
        
        if (showMedia) {
            mediaLink = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            
            // Example: if preferMediaLink is true and media_link is "", the thumb column is used;
            // a non-empty media_link is used for both the thumbnail and the media.
            if (preferMediaLink && mediaLink != null && !mediaLink.equals("")) {
                thumbLink = mediaLink;
            } else {
                thumbLink = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }
        }
        
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        // Markup becomes styled text; embedded images go through imageGetter, and the null
        // disables custom tag handling.
        Spanned itemTitle = Html.fromHtml(title, imageGetter, null);

        String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        if (summary != null) {
            // A summary that is empty, or equal to the title's plain text, is dropped so it
            // doesn't repeat the title. For example, title "<b>News</b>" with summary "News" gives
            // no description.
            if (summary.equals(itemTitle.toString()) || summary.equals("")) {
                summary = null;
            } else {
                // Only leading whitespace is stripped; trailing whitespace stays.
                summary = summary.replaceAll("^\\s+", "");
            }
        }

        String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        Date pubDateRaw = null;
        // A missing or empty date leaves pubDateRaw null and skips parsing.
        if (pubDate != null && !pubDate.equals("")) {
            pubDateRaw = TimestampUtils.parse(pubDate);
        }
        
        // createKey runs once for the thumbnail and once for the media, so both get keys from the
        // same date. Passing this as both listeners routes taps back to onItemClick and
        // onItemLongClick. The color is ThemeConfig.primaryColor unless it is 0, in which case
        // accentColor is used.
        return new FeedItem.Builder()
                .setTitle(itemTitle)
                .setDescription(summary)
                .setDate(pubDateRaw)
                .setThumbnail(thumbLink, createKey(pubDate), placeholderIcon)
                .setMedia(mediaLink, createKey(pubDate), placeholderIcon)
                .setItemConfig(itemConfig)
                .setItemOptions(itemOptions)
                .setMode(settings.mode)
                .setContext(context)
                .setPosition(position)
                .setOnItemClickListener(this)
                .setOnItemLongClickListener(this)
                .setColor(ThemeConfig.primaryColor != 0 ? ThemeConfig.primaryColor : accentColor)
                .build();
    }

    @Override
    public final boolean onItemLongClick(ItemViewHolder holder) {
        // The position is read when the press happens, not stored at bind time, so it follows rows
        // that moved after binding.
        int position = holder.getAdapterPosition();
        Cursor cursor = getCursorAt(position);

        // Returns true only when a listener received the long press.
        if (longClickListener != null) {
            longClickListener.onLongClick(cursor, position);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onItemClick(View view, ItemViewHolder holder) {
        int position = holder.getAdapterPosition();
        Cursor cursor = getCursorAt(position);

        // With no click listener, the tap is ignored.
        if (clickListener != null) {
            clickListener.onClick(cursor, position);
        }
    }

}
