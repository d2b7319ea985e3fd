/*
 * Drives the smaller screens reached from MainActivity: search, friend invitation, about-us and
 * customer service. Each test opens a bottom tab with openTab, clicks a view by id on the decor
 * view or on the shown fragment, and then checks the result through a toast, a dialog, the
 * clipboard or the intent that was started. The invitation test first builds state on the shared
 * stub server. It logs in one user and registers two more phones with that user's invite code, so
 * the friend count should read 2.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;

import app.invitation.InvitationGoodFriendsFragment;
import app.ui.fragment.AboutUsFragment;
import app.ui.fragment2.MainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MiscScreensTest extends AppTest {
    @Test
    public void searchShowsLoadingThenNoResultAndWantsInput() {
        MainActivity main = openTab(0);
        click(main.getWindow().getDecorView(), R.id.qmatv_homeJumpSearch);
        EditText input = shownFragment(main).requireView().findViewById(R.id.et_searchContent);
        // An empty box must be refused before any request is sent, so the toast is asserted at
        // once with no wait.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(toastShown(string(R.string.search_error_edit_null)));
        input.setText("铜");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With text entered, the loading dialog must be up while the request is still unanswered,
        // before the result arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("no result", () -> toastShown(string(R.string.search_error_result_null)));
        // The dialog must be dismissed by the time the no-result toast has appeared.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void invitationListsFriendsAndCopiesTheCode() {
        MainActivity loggedOut = openTab(0);
        click(loggedOut.getWindow().getDecorView(), R.id.qmatv_homeYQYL);
        click(shownFragment(loggedOut).requireView(), R.id.qmrbtn_invitationGoodFriendsStart);
        // While logged out, the start button only shows the login error.
        assertTrue(toastShown(string(R.string.app_error_no_login)));

        String phone = registerAndLogin();
        String code = server.user(phone).inviteCode;
        // Each registration that carries the inviter's code adds one friend, which gives the "2"
        // expected below.
        register(newPhone(), "pass123", code);
        register(newPhone(), "pass123", code);
        MainActivity main = openTab(0);
        click(main.getWindow().getDecorView(), R.id.qmatv_homeYQYL);
        InvitationGoodFriendsFragment screen = (InvitationGoodFriendsFragment) shownFragment(main);
        TextView count = screen.requireView().findViewById(R.id.tv_invitationGoodFriendsNum);
        // The count is filled in asynchronously, so the test waits for it instead of reading it
        // once.
        waitFor("friends", () -> count.getText().toString().equals("2"));
        click(screen.requireView(), R.id.qmrbtn_invitationGoodFriendsStart);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy comes after the click, so the test waits until a clip exists before comparing
        // its first item with the invite code.
        waitFor("copied", () -> clipboard.getPrimaryClip() != null);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutUsOpensWithItsTitleAndBackReturns() {
        MainActivity main = openTab(3);
        click(main.getWindow().getDecorView(), R.id.qmatv_minaJumpAboutUs);
        AboutUsFragment about = (AboutUsFragment) shownFragment(main);
        QMUITopBarLayout topBar = about.requireView().findViewById(R.id.topBar);
        assertEquals(string(R.string.about_us_title), topBar.getTitleView().getText().toString());
        main.onBackPressed();
        // onBackPressed only schedules the pop, and idling the main looper runs it so that
        // MainFragment is the one shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(main) instanceof MainFragment);
    }

    @Test
    public void customerServiceOpensQqChatOrSaysThereIsNone() {
        MainActivity main = openTab(3);
        click(main.getWindow().getDecorView(), R.id.qmaibtn_minaJumpCustomerService);
        // By default Robolectric records the started intent without resolving it, so the first
        // click yields the chat intent and its URI.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", chat.getDataString());

        // With activity checking on, an intent that no activity handles fails, so the second click
        // takes the path where no chat client is found.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(main.getWindow().getDecorView(), R.id.qmaibtn_minaJumpCustomerService);
        assertTrue(toastShown("找不到QQ客户端"));
    }
}
