/*
 * Tests the profit tab (tab 2) for a logged-in user with invite income and for a logged-out user.
 * The first test sets up one invited registration and a 30-point income dated a week back on the
 * stub server, then waits for the totals. The second test checks that a logged-out refresh ends
 * with zero totals, and that the two buttons show a toast or open the guessing screen.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;

import app.points.guessing.PointsGuessingFragment;

import java.time.LocalDate;

import org.junit.Test;

public class ProfitTest extends AppTest {
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInUserSeesPointsTotals() {
        String phone = registerAndLogin();
        register(newPhone(), "pass123", server.user(phone).inviteCode);
        server.user(phone).inviteIncome.put(LocalDate.now().minusDays(7), 30L);
        MainActivity main = openTab(2);
        // The figures fit 1000 starting points plus 50 for the one invited registration. Invite
        // income is that 50 plus the seeded 30, which gives 80.
        waitFor("totals", () -> text(main, R.id.tv_profitPointsKYNum).equals("1050"));
        assertEquals("50", text(main, R.id.tv_profitPointsXZNum));
        assertEquals("80", text(main, R.id.tv_profitHYYQSRNum));
        assertEquals("0", text(main, R.id.tv_profitPointsWJXNum));
        assertEquals("50", text(main, R.id.tv_profitBZLJSRNum));
    }

    @Test
    public void loggedOutRefreshEndsWithNothingAndButtonsWork() {
        MainActivity main = openTab(2);
        SmartRefreshLayout refresh = main.findViewById(R.id.srl_profitLoad);
        // A logged-out refresh must still finish, so the state returns to None rather than staying
        // in refreshing.
        waitFor("refresh ended", () -> refresh.getState() == RefreshState.None);
        assertEquals("0", text(main, R.id.tv_profitPointsKYNum));
        click(main.getWindow().getDecorView(), R.id.qmrbtn_profitPointsSC);
        assertTrue(toastShown("暂无商品兑换"));
        click(main.getWindow().getDecorView(), R.id.qmrbtn_profitPointsZ);
        assertTrue(shownFragment(main) instanceof PointsGuessingFragment);
    }
}
