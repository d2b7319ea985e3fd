package app.ui.userinfo;

import picker.date.DateDialog;

import app.widget.item.ItemView;

/**
 *当选择或滑动出生年月日的时候更新用户出生年月日显示的内容
 */
final class BirthdayPickListener implements DateDialog.DateSetListener {
    private final ItemView item;

    BirthdayPickListener(ItemView item) {
        this.item = item;
    }

    @Override
    public final void onDateSet(DateDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Stored unpadded as year-month-day, e.g. 1990, 5, 3 gives "1990-5-3". submitUserInfo
        // splits this on '-'.
        item.setDetailText(year + "-" + monthOfYear + "-" + dayOfMonth);
    }
}
