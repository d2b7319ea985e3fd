/*
 * Drives the account screens end to end against the stub server: registering with an SMS code,
 * logging in, auto-login at start, password reset and logout. Each test builds MainActivity on the
 * fourth tab and taps through views by id. It then checks toasts, dialogs, server records and the
 * app's user store. Server round trips are awaited with waitFor, while purely local input checks
 * are asserted right after the click.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;
import com.valnerix.yjw.futuresguess.ui.activity.StartActivity;

import app.futures.core.data.contract.util.UserStore;
import app.ui.userinfo.UserInfoFragment;
import app.ui.userinfo.UserLoginFragment;
import app.ui.userinfo.UserRegisteredFragment;
import f.h.a.a.g.localinfo.UserLocalInfoStore;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {
    /**
     * The app's own store of the logged-in user; every test reads login state and the token from
     * here.
     */
    private static UserStore store() {
        return MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
    }

    /**
     * Tapping the avatar while logged out opens the login screen, and its register link then
     * replaces it; the root returned belongs to the register screen.
     */
    private static View openRegister(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.qmriv_minaUserImage);
        click(shownFragment(main).requireView(), R.id.qmatv_userLoginJumpRegistered);
        return shownFragment(main).requireView();
    }

    @Test
    public void registerSendsCodeCountsDownAndChecksIt() {
        MainActivity main = openTab(3);
        View screen = openRegister(main);
        Button send = screen.findViewById(R.id.qmabtn_userRegisteredSendVerification);
        type(screen, R.id.et_userRegisteredPhone, "12345");
        click(screen, R.id.qmabtn_userRegisteredSendVerification);
        // A five-digit number fails the local phone check, so no request is made and the send
        // button stays usable.
        assertTrue(toastShown(string(R.string.user_edit_error_phone)));
        assertTrue(send.isEnabled());

        String phone = newPhone();
        type(screen, R.id.et_userRegisteredPhone, phone);
        click(screen, R.id.qmabtn_userRegisteredSendVerification);
        // The countdown label is the resend text followed by "(", so that prefix shows the timer
        // has started.
        waitFor("countdown", () -> send.getText().toString().startsWith(string(R.string.user_registered_verification_resend) + "("));
        assertFalse(send.isEnabled());

        type(screen, R.id.et_userRegisteredPassword, "pass123");
        // Picks a code that is sure to differ from the issued one: if the server issued 000000 the
        // test types 111111, otherwise it types 000000.
        type(screen, R.id.et_userRegisteredVerification, "000000".equals(server.issuedCode(phone, "2")) ? "111111" : "000000");
        click(screen, R.id.qmabtn_userRegisteredStart);
        waitFor("wrong code refused", () -> toastShown("验证码错误"));
        // The refusal must show the fragment's own failure dialog, not only a toast.
        assertSame(((UserRegisteredFragment) shownFragment(main)).dialogFail, ShadowDialog.getLatestDialog());

        type(screen, R.id.et_userRegisteredVerification, server.issuedCode(phone, "2"));
        type(screen, R.id.et_userRegisteredRecommend, "NO-SUCH");
        click(screen, R.id.qmabtn_userRegisteredStart);
        waitFor("wrong invite code refused", () -> toastShown("邀请码无效"));
        type(screen, R.id.et_userRegisteredRecommend, "");
        click(screen, R.id.qmabtn_userRegisteredStart);
        // Registration then succeeds with the same SMS code, so the two earlier refusals did not
        // use it up.
        waitFor("registered with the same code", () -> toastShown("注册成功"));
        assertEquals("pass123", server.user(phone).password);
    }

    @Test
    public void failedSendReenablesTheButtonAtOnce() {
        String phone = newPhone();
        register(phone, "pass123", "");
        View screen = openRegister(openTab(3));
        type(screen, R.id.et_userRegisteredPhone, phone);
        click(screen, R.id.qmabtn_userRegisteredSendVerification);
        waitFor("refusal", () -> toastShown("该手机号已注册"));
        assertTrue(screen.findViewById(R.id.qmabtn_userRegisteredSendVerification).isEnabled());
    }

    @Test
    public void loginChecksInputThenStoresTheUserAndLeaves() {
        String phone = newPhone();
        register(phone, "pass123", "");
        MainActivity main = openTab(3);
        click(main.getWindow().getDecorView(), R.id.qmriv_minaUserImage);
        View screen = shownFragment(main).requireView();
        // Three digits fail the phone pattern and "a-b" fails the password pattern; both checks
        // are local, so the toasts already exist after click has idled.
        type(screen, R.id.et_userLoginPhone, "123");
        click(screen, R.id.qmabtn_userLoginStart);
        assertTrue(toastShown(string(R.string.user_edit_error_phone)));
        type(screen, R.id.et_userLoginPhone, phone);
        type(screen, R.id.et_userLoginPassword, "a-b");
        click(screen, R.id.qmabtn_userLoginStart);
        assertTrue(toastShown(string(R.string.user_edit_error_password)));

        type(screen, R.id.et_userLoginPassword, "wrong1");
        click(screen, R.id.qmabtn_userLoginStart);
        waitFor("refusal", () -> toastShown("手机号或密码错误"));
        assertFalse(store().isLoggedIn());

        UserLoginFragment login = (UserLoginFragment) shownFragment(main);
        assertSame(UserLoginFragment.getDialogFail(login), ShadowDialog.getLatestDialog());
        type(screen, R.id.et_userLoginPassword, "pass123");
        click(screen, R.id.qmabtn_userLoginStart);
        waitFor("login", () -> toastShown("登录成功"));
        // Success shows the fragment's success dialog and stores the exact token the server
        // issued.
        assertSame(UserLoginFragment.getDialogSuccess(login), ShadowDialog.getLatestDialog());
        assertEquals(server.user(phone).token, store().getToken());
        // The login screen closes on its own; the mine tab then shows the server's user name and
        // hides the hint.
        waitFor("back on the main tabs", () -> !(shownFragment(main) instanceof UserLoginFragment));
        assertEquals(server.user(phone).name, ((TextView) main.findViewById(R.id.tv_minaUserName)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_minaUserNameHint).getVisibility());
    }

    @Test
    public void startLogsAStoredUserInAgain() {
        // registerAndLogin leaves a stored token; the start screen must log in again and replace
        // it with a fresh one.
        String phone = registerAndLogin();
        String oldToken = store().getToken();
        Robolectric.buildActivity(StartActivity.class).setup();
        // Advances the main looper's clock by six seconds so that work the start screen posts with
        // a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // First the server must issue a new token, and then the store must catch up with it.
        waitFor("auto-login", () -> !server.user(phone).token.equals(oldToken));
        waitFor("stored", () -> server.user(phone).token.equals(store().getToken()));
    }

    @Test
    public void mineAsksForLoginWhereItNeedsOne() {
        // Nobody is logged in here, so the tab shows the default name, and a link that needs a
        // user refuses.
        MainActivity main = openTab(3);
        assertEquals(string(R.string.mina_user_name), ((TextView) main.findViewById(R.id.tv_minaUserName)).getText().toString());
        click(main.getWindow().getDecorView(), R.id.qmatv_minaJumpUserCollection);
        assertTrue(toastShown(string(R.string.app_error_no_login)));
    }

    @Test
    public void resetPasswordFromLoginAndFromSettings() {
        String phone = newPhone();
        register(phone, "pass123", "");
        MainActivity main = openTab(3);
        click(main.getWindow().getDecorView(), R.id.qmriv_minaUserImage);
        // Forgot-password opens the same UserRegisteredFragment, but with the reset label on the
        // start button and the invite field hidden.
        click(shownFragment(main).requireView(), R.id.qmatv_userLoginJumpForgetPassword);
        View screen = shownFragment(main).requireView();
        assertEquals(string(R.string.user_forget_password_start), ((Button) screen.findViewById(R.id.qmabtn_userRegisteredStart)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.et_userRegisteredRecommend).getVisibility());
        type(screen, R.id.et_userRegisteredPhone, phone);
        click(screen, R.id.qmabtn_userRegisteredSendVerification);
        // Reset codes are issued under type "1" and registration codes under type "2".
        waitFor("code", () -> server.issuedCode(phone, "1") != null);
        type(screen, R.id.et_userRegisteredPassword, "newpass1");
        type(screen, R.id.et_userRegisteredVerification, server.issuedCode(phone, "1"));
        click(screen, R.id.qmabtn_userRegisteredStart);
        waitFor("reset", () -> toastShown("密码已重置"));
        assertEquals("newpass1", server.user(phone).password);

        // The settings entry for changing the password reaches the same fragment, again without
        // the invite field.
        MainActivity again = openTab(3);
        click(again.getWindow().getDecorView(), R.id.qmatv_minaSetting);
        clickItem(again, string(R.string.setting_user_update_password));
        assertTrue(shownFragment(again) instanceof UserRegisteredFragment);
        assertEquals(View.INVISIBLE, shownFragment(again).requireView().findViewById(R.id.et_userRegisteredRecommend).getVisibility());
    }

    @Test
    public void settingsLogsOut() {
        registerAndLogin();
        MainActivity main = openTab(3);
        click(main.getWindow().getDecorView(), R.id.qmatv_minaSetting);
        clickItem(main, string(R.string.setting_user_info));
        UserInfoFragment info = (UserInfoFragment) shownFragment(main);
        // Waits for the user-info screen to finish loading before going back, so its request is
        // done before the logout below.
        waitFor("user info loaded", () -> !info.loadingDialog.isShowing());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        clickItem(main, string(R.string.setting_user_login_out));
        assertTrue(toastShown(string(R.string.user_operation_out_login)));
        assertFalse(store().isLoggedIn());
        clickItem(main, string(R.string.setting_user_login_out));
        assertTrue(toastShown(string(R.string.app_error_no_login)));
    }

    @Test
    public void logoutAfterARestartForgetsTheUserAndPassword() {
        // Each step uses a new UserLocalInfoStore built from the app, as after a restart; logout
        // must report success, leave no login and leave no saved password.
        registerAndLogin();
        MyApp app = MyApp.Companion.getInstance();
        assertTrue(new UserLocalInfoStore(app).logout());
        assertFalse(new UserLocalInfoStore(app).isLoggedIn());
        assertEquals("", app.getSharedPreferences("UserLocalInfo", 0).getString("UserPassword", ""));
    }
}
