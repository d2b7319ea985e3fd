/*
 * Stateless dialog action listener that just dismisses the dialog it was clicked in; the single
 * shared CANCEL instance is reused for every cancel button.
 */
package app.forum.comment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public final class CancelClickListener implements QMUIDialogAction.ActionListener {
    public static final CancelClickListener CANCEL = new CancelClickListener();

    @Override
    public final void onClick(QMUIDialog dialog, int which) {
        dialog.dismiss();
    }
}
