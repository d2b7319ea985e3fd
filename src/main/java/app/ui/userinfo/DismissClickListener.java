package app.ui.userinfo;

import app.widget.dialog.DialogAction;
import app.widget.dialog.EditDialog;

/**
 * 单例的点击对话框的“取消”按钮的监听器
 */
final class DismissClickListener implements DialogAction.DialogClickListener {
    /**
     * Holds no state, so one shared instance can serve every dialog.
     */
    static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(EditDialog dialog, int which) {
        dialog.dismiss();
    }
}
