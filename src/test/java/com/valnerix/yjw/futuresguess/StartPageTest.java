/*
 * Checks the route StartActivity takes from the appConfig answer set on AsyncCustomEndpoints:
 * state "2" opens StartWebActivity on url1, and state "1" goes to MainActivity. A further test
 * opens StartWebActivity directly with url and share extras and checks its share button.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;
import com.valnerix.yjw.futuresguess.ui.activity.StartActivity;
import com.valnerix.yjw.futuresguess.ui.activity.StartWebActivity;

import cn.bmob.v3.AsyncCustomEndpoints;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartPageTest extends AppTest {
    /**
     * The answer is set through a static call, so it is cleared after each test to keep a later
     * test from seeing it.
     */
    @After
    public void forgetAnswer() {
        AsyncCustomEndpoints.setAnswer("appConfig", null);
    }

    /** Starts, waits (without moving the clock) for the config services to fail, then counts down. */
    private static Intent startAndCountDown() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The private field state staying the empty string is taken to mean the config answer has
        // not come in yet.
        java.lang.reflect.Field asked = StartActivity.class.getDeclaredField("state");
        asked.setAccessible(true);
        // This wait uses real time, not looper time: posted work is run and the thread sleeps
        // until state changes or three seconds pass, then goes on either way.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && "".equals(asked.get(start))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The clock jumps only after that, so the countdown ends with the config state already
        // known.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void configuredPageOpensInsteadOfTheApp() throws Exception {
        AsyncCustomEndpoints.setAnswer("appConfig", "{\"code\":200,\"data\":{\"state\":\"2\",\"url1\":\"http://127.0.0.1/page.html\",\"url2\":\"\"}}");
        Intent next = startAndCountDown();
        assertEquals(StartWebActivity.class.getName(), next.getComponent().getClassName());
        StartWebActivity web = Robolectric.buildActivity(StartWebActivity.class, next).setup().get();
        assertEquals("http://127.0.0.1/page.html", ((WebView) web.findViewById(R.id.wv_webContent)).getUrl());
    }

    @Test
    public void shareButtonOffersTheShareText() {
        // The intent is built by hand, so this test needs neither a config answer nor the
        // countdown.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StartWebActivity.class)
                .putExtra("url", "http://127.0.0.1/page.html").putExtra("share", "期货竞猜，一起来猜");
        StartWebActivity web = Robolectric.buildActivity(StartWebActivity.class, intent).setup().get();
        web.findViewById(R.id.qmaibtn_startWebShare).performClick();
        Intent chooser = shadowOf(web).getNextStartedActivity();
        // A chooser wraps the actual send intent as EXTRA_INTENT, so the shared text is read from
        // that inner intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("期货竞猜，一起来猜", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void stateOneGoesToTheApp() throws Exception {
        AsyncCustomEndpoints.setAnswer("appConfig", "{\"code\":200,\"data\":{\"state\":\"1\",\"url1\":\"http://127.0.0.1/page.html\",\"url2\":\"\"}}");
        // url1 is set here too, so ending in MainActivity shows the page is opened by state "2",
        // not merely by a url being present.
        assertEquals(MainActivity.class.getName(), startAndCountDown().getComponent().getClassName());
    }
}
