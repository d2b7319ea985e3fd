/*
 * Menu-dialog click handler that writes the chosen option's label into the sex list item and then
 * closes the dialog. Here which indexes the same array that the menu was built from.
 */
package app.ui.userinfo;

import android.content.DialogInterface;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

/**
 * 当选择性别项的内容时，更新用户的性别信息显示的内容
 */
final class SexPickListener implements DialogInterface.OnClickListener {
    private final QMUICommonListItemView item;
    private final String[] items;

    SexPickListener(QMUICommonListItemView item, String[] items) {
        this.item = item;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            item.setDetailText(items[which]);
            dialog.dismiss();
    }
}
