package com.ixlerel.dev18147.app818463;

import com.a.a.a.b;

import org.xml.sax.Attributes;

import java.util.List;

/**
 * Builds the parse steps of the feed formats RssService reads: RSS 2.0, Atom and RDF (RSS 1.0).
 * Each step hands what it finds to the FeedWriter.
 */
public class FeedParserFactory {

    /**
     * Adds the steps of the parser to the list. Media steps are added only when mediaSupport is set
     * here and on the parser. takeChannelTitle: whether the feed's own title replaces the channel's.
     */
    public void addParseSteps(List<b<FeedWriter>> steps, FeedParser parser, boolean mediaSupport,
            boolean takeChannelTitle) {
        parser.addSteps(steps, mediaSupport, takeChannelTitle);
    }

    private static b<FeedWriter> text(String path, final TextSetter setter) {
        return new b<FeedWriter>(path) {
            @Override
            public void end(FeedWriter writer, String text) {
                setter.set(writer, text);
            }
        };
    }

    private static b<FeedWriter> entry(String path) {
        return new b<FeedWriter>(path) {
            @Override
            public void start(FeedWriter writer, Attributes attributes) {
                writer.startEntry();
            }

            @Override
            public void end(FeedWriter writer, String text) {
                writer.endEntry();
            }
        };
    }

    /**
     * An element whose url attribute is the media link, an image when its type or medium says so.
     */
    private static b<FeedWriter> media(String path) {
        return new b<FeedWriter>(path) {
            @Override
            public void start(FeedWriter writer, Attributes attributes) {
                String type = attributes.getValue("type");
                boolean image = "image".equals(attributes.getValue("medium"))
                        || type != null && type.startsWith("image/");
                writer.setMedia(attributes.getValue("url"), image);
            }
        };
    }

    private interface TextSetter {
        void set(FeedWriter writer, String text);
    }

    /**
     * Gives the parse steps of one feed format.
     */
    public abstract static class FeedParser {
        abstract void addSteps(List<b<FeedWriter>> steps, boolean mediaSupport, boolean takeChannelTitle);
    }

    /**
     * RSS 1.0: items are siblings of the channel under rdf:RDF.
     */
    public static class RdfFeedParser extends FeedParser {
        @Override
        void addSteps(List<b<FeedWriter>> steps, boolean mediaSupport, boolean takeChannelTitle) {
            if (takeChannelTitle) {
                steps.add(text("/RDF/channel/title", FeedWriter::setChannelTitle));
            }
            steps.add(entry("/RDF/item"));
            steps.add(text("/RDF/item/title", FeedWriter::setTitle));
            steps.add(text("/RDF/item/link", FeedWriter::setLink));
            steps.add(text("/RDF/item/description", FeedWriter::setDescription));
            steps.add(text("/RDF/item/date", FeedWriter::setPubDate));
        }
    }

    /**
     * The content:encoded of RSS 1.0 items, added next to RdfFeedParser.
     */
    public static class RdfContentParser extends FeedParser {
        @Override
        void addSteps(List<b<FeedWriter>> steps, boolean mediaSupport, boolean takeChannelTitle) {
            steps.add(text("/RDF/item/encoded", FeedWriter::setContent));
        }
    }

    /**
     * RSS 2.0. The guid stands in for a missing link.
     */
    public static class RssFeedParser extends FeedParser {
        private static final String ITEM = "/rss/channel/item";
        private final boolean mediaSupport;

        public RssFeedParser(boolean mediaSupport) {
            this.mediaSupport = mediaSupport;
        }

        @Override
        void addSteps(List<b<FeedWriter>> steps, boolean mediaSupport, boolean takeChannelTitle) {
            if (takeChannelTitle) {
                steps.add(text("/rss/channel/title", FeedWriter::setChannelTitle));
            }
            steps.add(entry(ITEM));
            steps.add(text(ITEM + "/title", FeedWriter::setTitle));
            steps.add(text(ITEM + "/link", FeedWriter::setLink));
            steps.add(text(ITEM + "/description", FeedWriter::setDescription));
            steps.add(text(ITEM + "/pubDate", FeedWriter::setPubDate));
            steps.add(text(ITEM + "/guid", FeedWriter::setFallbackLink));
            steps.add(text(ITEM + "/encoded", FeedWriter::setContent));
            if (mediaSupport && this.mediaSupport) {
                steps.add(media(ITEM + "/enclosure"));
                steps.add(media(ITEM + "/content"));
                steps.add(new b<FeedWriter>(ITEM + "/thumbnail") {
                    @Override
                    public void start(FeedWriter writer, Attributes attributes) {
                        writer.setThumbnail(attributes.getValue("url"));
                    }
                });
            }
        }
    }

    /**
     * Atom. The entry id stands in for a missing link, and updated for a missing published date.
     */
    public static class AtomFeedParser extends FeedParser {
        private static final String ENTRY = "/feed/entry";

        @Override
        void addSteps(List<b<FeedWriter>> steps, boolean mediaSupport, boolean takeChannelTitle) {
            if (takeChannelTitle) {
                steps.add(text("/feed/title", FeedWriter::setChannelTitle));
            }
            steps.add(entry(ENTRY));
            steps.add(text(ENTRY + "/title", FeedWriter::setTitle));
            steps.add(new b<FeedWriter>(ENTRY + "/link") {
                @Override
                public void start(FeedWriter writer, Attributes attributes) {
                    String rel = attributes.getValue("rel");
                    if (rel == null || rel.equals("alternate")) {
                        writer.setLink(attributes.getValue("href"));
                    }
                }
            });
            steps.add(text(ENTRY + "/summary", FeedWriter::setDescription));
            steps.add(text(ENTRY + "/content", FeedWriter::setContent));
            steps.add(text(ENTRY + "/published", FeedWriter::setPubDate));
            steps.add(text(ENTRY + "/updated", FeedWriter::setFallbackPubDate));
            steps.add(text(ENTRY + "/id", FeedWriter::setFallbackLink));
        }
    }
}
