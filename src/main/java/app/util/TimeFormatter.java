/*
 * Formats Unix timestamps, in seconds or milliseconds, as local-time text. It uses a caller-given
 * SimpleDateFormat pattern, or the shared "MM.dd HH:mm" formatter when the pattern is empty. The
 * static formatSeconds takes a bitmask that swaps in the empty pattern, so a call can leave the
 * format argument out.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {

    // Uses an empty format (the default pattern) when bit 2 of the mask is set.
    public static String formatSeconds(TimeFormatter timeFormatter, long seconds, String format, int mask, Object marker) {
        // Mask 2 replaces any format with the default output, while mask 0 passes format through
        // unchanged, so a null format with mask 0 fails the check in formatSeconds.
        if ((mask & 2) != 0) {
            format = "";
        }
        return timeFormatter.formatSeconds(seconds, format);
    }

    /**
     * Created once at class load with the JVM default locale and time zone; later changes to those
     * defaults do not reach it.
     */
    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("MM.dd HH:mm");

    public static final TimeFormatter instance = new TimeFormatter();

    public final String formatSeconds(long seconds, String format) {
        Intrinsics.checkParameterIsNotNull(format, "format");
        // Seconds become milliseconds by multiplying by 1000, so 1 becomes 1000; inputs beyond
        // about 9.2e15 seconds overflow the long.
        return formatMillis(seconds * 1000, format);
    }

    public final String formatMillis(long millis, String format) {
        Intrinsics.checkParameterIsNotNull(format, "format");
        String formatted;
        if (format.length() > 0) {
            formatted = new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "SimpleDateFormat(format,\u2026te(milliSecondTimeStamp))");
        } else {
            // DateFormat.format(Object) accepts a Number as epoch milliseconds, so this branch
            // formats the same instant as the pattern branch.
            formatted = defaultFormat.format(Long.valueOf(millis));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "sdf.format(milliSecondTimeStamp)");
        }
        return formatted;
    }
}
