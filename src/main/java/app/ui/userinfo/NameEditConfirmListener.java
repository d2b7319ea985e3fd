/*
 * Confirm action for the name-edit dialog. It reads the text from the builder's edit box and, if
 * there is any, copies it into the name list item and closes the dialog. If the box is empty, it
 * shows a toast and leaves the dialog open, so the user can type a name and try again.
 */
package app.ui.userinfo;

import android.text.Editable;
import android.widget.EditText;

import com.valnerix.yjw.futuresguess.R;

import app.common.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

/**
 * 姓名编辑对话框中点击“确定”按钮时，更新姓名显示内容的监听器
 */
final class NameEditConfirmListener implements QMUIDialogAction.ActionListener {
    private final QMUIDialog.EditTextDialogBuilder builder;
    private final QMUICommonListItemView nameItem;

    NameEditConfirmListener(QMUIDialog.EditTextDialogBuilder builder, QMUICommonListItemView nameItem) {
        this.builder = builder;
        this.nameItem = nameItem;
    }

    @Override
    public final void onClick(QMUIDialog dialog, int which) {
        EditText text = builder.getEditText();
        Editable content = text.getText();
        // Only the length is checked, so text made only of spaces is accepted as a name.
        if (content.length() > 0) {
            nameItem.setDetailText(content);
            dialog.dismiss();
        } else {
            ToastUtils.instance.showToast(R.string.data_error_null);
        }
    }
}
