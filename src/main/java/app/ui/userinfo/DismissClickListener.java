/*
 * Stateless listener that only dismisses the dialog whose action was clicked, so its single shared
 * instance can serve any dialog.
 */
package app.ui.userinfo;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 单例的点击对话框的“取消”按钮的监听器
 */
final class DismissClickListener implements QMUIDialogAction.ActionListener {
    static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(QMUIDialog dialog, int which) {
        dialog.dismiss();
    }
}
