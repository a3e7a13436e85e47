// Stand-in for an outside feed-parsing library, written from its callers.
package com.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Runs parse steps over an XML stream with SAX. Elements are matched by their path of local names
 * from the root. Parsing stops quietly once e is cleared.
 */
public class a_2<T> {
    public static final SAXParserFactory a = SAXParserFactory.newInstance();

    static {
        a.setNamespaceAware(true);
    }

    public volatile boolean e = true;
    private final com.a.a.a.b<T>[] steps;

    @SuppressWarnings("unchecked")
    public a_2(com.a.a.a.b[] steps) {
        this.steps = steps;
    }

    public void a(InputStream in, T target) throws b, IOException {
        try {
            a.newSAXParser().parse(in, new Handler(target));
        } catch (Stopped stopped) {
            // e was cleared
        } catch (SAXException ex) {
            throw new b(ex.getMessage());
        } catch (ParserConfigurationException ex) {
            throw new b(ex.getMessage());
        }
    }

    private static final class Stopped extends SAXException {
    }

    private final class Handler extends DefaultHandler {
        private final T target;
        private final ArrayDeque<StringBuilder> texts = new ArrayDeque<>();
        private String path = "";

        Handler(T target) {
            this.target = target;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if (!e) {
                throw new Stopped();
            }
            path = path + "/" + localName;
            texts.push(new StringBuilder());
            for (com.a.a.a.b<T> step : steps) {
                if (step.path.equals(path)) {
                    step.start(target, attributes);
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            texts.peek().append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (!e) {
                throw new Stopped();
            }
            String text = texts.pop().toString().trim();
            for (com.a.a.a.b<T> step : steps) {
                if (step.path.equals(path)) {
                    step.end(target, text);
                }
            }
            path = path.substring(0, path.lastIndexOf('/'));
        }
    }
}
