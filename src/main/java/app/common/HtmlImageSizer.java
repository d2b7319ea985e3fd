package app.common;

import h.w.d.i_2;

import l.b.a_2;
import l.b.f.h_2;

public final class HtmlImageSizer {

    public static final HtmlImageSizer instance = new HtmlImageSizer();

    /**
     * Every element matched by "img" gets "width" and "height" set to "100%", replacing any values
     * it had. The whole document is then turned back into a string.
     */
    public final String resizeImages(String html) {
        i_2.b(html, "html");
        h_2 doc = a_2.a(html);
        for (h_2 element : doc.f("img")) {
            element.a_6("width", "100%");
            element.a_6("height", "100%");
        }
        String document = doc.toString();
        i_2.a(document, "doc.toString()");
        return document;
    }
}
