/*
 * Shared base for the Robolectric tests: one stub server per JVM, the app's server address set as
 * a system property before every test, and helpers that build MainActivity on a tab, find and tap
 * views or list rows, and wait for results. UI work posted to the main looper runs only when a
 * helper idles the looper, so every helper that causes such work idles afterwards. waitFor keeps
 * idling while background requests finish. Accounts are created through the app's own UserApi,
 * with SMS codes read back from the server.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;

import f.h.a.a.g.localinfo.api.UserApi;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/**
 * Starts the server stand-in once for all tests and points the app at it; helpers that wait for
 * the app's background work and log a user in through the app's own account code.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the server outlives each test instance and keeps every record made by earlier
     * tests.
     */
    protected static AppServer server;
    /**
     * Counter behind newPhone; it is static and never reset, so numbers stay unique for the whole
     * run.
     */
    private static int phones;

    @Before
    public void pointAppAtServer() throws IOException {
        if (server == null) {
            server = new AppServer(0);
            server.start();
        }
        // Set before every test because some tests point the app elsewhere.
        System.setProperty("app.server.url", server.url());
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass advances the looper clock by 50 ms, so delayed posts and timers also fire
            // while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The 10 s limit is wall-clock time and is checked only after the condition has
            // failed.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // A short real sleep gives background threads time to hand their results to the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static boolean toastShown(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    protected static String string(int id) {
        return MyApp.Companion.getInstance().getString(id);
    }

    /** A phone number no test has used yet. */
    protected static synchronized String newPhone() {
        // Eight zero-padded digits follow 139: the first call gives 13900000001 and the second
        // 13900000002.
        return String.format("139%08d", ++phones);
    }

    /** Registers a new user with the server and logs in through the app's UserApi. */
    protected static String registerAndLogin() {
        String phone = newPhone();
        register(phone, "pass123", "");
        UserApi api = MyApp.Companion.getInstance().getUserUtil().getAccountUtil();
        // Logs in directly through UserApi with no screens; null data means the server refused,
        // and the start-screen test relies on the token this leaves in the user store.
        assertTrue(api.login(phone, "pass123").getData() != null);
        return phone;
    }

    protected static void register(String phone, String password, String inviteCode) {
        UserApi api = MyApp.Companion.getInstance().getUserUtil().getAccountUtil();
        // Register needs a code the server has issued, so one is requested first and then read
        // back as type "2".
        api.sendVerificationCode(phone, true);
        api.register(phone, password, server.issuedCode(phone, "2"), inviteCode);
    }

    protected static Fragment shownFragment(FragmentActivity activity) {
        // Every screen sits in the single container that MainActivity fills, so the fragment there
        // is the screen on top.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_blankFragments);
    }

    /** MainActivity with the given main tab (0 to 3) selected. */
    protected static MainActivity openTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs create through resume; idling then runs whatever those callbacks posted,
        // before the tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.qvp_mainTabContent)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The first fragment of the class anywhere under the activity. */
    protected static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        java.util.ArrayDeque<Fragment> queue = new java.util.ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!queue.isEmpty()) {
            Fragment fragment = queue.poll();
            // Searches the fragment tree breadth-first; a match must also have a view, so a
            // fragment of that class without one is passed over.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            // Only added fragments are searched further, since getChildFragmentManager throws for
            // a fragment that is not attached to a host.
            if (fragment.isAdded()) {
                queue.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Pulls up the refresh layout for its next page once its last load has settled. */
    protected static void loadMore(View root) {
        settle(root).autoLoadMore();
    }

    /** The list's refresh layout once its last refresh or load has settled. */
    protected static com.scwang.smart.refresh.layout.SmartRefreshLayout settle(View root) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = root.findViewById(R.id.srl_listLoad);
        // State None means no refresh or load is running, so the caller's next request starts from
        // rest.
        waitFor("refresh settled", () -> layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        return layout;
    }

    /** Taps row i of the RecyclerView under the root. */
    protected static void tapRow(View root, int recyclerId, int position) {
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(recyclerId);
        // An exact 1080 by 4000 measure and layout make the RecyclerView bind its first rows;
        // before a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list under the root out so that its first rows have views. */
    protected static void layOut(View root) {
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(R.id.rv_listContent);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Taps the list item (QMUI group list row) whose title is the text. */
    protected static void clickItem(FragmentActivity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        shownFragment(activity).requireView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // The text match is usually an inner TextView, so the loop climbs to the first clickable
        // ancestor, the row that holds the listener.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
