/*
 * Supplies one shared dialog action that only closes the dialog it sits in; the reply dialog uses
 * it as its cancel button.
 */
package app.forum.comment;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * @see ReplyFragment
 */
public final class ReplyCancelListener implements QMUIDialogAction.ActionListener {

    @NonNull
    public static final ReplyCancelListener dismissListener = new ReplyCancelListener();

    @Override
    public final void onClick(@NonNull QMUIDialog dialog, int which) {
        dialog.dismiss();
    }
}
