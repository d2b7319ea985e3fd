/*
 * Parses an HTML string with Jsoup, sets width and height to 100% on every img element,
 * overwriting any existing values, and returns the re-serialized markup.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class HtmlImageSizer {

    public static final HtmlImageSizer instance = new HtmlImageSizer();

    public final String resizeImages(String html) {
        Intrinsics.checkParameterIsNotNull(html, "html");
        // Jsoup.parse wraps a fragment in html, head and body elements, so the returned string is
        // a whole document even when the input was a snippet.
        Document doc = Jsoup.parse(html);
        for (Element element : doc.select("img")) {
            element.attr("width", "100%");
            element.attr("height", "100%");
        }
        String document = doc.toString();
        Intrinsics.checkExpressionValueIsNotNull(document, "doc.toString()");
        return document;
    }
}
