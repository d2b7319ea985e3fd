package app.ui.userinfo;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

/**
 *当选择或滑动出生年月日的时候更新用户出生年月日显示的内容
 */
final class BirthdayPickListener implements DatePickerDialog.OnDateSetListener {
    private final QMUICommonListItemView item;

    BirthdayPickListener(QMUICommonListItemView item) {
        this.item = item;
    }

    @Override
    public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Stored unpadded as year-month-day, the picker's month counts from 0, so 1990, 4, 3 gives "1990-5-3". submitUserInfo
        // splits this on '-'.
        item.setDetailText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
