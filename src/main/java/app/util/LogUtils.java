package app.util;

import android.util.Log;

import h.w.d.i_2;

public final class LogUtils {

    /**
     * Shared by every log call in the process, so setting it changes the tag of all later output.
     */
    public static String tag = "tag";

    /**
     * 设置标签
     */
    public static void setTag(String tag) {
        i_2.b(tag, "tag");
        LogUtils.tag = tag;
    }

    public static String getTag() {
        return LogUtils.tag;
    }

    public static void logInfo(String content) {
        i_2.b(content, "content");
        Log.i(tag, content);
    }

    public static void logError(String content) {
        i_2.b(content, "content");
        Log.e(tag, content);
    }
}
