/*
 * Attaches one click listener to several descendant views of a root, each found by id.
 */
package app.common;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ViewClickHelper {


    public static final ViewClickHelper instance = new ViewClickHelper();

    public final void bindClicks(View view, int[] ids, View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(ids, "ids");
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClick");
        for (int id : ids) {
            // findViewById returns null for an id that is not under view, so such an id throws
            // NullPointerException here; an empty ids array does nothing.
            view.findViewById(id).setOnClickListener(onClickListener);
        }
    }
}
