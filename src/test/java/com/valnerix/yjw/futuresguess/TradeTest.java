/*
 * Exercises mock trading through the real views of MainActivity: the quotation list on tab 1 and
 * the MockTradeFragment a row opens, then buying, which needs a login, and selling out. Background
 * loads are awaited with waitFor, and results are checked both on screen and in the server's
 * record for the user.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;

import app.invitation.QuotationListFragment;
import app.model.MockTradeFragment;

import org.junit.Test;

public class TradeTest extends AppTest {
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void quotationsShowRiseAndFallAndOpenMockTrade() throws InterruptedException {
        MainActivity main = openTab(1);
        QuotationListFragment page = find(main, QuotationListFragment.class);
        waitFor("quotations", () -> page.adapter.getData().size() == 5);
        // The server runs each route while holding its own lock, so holding it here keeps the
        // reload's answer back until the list's view is gone.
        synchronized (server) {
            // The answer arrives after the list's view is gone: the load ends without touching it.
            page.loadQuotations();
            page.getNavigator().startFragment(new app.ui.fragment.AboutUsFragment());
            waitFor("view gone", () -> page.getView() == null);
        }
        // This gives real time for the held-back answer to arrive before the back press brings the
        // view back.
        Thread.sleep(300);
        main.onBackPressed();
        waitFor("view back", () -> page.getView() != null);
        RecyclerView list = page.requireView().findViewById(R.id.rv_listContent);
        tapRow(page.requireView(), R.id.rv_listContent, 1);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_listQuotationBox).isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_listQuotationZDF).isSelected());
        MockTradeFragment trade = (MockTradeFragment) shownFragment(main);
        // The name appears only once the quotation loads; the K-line text is then checked by its
        // ending only.
        waitFor("quotation", () -> text(trade.requireView(), R.id.tv_mockTradeName).equals("沪金 AU"));
        assertTrue(text(trade.requireView(), R.id.tv_mockTradeKLine).endsWith("12-13 开454.50 高454.90 低451.80 收452.36"));
    }

    @Test
    public void buyNeedsLoginThenHoldingsFollowBuyAndSellOut() {
        // This activity is opened before any login, so the buy tap must end in the no-login toast.
        MainActivity loggedOut = openTab(0);
        click(loggedOut.getWindow().getDecorView(), R.id.qmatv_homeMNCP);
        MockTradeFragment first = (MockTradeFragment) shownFragment(loggedOut);
        waitFor("first quotation", () -> text(first.requireView(), R.id.tv_mockTradeName).equals("沪铜 CU"));
        click(first.requireView(), R.id.qmrbtn_mockTradeBuyLong);
        assertTrue(toastShown(string(R.string.app_error_no_login)));

        String phone = registerAndLogin();
        // A new MainActivity is opened after login; the logged-out one is not reused.
        MainActivity main = openTab(0);
        click(main.getWindow().getDecorView(), R.id.qmatv_homeMNCP);
        MockTradeFragment trade = (MockTradeFragment) shownFragment(main);
        waitFor("quotation", () -> text(trade.requireView(), R.id.tv_mockTradeName).equals("沪铜 CU"));
        type(trade.requireView(), R.id.et_mockTradeNum, "3");
        // The server stores entrust_type 1 only for type "1" and 0 for any other, so the 0 checked
        // below shows a short buy did not send "1".
        click(trade.requireView(), R.id.qmrbtn_mockTradeBuyShort);
        waitFor("holding", () -> trade.holdAdapter.getData().size() == 1);
        assertTrue(toastShown("下单成功"));
        assertEquals(0, server.user(phone).holdings.get(0).get("entrust_type").getAsInt());
        RecyclerView holds = trade.requireView().findViewById(R.id.rv_mockTradeHold);
        tapRow(trade.requireView(), R.id.rv_mockTradeHold, 0);
        View row = holds.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(string(R.string.quotation_hold_buy_d_num), text(row, R.id.tv_quotationHoldBuyType));
        assertEquals("3", text(row, R.id.tv_quotationHoldBuyNum));

        // The server removes the holding whose id the request names and answers 平仓成功, which the
        // toast check below looks for.
        row.findViewById(R.id.tv_quotationSellOut).performClick();
        waitFor("sold out", () -> trade.holdAdapter.getData().isEmpty());
        assertTrue(toastShown("平仓成功"));
        assertTrue(server.user(phone).holdings.isEmpty());
    }
}
