/*
 * Drives StartActivity under Robolectric through its three exits: the timed countdown, a tap on
 * the countdown, and a start with no network. Each test reads the intent the activity started from
 * its shadow instead of launching it. It moves the paused main looper's fake clock so that posted
 * delays fire without real waiting. The first test then builds MainActivity from that intent,
 * checks its tab titles and saves a drawing of its window as a PNG.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;
import com.valnerix.yjw.futuresguess.ui.activity.StartActivity;

import app.ui.fragment2.MainFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StartActivityTest extends AppTest {
    /** Also the README's start command: prints where the app got to and saves its screenshot. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void countdownReachesMainTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs every runnable posted within the next six fake seconds, so the countdown's delays
        // fire at once; the checks below fail if it needs longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Takes the intent off the shadow's queue; with none started it is null and getComponent
        // below throws.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment tabs = (MainFragment) shownFragment(main);
        assertEquals(Arrays.asList("首页", "发现", "收益", "我的"), tabs.tabTitles);

        View root = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the run's working directory, and the stream fails to open if the
        // target folder is missing.
        File png = new File("target/main-tabs.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + main.getClass().getSimpleName() + ", tab "
                + tabs.tabTitles.get(((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.qvp_mainTabContent)).getCurrentItem())
                + "; screenshot " + png.getAbsolutePath());
    }

    @Test
    public void tapOnCountdownGoesOnAtOnce() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The intent is read without moving the clock, so the tap must start MainActivity itself
        // rather than only shorten a timer.
        start.findViewById(R.id.tv_startCountdown).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheDialogShowsAndNothingMovesOn() {
        ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager knows is swapped for a disconnected one of the same type,
        // before the activity is built.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This is more fake time than the countdown test needs, so a null next intent means the
        // activity held back, not that it was still counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
