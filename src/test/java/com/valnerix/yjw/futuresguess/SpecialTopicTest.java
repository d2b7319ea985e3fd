/*
 * Tests the topic screens hosted by SynoLorActivity, which go from the topic list to the item list
 * to the content, and also the banner activity showing one content entry. answerAfterAsking holds
 * the server's monitor while a step runs, so each list is seen refreshing with no rows before the
 * answer arrives. loadedHtml reads the HTML last passed as data to the platform WebView behind the
 * wrapper, through its Robolectric shadow. It returns null until that happens.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.smtt.sdk.WebView;
import com.vallavo.activity.BannerContentActivity;
import com.vallavo.activity.SynoLorActivity;

import app.synolor.ui.SynoLorContentFragment;
import app.synolor.ui.SynoLorOneFragment;
import app.synolor.ui.SynoLorTwoFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SpecialTopicTest extends AppTest {
    private static String loadedHtml(SynoLorContentFragment content) {
        WebView web = content.requireView().findViewById(R.id.wv_webContent);
        android.webkit.WebView system = (android.webkit.WebView) web.getView();
        return shadowOf(system).getLastLoadData() == null ? null : shadowOf(system).getLastLoadData().data;
    }

    /** Runs the step with the server held until the list has asked; the answer then waits for the main thread. */
    private static void answerAfterAsking(Runnable step, androidx.fragment.app.FragmentActivity activity) throws InterruptedException {
        // Holding the lock only delays answers if the stub server's handlers lock the same object.
        // The step runs inside the lock, so the refreshing state is seen before the request can
        // complete.
        synchronized (server) {
            step.run();
            waitFor("asked", () -> ((com.scwang.smart.refresh.layout.SmartRefreshLayout) shownFragment(activity).requireView()
                    .findViewById(R.id.srl_listLoad)).getState() == com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing);
        }
        // The pause after releasing gives the held response time to be sent before the caller
        // starts waiting for rows.
        Thread.sleep(500);
    }

    @Test
    public void topicsThenItemsThenContentAndBackStepByStep() throws Exception {
        org.robolectric.android.controller.ActivityController<SynoLorActivity> start = Robolectric.buildActivity(SynoLorActivity.class);
        SynoLorActivity activity = start.get();
        // get() returns the activity before setup runs, so the same instance can be passed in and
        // inspected while setup is held.
        answerAfterAsking(start::setup, activity);
        SynoLorOneFragment topics = (SynoLorOneFragment) shownFragment(activity);
        androidx.recyclerview.widget.RecyclerView list = topics.requireView().findViewById(R.id.rv_listContent);
        // An empty adapter at this point shows the list was still waiting on the held server.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor("topics", () -> list.getAdapter().getItemCount() == 2);
        loadMore(topics.requireView());
        waitFor("no second page", () -> toastShown(string(R.string.list_error_no_data)));
        assertEquals(2, list.getAdapter().getItemCount());
        java.lang.reflect.Field page = SynoLorOneFragment.class.getDeclaredField("pageNumber");
        page.setAccessible(true);
        // pageNumber is private and is read by reflection. It stays 1 after the empty second page.
        assertEquals(1, page.getInt(topics));

        answerAfterAsking(() -> tapRow(topics.requireView(), R.id.rv_listContent, 0), activity);
        SynoLorTwoFragment items = (SynoLorTwoFragment) shownFragment(activity);
        androidx.recyclerview.widget.RecyclerView itemList = items.requireView().findViewById(R.id.rv_listContent);
        assertEquals(0, itemList.getAdapter().getItemCount());
        waitFor("items", () -> itemList.getAdapter().getItemCount() == 2);
        tapRow(items.requireView(), R.id.rv_listContent, 0);
        SynoLorContentFragment content = (SynoLorContentFragment) shownFragment(activity);
        waitFor("content", () -> loadedHtml(content) != null);
        // The content wraps the server's image URL in an img tag at full width and height.
        assertTrue(loadedHtml(content).contains("<img src=\"" + server.url() + "img/1.png\" width=\"100%\" height=\"100%\">"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Each back press pops one level, so the item list returns first and then the topic list.
        assertTrue(shownFragment(activity) instanceof SynoLorTwoFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof SynoLorOneFragment);
    }

    @Test
    public void bannerShowsTheContentItsMessageNames() {
        // The message is posted sticky before the activity is built, so the activity still
        // receives it when it registers. Removing sticky events in finally keeps it from reaching
        // other tests.
        EventBus.getDefault().postSticky(new BannerContentActivity.BannerMessage("topic-2-1"));
        try {
            BannerContentActivity activity = Robolectric.buildActivity(BannerContentActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            SynoLorContentFragment content = (SynoLorContentFragment) shownFragment(activity);
            waitFor("content", () -> loadedHtml(content) != null);
            assertTrue(loadedHtml(content).contains("K线由开盘价、收盘价、最高价和最低价组成。"));
        } finally {
            EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
