/*
 * Tests the points guessing screen opened from the home tab. It covers the round's figures, the
 * rule toast, the paging of previous results, the jump to mock trading and buying with points.
 * openGuessing clicks the entry and waits until topBean is set, which marks that the round has
 * loaded. Purchase checks read the user's balance from the stub server. The last test removes one
 * guessing quotation from the server's private data by reflection and restores it in finally.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;

import app.model.MockTradeFragment;
import app.points.guessing.PointsGuessingFragment;
import app.points.guessing.PreviousResultsFragment;

import org.junit.Test;

public class PointsTest extends AppTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Every test reaches the screen through here, so none reads round fields before topBean is
     * non-null.
     */
    private static PointsGuessingFragment openGuessing(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.qmatv_homeCZX);
        PointsGuessingFragment screen = (PointsGuessingFragment) shownFragment(main);
        waitFor("round", () -> screen.topBean != null);
        return screen;
    }

    @Test
    public void guessingShowsTheRoundRuleAndPreviousResults() {
        MainActivity main = openTab(0);
        PointsGuessingFragment screen = openGuessing(main);
        View root = screen.requireView();
        assertEquals("沪铜", text(root, R.id.tv_pointsGuessingTopQuotationName));
        assertEquals("38%", text(root, R.id.tv_pointsGuessingBottomSupport));
        QMUIProgressBar support = root.findViewById(R.id.qmpb_pointsGuessingTopSupportSchedule);
        // A 400×40 bitmap-backed canvas lets the bar draw off screen, and each draw moves its
        // animation forward.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 40, android.graphics.Bitmap.Config.ARGB_8888));
        // The bar animates towards a new value as it draws.
        waitFor("support rate", () -> {
            support.draw(canvas);
            return support.getProgress() == 62;
        });
        click(root, R.id.qmatv_pointsGuessingRule);
        assertTrue(toastShown(string(R.string.points_guessing_rule_content)));
        PreviousResultsFragment results = find(main, PreviousResultsFragment.class);
        // Three results fill the first page.
        waitFor("results", () -> results.adapter.getData().size() == 3);
        loadMore(results.requireView());
        waitFor("no more", () -> toastShown(string(R.string.list_error_no_data)));
        // The empty second page leaves pageIndex at 1, so a page that returns nothing does not
        // advance the index.
        assertEquals(1, results.pageIndex);

        click(root, R.id.qmatv_pointsGuessingBottomJumpQuotationInfo);
        MockTradeFragment trade = (MockTradeFragment) shownFragment(main);
        // The trade screen's name loads asynchronously after the jump.
        waitFor("trade", () -> text(trade.requireView(), R.id.tv_mockTradeName).equals("沪金 AU"));
    }

    @Test
    public void purchaseNeedsLoginAndSpendsPoints() {
        PointsGuessingFragment loggedOut = openGuessing(openTab(0));
        click(loggedOut.requireView(), R.id.qmaibtn_pointsGuessingTopPurchase);
        assertTrue(toastShown(string(R.string.app_error_no_login)));

        String phone = registerAndLogin();
        PointsGuessingFragment screen = openGuessing(openTab(0));
        click(screen.requireView(), R.id.qmaibtn_pointsGuessingTopPurchase);
        waitFor("refused", () -> toastShown("积分不足"));
        // With the starting 1000 points the purchase is refused and the balance is left unchanged.
        assertEquals(1000, server.user(phone).points);

        // The purchase spends the fragment's id (see the note on PointsGuessingFragment): give the
        // user enough points for it.
        server.user(phone).points = 5_000_000_000L;
        click(screen.requireView(), R.id.qmaibtn_pointsGuessingBottomPurchase);
        waitFor("bought", () -> toastShown("购买成功"));
        // The balance must fall by exactly the fragment's id, as set up by the balance above.
        assertEquals(5_000_000_000L - screen.getId(), server.user(phone).points);
    }

    @Test
    public void aSingleQuotationIsNoRound() throws Exception {
        // The server's data field is private, so reflection reaches the "guessing" array inside
        // it.
        java.lang.reflect.Field data = stubserver.AppServer.class.getDeclaredField("data");
        data.setAccessible(true);
        com.google.gson.JsonArray guessing = ((com.google.gson.JsonObject) data.get(server)).getAsJsonArray("guessing");
        // Removing index 1 leaves a single quotation, which the screen must treat as no round.
        com.google.gson.JsonElement second = guessing.remove(1);
        try {
            MainActivity main = openTab(0);
            click(main.getWindow().getDecorView(), R.id.qmatv_homeCZX);
            waitFor("no data", () -> toastShown(string(R.string.list_error_no_data)));
        } finally {
            // JsonArray.add appends. The array held two quotations, so the removed one goes back
            // at index 1, and later tests see the full data.
            guessing.add(second);
        }
    }
}
