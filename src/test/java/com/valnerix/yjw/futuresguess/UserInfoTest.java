/*
 * Works the user-info screen reached from tab 3 after registering and logging in. It checks the
 * shown details against the server's record, then edits name, sex and birthday in their dialogs
 * and submits twice, first with only the name and then with all three. Dialog buttons are hit
 * through their text with tapText; the date is set through the picker's own method.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import app.ui.userinfo.UserInfoFragment;
import app.util.LogUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserInfoTest extends AppTest {
    /**
     * Takes the last view whose text matches, ignoring case, and climbs to the nearest clickable
     * parent, because a matching label need not take clicks itself; with no match, get(-1) throws.
     */
    private static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(found.size() - 1);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        waitFor("tap", () -> true);
    }

    @Test
    public void showsEditsAndSubmitsTheUsersDetails() {
        String phone = registerAndLogin();
        MainActivity main = openTab(3);
        click(main.getWindow().getDecorView(), R.id.qmaibtn_minaJumpUserInfo);
        UserInfoFragment screen = (UserInfoFragment) shownFragment(main);
        // The id holds the server's number once the info load has answered, so this also waits for
        // the other details.
        waitFor("user info", () -> screen.idView.getDetailText().toString().equals(String.valueOf(server.user(phone).id)));
        assertEquals(server.user(phone).name, screen.nameView.getDetailText().toString());
        // A new user's sex is empty on the server, which the screen shows as string_null.
        assertEquals(string(R.string.string_null), screen.sexView.getDetailText().toString());

        screen.nameView.performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        tapText(nameDialog.getWindow().getDecorView(), string(R.string.button_determine));
        assertTrue(toastShown(string(R.string.data_error_null)));
        assertTrue(nameDialog.isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input)).setText("小明");
        tapText(nameDialog.getWindow().getDecorView(), string(R.string.button_determine));
        assertEquals("小明", screen.nameView.getDetailText().toString());
        // No birthday chosen yet: the name still goes to the server.
        click(screen.requireView(), R.id.qmabtn_userInfoUpdate);
        // The server overwrites only fields sent non-empty, so this save cannot clear birthday or
        // sex.
        waitFor("name saved", () -> toastShown(string(R.string.user_info_success_update)));
        assertEquals("小明", server.user(phone).name);
        // Toasts are cleared so the next success check cannot be met by this save's toast.
        org.robolectric.shadows.ShadowToast.reset();

        screen.sexView.performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.sex_female));
        assertEquals("女", screen.sexView.getDetailText().toString());

        screen.birthdayView.performClick();
        waitFor("date picker", () -> screen.getChildFragmentManager().findFragmentByTag(LogUtils.getTag()) != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getChildFragmentManager().findFragmentByTag(LogUtils.getTag());
        // The 4 passed here ends up as the 5 in 1990-5-3, a month counted from zero; neither month
        // nor day is padded.
        picker.onDayOfMonthSelected(1990, 4, 3);
        tapText(picker.requireDialog().getWindow().getDecorView(), picker.requireDialog().getContext()
                .getString(com.wdullaer.materialdatetimepicker.R.string.mdtp_ok).toUpperCase());
        assertEquals("1990-5-3", screen.birthdayView.getDetailText().toString());

        click(screen.requireView(), R.id.qmabtn_userInfoUpdate);
        waitFor("saved", () -> toastShown(string(R.string.user_info_success_update)));
        assertEquals("小明", server.user(phone).name);
        assertEquals("女", server.user(phone).sex);
        assertEquals("1990-5-3", server.user(phone).birthday);
        assertEquals("小明", MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil().getName());
    }
}
