package app.forum.comment;

import androidx.annotation.NonNull;

/**
 * @see ReplyFragment
 */
public final class ReplyCancelListener implements f.g.a.s.i.b_2.b_3 {

    /**
     * A single shared instance; it keeps no state.
     */
    @NonNull
    public static final ReplyCancelListener dismissListener = new ReplyCancelListener();

    @Override
    public final void a(@NonNull f.g.a.s.i.a_2 dialog, int which) {
        dialog.dismiss();
    }
}
