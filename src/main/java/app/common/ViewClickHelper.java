package app.common;

import android.view.View;

import h.w.d.i_2;

public final class ViewClickHelper {


    public static final ViewClickHelper instance = new ViewClickHelper();

    /**
     * Every id must exist under view, otherwise findViewById gives null and this throws. All ids
     * share one listener.
     */
    public final void bindClicks(View view, int[] ids, View.OnClickListener onClickListener) {
        i_2.b(view, "view");
        i_2.b(ids, "ids");
        i_2.b(onClickListener, "onClick");
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(onClickListener);
        }
    }
}
