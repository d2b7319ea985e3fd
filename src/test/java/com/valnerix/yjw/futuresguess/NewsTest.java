/*
 * Tests the hotspot news list on tab 1 and the history and collection screens on tab 3, against
 * the stub server and the app's local database. hotspots waits until the list adapter has data.
 * collectButton taps a row and returns that row's collection toggle, and later steps click this
 * toggle and wait on its selected and enabled states. Collecting and removing are checked both on
 * the button and in the server's record of the user's collections.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.smtt.sdk.WebView;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;

import app.invitation.DetailRouter;
import app.invitation.HotspotTabFragment;
import app.ui.userinfo.BrowsingHistoryFragment;
import app.ui.userinfo.UserCollectionFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class NewsTest extends AppTest {
    /**
     * Finds the hotspot fragment and blocks until its adapter holds at least one item, since every
     * row lookup below depends on loaded data.
     */
    private static HotspotTabFragment hotspots(MainActivity main) {
        HotspotTabFragment page = find(main, HotspotTabFragment.class);
        waitFor("hotspot news", () -> page.adapter.getData().size() > 0);
        return page;
    }

    private static View collectButton(HotspotTabFragment page, int row) {
        androidx.recyclerview.widget.RecyclerView list = page.requireView().findViewById(R.id.rv_listContent);
        // The row is tapped before the lookup, because findViewHolderForAdapterPosition returns
        // null for a row that has no bound holder.
        tapRow(page.requireView(), R.id.rv_listContent, row);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.qmaibtn_listNewsCollection);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hotspotNewsShowsItsThumbnailsAndPagesOnLoadMore() {
        HotspotTabFragment page = hotspots(openTab(1));
        assertEquals(6, page.adapter.getData().size());
        // The list must be laid out before row 0 has a view holder whose thumbnail can be read.
        layOut(page.requireView());
        ImageView thumbnail = ((RecyclerView) page.requireView().findViewById(R.id.rv_listContent))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qmriv_listNewsImage);
        // The server's placeholder is solid blue; the error drawable is a red diamond.
        waitFor("thumbnail", () -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF1976D2);
        // The stub has no second page, so loading more ends in the no-data toast and the item
        // count stays at six.
        loadMore(page.requireView());
        waitFor("second page", () -> toastShown(string(R.string.list_error_no_data)));
        assertEquals(6, page.adapter.getData().size());
    }

    @Test
    public void collectNeedsLoginThenTogglesOnTheServer() {
        MainActivity main = openTab(1);
        HotspotTabFragment page = hotspots(main);
        // While logged out the toggle only shows the login error and does not reach the server.
        collectButton(page, 0).performClick();
        assertTrue(toastShown(string(R.string.app_error_no_login)));

        String phone = registerAndLogin();
        // A fresh activity after login, so the list and its toggles reflect the logged-in user.
        MainActivity again = openTab(1);
        HotspotTabFragment loggedIn = hotspots(again);
        View button = collectButton(loggedIn, 0);
        // The toggle is expected to stay disabled while its state is pending, so clicking any
        // earlier could be ignored.
        waitFor("state", button::isEnabled);
        button.performClick();
        waitFor("collected", button::isSelected);
        // The server keeps the collected item's fields, and the title of row 0 is checked there.
        assertEquals("铜价创三个月新高", server.user(phone).collections.get(0).get("title").getAsString());
        waitFor("enabled", button::isEnabled);
        button.performClick();
        // The dialog shown for this click is captured before another holder is created. If
        // onCreateViewHolder replaces loadingDialog, the later assertion still checks the dialog
        // that was actually shown.
        android.app.Dialog shown = loggedIn.adapter.loadingDialog;
        loggedIn.adapter.onCreateViewHolder(new android.widget.FrameLayout(again), 0);
        waitFor("uncollected", () -> !button.isSelected() && button.isEnabled());
        assertFalse(shown.isShowing());
        assertTrue(server.user(phone).collections.isEmpty());
    }

    @Test
    public void tappingNewsRecordsHistoryAndOpensItsPage() throws java.io.IOException {
        MainActivity main = openTab(1);
        HotspotTabFragment page = hotspots(main);
        tapRow(page.requireView(), R.id.rv_listContent, 1);
        // Tapping row 1 writes exactly one browsing-history row to the local database before the
        // detail screen opens.
        assertEquals(1, MyApp.Companion.getInstance().getDaoSession().getBrowsingHistoryTableDao().count());
        DetailRouter detail = (DetailRouter) shownFragment(main);
        WebView web = detail.requireView().findViewById(R.id.wv_webContent);
        // Row 1 maps to news/2.html on the stub server, and the page is then fetched directly to
        // confirm its title.
        assertEquals(server.url() + "news/2.html", web.getUrl());
        try (java.io.InputStream html = new java.net.URL(web.getUrl()).openStream()) {
            assertTrue(new String(html.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<title>金价小幅回落</title>"));
        }
    }

    @Test
    public void historyListsTheVisitsAndOpensThem() {
        registerAndLogin();
        MainActivity empty = openTab(3);
        click(empty.getWindow().getDecorView(), R.id.qmatv_minaJumpUserHistoricalRecords);
        // A logged-in user with no visits gets the no-data toast on the history screen.
        waitFor("no data", () -> toastShown(string(R.string.list_error_no_data)));

        MainActivity news = openTab(1);
        // Visiting row 2 records the single history entry whose title is read back below.
        tapRow(hotspots(news).requireView(), R.id.rv_listContent, 2);
        MainActivity mine = openTab(3);
        click(mine.getWindow().getDecorView(), R.id.qmatv_minaJumpUserHistoricalRecords);
        BrowsingHistoryFragment history = (BrowsingHistoryFragment) shownFragment(mine);
        waitFor("history", () -> history.adapter.getData().size() == 1);
        assertEquals("螺纹钢库存连续下降", history.adapter.getData().get(0).getTitle());
        tapRow(history.requireView(), R.id.rv_listContent, 0);
        // Tapping a history row reopens the detail screen.
        assertTrue(shownFragment(mine) instanceof DetailRouter);
    }

    @Test
    public void collectionsPageToggleAndOpen() {
        String phone = registerAndLogin();
        // Twelve collections are more than one page. The first page holds 10 items, and load more
        // brings the list to 12.
        for (int i = 1; i <= 12; i++) {
            MyApp.Companion.getInstance().getUserUtil().getCollectionUtil()
                    .addCollection("新闻" + i, "http://localhost/news/c" + i + ".html", "12-13", "", "", "HotspotAdapterData");
        }
        MainActivity main = openTab(3);
        click(main.getWindow().getDecorView(), R.id.qmatv_minaJumpUserCollection);
        UserCollectionFragment collections = (UserCollectionFragment) shownFragment(main);
        waitFor("first page", () -> collections.adapter.getData().size() == 10);
        loadMore(collections.requireView());
        waitFor("second page", () -> collections.adapter.getData().size() == 12);

        androidx.recyclerview.widget.RecyclerView list = collections.requireView().findViewById(R.id.rv_listContent);
        tapRow(collections.requireView(), R.id.rv_listContent, 0);
        // Row 0 is an existing collection, so its toggle starts selected. The test waits for it to
        // be selected and enabled before clicking.
        View toggle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qmaibtn_listNewsCollection);
        waitFor("selected", () -> toggle.isSelected() && toggle.isEnabled());
        toggle.performClick();
        android.app.Dialog shown = collections.adapter.dialogLoading;
        collections.adapter.onCreateViewHolder(list, 0);
        waitFor("removed", () -> !toggle.isSelected() && toggle.isEnabled());
        assertFalse(shown.isShowing());
        assertEquals(11, server.user(phone).collections.size());
        // The item removed through row 0 is the last one added, "新闻12", which leaves eleven items
        // on the server.
        assertFalse(server.user(phone).collections.stream().anyMatch(c -> c.get("title").getAsString().equals("新闻12")));
        // The row tap before the toggle also opened the detail screen.
        assertTrue(shownFragment(main) instanceof DetailRouter);
        // Pending main-thread work is flushed before the server address is changed below.
        shadowOf(Looper.getMainLooper()).idle();

        // A delete that gets no answer is no success.
        System.setProperty("app.server.url", server.url() + "gone/");
        // The id belongs to a collection that still exists, so only the changed address can make
        // this removal fail.
        assertFalse(MyApp.Companion.getInstance().getUserUtil().getCollectionUtil()
                .removeCollection(server.user(phone).collections.get(0).get("id").getAsString()));
    }
}
