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

    @Test
    public void topicsThenItemsThenContentAndBackStepByStep() {
        SynoLorActivity activity = Robolectric.buildActivity(SynoLorActivity.class).setup().get();
        SynoLorOneFragment topics = (SynoLorOneFragment) shownFragment(activity);
        androidx.recyclerview.widget.RecyclerView list = topics.requireView().findViewById(R.id.rv_listContent);
        waitFor("topics", () -> list.getAdapter().getItemCount() == 2);
        loadMore(topics.requireView());
        waitFor("no second page", () -> toastShown(string(R.string.list_error_no_data)));
        assertEquals(2, list.getAdapter().getItemCount());

        tapRow(topics.requireView(), R.id.rv_listContent, 0);
        SynoLorTwoFragment items = (SynoLorTwoFragment) shownFragment(activity);
        androidx.recyclerview.widget.RecyclerView itemList = items.requireView().findViewById(R.id.rv_listContent);
        waitFor("items", () -> itemList.getAdapter().getItemCount() == 2);
        tapRow(items.requireView(), R.id.rv_listContent, 0);
        SynoLorContentFragment content = (SynoLorContentFragment) shownFragment(activity);
        waitFor("content", () -> loadedHtml(content) != null);
        assertTrue(loadedHtml(content).contains("<img src=\"" + server.url() + "img/1.png\" width=\"100%\" height=\"100%\">"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof SynoLorTwoFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof SynoLorOneFragment);
    }

    @Test
    public void bannerShowsTheContentItsMessageNames() {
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
