package app.common;

import android.content.Context;

import h.w.d.i_2;

public final class ResourceHelper {

    public final Context context;

    public final String getString(int id) {
        String string = this.context.getString(id);
        i_2.a(string, "mContext.getString(id)");
        return string;
    }

    public final int getColor(int id) {
        // Context.getColor(int) exists only from API level 23.
        return this.context.getColor(id);
    }

    /**
     * The context is held for the object's lifetime.
     */
    public ResourceHelper(Context context) {
        i_2.b(context, "mContext");
        this.context = context;
    }
}
