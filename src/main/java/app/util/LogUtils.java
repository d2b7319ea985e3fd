/*
 * Writes info and error lines to the Android log under one process-wide tag; setTag replaces that
 * tag for every later call from any caller.
 */
package app.util;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class LogUtils {

    /**
     * Starts as "tag". It is public, so callers can also assign it directly and bypass the null
     * check in setTag.
     */
    public static String tag = "tag";

    /**
     * 设置标签
     */
    public static void setTag(String tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        LogUtils.tag = tag;
    }

    public static String getTag() {
        return LogUtils.tag;
    }

    public static void logInfo(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Log.i(tag, content);
    }

    public static void logError(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Log.e(tag, content);
    }
}
