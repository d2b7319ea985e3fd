/*
 * Tests whether a whole string matches a regular expression, returning false when either the text
 * or the pattern is empty.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

public final class RegexMatcher {


    public static final RegexMatcher instance = new RegexMatcher();

    public final boolean matchesPattern(String text, String format) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(format, "format");
        // matches() needs the entire text to match, so "a1" against "[a-z]" gives false; the
        // pattern is compiled again on every call.
        return text.length() > 0 && format.length() > 0 && Pattern.compile(format).matcher(text).matches();
    }
}
