/*
 * Wraps a Context to look up string and color resources by id, such as the constants in ResIds.
 */
package app.common;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceHelper {

    public final Context context;

    public final String getString(int id) {
        String string = this.context.getString(id);
        Intrinsics.checkExpressionValueIsNotNull(string, "mContext.getString(id)");
        return string;
    }

    public final int getColor(int id) {
        // Context.getColor(int) exists only from API 23, and an unknown id throws
        // Resources.NotFoundException.
        return this.context.getColor(id);
    }

    public ResourceHelper(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        this.context = context;
    }
}
