/*
 * Tests the home tab: the rotating hotspot line and its fallback message, the four-quotation grid,
 * and the links that open other screens or switch to the find tab. Each test builds MainActivity
 * on tab 0 and reads either the views or HomeFragment's adapter; the expected texts and codes are
 * the stub server's data.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;

import app.invitation.InvitationGoodFriendsFragment;
import app.model.MockTradeFragment;
import app.points.guessing.PointsGuessingFragment;
import app.ui.fragment.SearchFragment;
import app.ui.fragment2.FindFragment;
import app.ui.fragment2.HomeFragment;

import org.junit.Test;

public class HomeTest extends AppTest {
    private static String hotspot(MainActivity main) {
        return ((TextView) main.findViewById(R.id.qmatv_homeHotspot)).getText().toString();
    }

    @Test
    public void hotspotsRotateAndPauseWithThePage() {
        MainActivity main = openTab(0);
        // The two hotspots must appear in this order, which shows the text rotates.
        waitFor("first hotspot", () -> hotspot(main).equals("沪铜主力合约上涨0.6%，创三个月新高"));
        waitFor("second hotspot", () -> hotspot(main).equals("沪金主力合约回落0.47%"));
        HomeFragment home = find(main, HomeFragment.class);
        // onPause and onResume are called directly, so the rotation stops and restarts without
        // leaving the screen.
        home.onPause();
        String paused = hotspot(main);
        // The condition sleeps six seconds of wall time and then returns true, so the loop ends
        // after one idle; the text must still be the one shown at pause.
        waitFor("no rotation for 6 s", () -> System.currentTimeMillis() > 0 && sleepSeconds(6));
        assertEquals(paused, hotspot(main));
        home.onResume();
        waitFor("rotation again", () -> !hotspot(main).equals(paused));
    }

    private static boolean sleepSeconds(int seconds) {
        try {
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    @Test
    public void noHotspotsShowsTheMessage() {
        // Points the app at an address other than the stub server, so no hotspots arrive and the
        // message is shown instead.
        System.setProperty("app.server.url", "http://127.0.0.1:9/");
        MainActivity main = openTab(0);
        waitFor("message", () -> hotspot(main).equals(string(R.string.home_hotspot_error_null)));
    }

    @Test
    public void gridShowsTheFirstFourQuotations() {
        MainActivity main = openTab(0);
        HomeFragment home = find(main, HomeFragment.class);
        waitFor("quotations", () -> home.quotationAdapter.getData().size() == 4);
        // Only the first four quotations are kept, starting with CU and ending with SC.
        assertEquals("CU", home.quotationAdapter.getData().get(0).getCode());
        assertEquals("SC", home.quotationAdapter.getData().get(3).getCode());
    }

    @Test
    public void linksOpenTheirScreens() {
        int[] links = {R.id.qmatv_homeJumpSearch, R.id.qmaibtn_homeJumpPointsInvitation, R.id.qmatv_homeYQYL,
                R.id.qmatv_homeCZX, R.id.qmatv_homeMNCP};
        Class<?>[] screens = {SearchFragment.class, InvitationGoodFriendsFragment.class, InvitationGoodFriendsFragment.class,
                PointsGuessingFragment.class, MockTradeFragment.class};
        // Each link gets a fresh MainActivity so screens do not stack; links[i] must open
        // screens[i], and two of the links share the invitation screen.
        for (int i = 0; i < links.length; i++) {
            MainActivity main = openTab(0);
            click(main.getWindow().getDecorView(), links[i]);
            assertEquals(screens[i], shownFragment(main).getClass());
        }
    }

    @Test
    public void hotspotAndMoreSwitchToTheFindTabs() {
        MainActivity main = openTab(0);
        // The hotspot line switches the main pager to tab 1 and the find pager to its first page,
        // while the more link selects the second page.
        click(main.getWindow().getDecorView(), R.id.qmatv_homeHotspot);
        ViewPager mainPager = main.findViewById(R.id.qvp_mainTabContent);
        assertEquals(1, mainPager.getCurrentItem());
        waitFor("热点", () -> ((ViewPager) main.findViewById(R.id.qmvp_findTabContent)).getCurrentItem() == 0);

        click(main.getWindow().getDecorView(), R.id.qmatv_homeQuotationMore);
        waitFor("行情", () -> ((ViewPager) main.findViewById(R.id.qmvp_findTabContent)).getCurrentItem() == 1);
        assertEquals(1, mainPager.getCurrentItem());
        FindFragment findPage = find(main, FindFragment.class);
        assertTrue(findPage.tabTitles.containsAll(java.util.Arrays.asList("热点", "行情", "讨论")));
    }
}
