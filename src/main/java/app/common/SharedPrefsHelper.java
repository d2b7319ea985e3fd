/*
 * Reads and writes one private SharedPreferences file chosen by name. Getters read prefs directly.
 * The put methods stage changes on the single Editor made in the constructor and return this for
 * chaining. Nothing is saved or visible to the getters until commit.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsHelper {

    public final Context context;
    public final String fileName;

    public final String getString(String key, String defValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defValue, "defValue");
        String value = defValue;
        // The null check keeps the result non-null; a non-string value stored under key makes
        // getString throw ClassCastException.
        String stored = this.prefs.getString(key, value);
        if (stored != null) {
            value = stored;
        }
        return value;
    }

    public final SharedPrefsHelper putString(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.editor.putString(key, value);
        return this;
    }

    public final boolean getBoolean(String key, boolean defValue) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return this.prefs.getBoolean(key, defValue);
    }

    public final SharedPrefsHelper putBoolean(String key, boolean value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.editor.putBoolean(key, value);
        return this;
    }

    public final void commit() {
        // commit writes synchronously on the calling thread, and its success flag is dropped here;
        // the editor stays usable, so later puts start a new batch.
        this.editor.commit();
    }

    public final SharedPreferences prefs;
    /**
     * One editor for the helper's lifetime, so puts from different callers sharing a helper land
     * in the same batch.
     */
    public final SharedPreferences.Editor editor;

    public SharedPrefsHelper(Context context, String fileName) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        this.context = context;
        this.fileName = fileName;
        SharedPreferences preferences = this.context.getSharedPreferences(this.fileName, Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(preferences, "mContext.getSharedPrefer\u2026me, Context.MODE_PRIVATE)");
        this.prefs = preferences;
        this.editor = this.prefs.edit();
    }
}
