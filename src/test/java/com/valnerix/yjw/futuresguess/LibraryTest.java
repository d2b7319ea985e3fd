/*
 * Checks the app's shared helpers one at a time under Robolectric, away from the main screens.
 * Each test builds the smallest input it needs, such as a hand-made OkHttp response, a bare
 * Activity or a throwaway database, and asserts the helper's result directly.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.vallavo.PlaceholderAdapter;
import com.vallavo.adapter.NewsFlashAdapter;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.LocalBrowsingHistoryBean;
import com.valnerix.yjw.futuresguess.entity.bean.NewsFlashBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1LoginBean;
import com.valnerix.yjw.futuresguess.entity.table.BrowsingHistoryTable;

import app.common.RegexMatcher;
import app.common.RepeatingTask;
import app.common.ResponseParser;
import app.common.SharedPrefsHelper;
import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.common.ViewClickHelper;
import app.model.PlaceholderItem;
import app.reflect.access.AccessibilityOverrider;
import app.reflect.access.ModernAccessibilityOverrider;
import app.resource.ResIds;
import app.util.TimeFormatter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LibraryTest extends AppTest {
    /**
     * A 200 response for a dummy request, carrying a JSON body or, when body is null, no body at
     * all.
     */
    private static Response response(String body) {
        Response.Builder builder = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK");
        return builder.body(body == null ? null : ResponseBody.create(MediaType.get("application/json"), body)).build();
    }

    @Test
    public void responseParserKeepsTheTextAndSwallowsOnlyConversionErrors() {
        // A null response gives empty text and no data instead of an exception.
        assertEquals(new ResponseParser.ParseResult<>("", null), ResponseParser.instance.parseResult(null, User1LoginBean.class));
        assertEquals("", ResponseParser.instance.parseResult(response(""), User1LoginBean.class).getJson());
        String refusal = "{\"code\":400,\"msg\":\"手机号或密码错误\",\"data\":\"\"}";
        // The refusal's data is a string where the bean expects an object, so conversion fails:
        // data is null, but the raw text is kept so msg can still be read.
        ResponseParser.ParseResult<User1LoginBean> failed = ResponseParser.instance.parseResult(response(refusal), User1LoginBean.class);
        assertNull(failed.getData());
        assertEquals("手机号或密码错误", ResponseParser.getJsonValue(failed.getJson(), "msg"));
        assertNull(ResponseParser.getJsonValue(failed.getJson(), "missing"));
        // An object under data converts, here to a bean whose id is 7.
        User1LoginBean bean = ResponseParser.parseBody(response("{\"msg\":\"ok\",\"data\":{\"id\":7}}"), User1LoginBean.class);
        assertEquals(7, bean.getData().getId());
        try {
            // parseBody, unlike parseResult, lets the conversion error reach the caller.
            ResponseParser.parseBody(response(refusal), User1LoginBean.class);
            fail("parseBody passes conversion errors on");
        } catch (RuntimeException expected) {
            // com.google.gson.JsonSyntaxException
        }
    }

    @Test
    public void timeFormatterUsesTheGivenOrTheDefaultPattern() {
        TimeZone zone = TimeZone.getDefault();
        // UTC is set so the epoch values give fixed dates, and the old default is restored in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 90000 s is one day and one hour, so the date is 1970-01-02; the same instant in
            // milliseconds, 90000000, also shows 01:00.
            assertEquals("1970-01-02", TimeFormatter.instance.formatSeconds(90000, "yyyy-MM-dd"));
            assertEquals("1970-01-02 01:00", TimeFormatter.instance.formatMillis(90000000L, "yyyy-MM-dd HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // The calendar uses defaultFormat's own time zone so the expected text does not depend on
        // the machine's zone; month 5 is June, because Calendar counts months from 0.
        java.util.Calendar afternoon = java.util.Calendar.getInstance(TimeFormatter.defaultFormat.getTimeZone());
        afternoon.set(2020, 5, 1, 15, 30);
        // With these arguments the given pattern is passed over and the result follows
        // defaultFormat, which gives 06.01 15:30.
        assertEquals("06.01 15:30", TimeFormatter.formatSeconds(TimeFormatter.instance, afternoon.getTimeInMillis() / 1000, "ignored", 2, null));
    }

    @Test
    public void regexMatcherNeedsTextPatternAndAWholeMatch() {
        // Empty text and an empty pattern both fail, and so does a pattern that matches only part
        // of the text, such as \w+ on a-b.
        assertFalse(RegexMatcher.instance.matchesPattern("", "\\w+$"));
        assertFalse(RegexMatcher.instance.matchesPattern("abc", ""));
        assertFalse(RegexMatcher.instance.matchesPattern("a-b", "\\w+"));
        assertTrue(RegexMatcher.instance.matchesPattern("13800001234", "^(13[0-9])\\d{8}$"));
    }

    @Test
    public void repeatingTaskStartsStopsAndStartsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        activity.setContentView(view);
        AtomicInteger runs = new AtomicInteger();
        RepeatingTask<TextView> task = new RepeatingTask<>(view, 20, runs::incrementAndGet);
        task.start();
        waitFor("runs", () -> runs.get() >= 3);
        task.stop();
        // Sleeping and idling once more lets any run already queued before stop finish, so the
        // count taken next is final.
        Thread.sleep(100);
        waitFor("posted runs done", () -> true);
        int stopped = runs.get();
        Thread.sleep(100);
        waitFor("nothing", () -> true);
        // Another sleep with idling adds no runs, which shows that stop ended the repetition.
        assertEquals(stopped, runs.get());
        // The same task can be started again after stop.
        task.start();
        waitFor("runs again", () -> runs.get() > stopped);
        task.stop();
    }

    @Test
    public void sharedPrefsShowNothingBeforeCommit() {
        SharedPrefsHelper prefs = new SharedPrefsHelper(RuntimeEnvironment.getApplication(), "test");
        prefs.putString("k", "v").putBoolean("b", true);
        // Puts are buffered until commit: neither value is visible before it, and after commit
        // even a new helper on the same file reads it.
        assertEquals("none", prefs.getString("k", "none"));
        assertFalse(prefs.getBoolean("b", false));
        prefs.commit();
        assertEquals("v", new SharedPrefsHelper(RuntimeEnvironment.getApplication(), "test").getString("k", "none"));
        assertTrue(prefs.getBoolean("b", false));
    }

    @Test
    public void toastsClicksAndTipDialogs() {
        ToastUtils.instance.showToast("你好");
        assertTrue(toastShown("你好"));
        // showToast accepts either text or a string resource id.
        ToastUtils.instance.showToast(ResIds.util_tip_dialog_fail);
        assertTrue(toastShown(string(R.string.util_tip_dialog_fail)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        View first = new View(activity);
        first.setId(1);
        View second = new View(activity);
        second.setId(2);
        root.addView(first);
        root.addView(second);
        AtomicInteger clicks = new AtomicInteger();
        // Ids 1 and 2 add up to 3 only if each view got the listener and each fired once.
        ViewClickHelper.instance.bindClicks(root, new int[] {1, 2}, v -> clicks.addAndGet(v.getId()));
        first.performClick();
        second.performClick();
        assertEquals(3, clicks.get());

        QMUITipDialog dialog = TipDialogUtil.INSTANCE.createSuccessDialog(activity);
        dialog.show();
        boolean[] called = {false};
        // The callback records whether the dialog was already closed when it ran after the 1500 ms
        // delay.
        TipDialogUtil.INSTANCE.dismissAfter(dialog, 1500L, new TipDialogUtil.DismissCallback() {
            @Override
            public void onDismiss() {
                called[0] = !dialog.isShowing();
            }
        });
        waitFor("dismissed", () -> called[0]);
    }

    @Test
    public void resIdsNameTheStringsTheyCopy() {
        // ResIds values equal the R.string ids, including ids that come from libraries, and the
        // app's res util resolves them to the same text.
        assertEquals(string(R.string.util_tip_dialog_fail), MyApp.Companion.getInstance().getResUtil().getString(ResIds.util_tip_dialog_fail));
        assertEquals(R.string.app_name, ResIds.app_name);
        assertEquals(R.string.abc_toolbar_collapse_description, ResIds.abc_toolbar_collapse_description);
        assertEquals(R.string.status_bar_notification_info_overflow, ResIds.status_bar_notification_info_overflow);
    }

    @Test
    public void modernOverriderOpensPrivateFields() throws Exception {
        // On this runtime the modern overrider is chosen; it must open a private field of an app
        // class and, without throwing, a private field of a JDK class.
        assertTrue(AccessibilityOverrider.getOverrider() instanceof ModernAccessibilityOverrider);
        Field field = SharedPrefsHelper.class.getDeclaredField("editor");
        Field hidden = String.class.getDeclaredField("hash");
        AccessibilityOverrider.getOverrider().makeAccessible(field);
        AccessibilityOverrider.getOverrider().makeAccessible(hidden);
        assertTrue(field.isAccessible());
    }

    @Test
    public void listAdaptersInflateTheirRows() throws Exception {
        PlaceholderAdapter adapter = new PlaceholderAdapter();
        adapter.setNewData(Arrays.asList(new PlaceholderItem(), new PlaceholderItem()));
        assertEquals(2, rows(adapter));
        // getDeclaredConstructor with setAccessible reaches the no-argument constructor, whatever
        // its visibility.
        java.lang.reflect.Constructor<NewsFlashAdapter> newsFlash = NewsFlashAdapter.class.getDeclaredConstructor();
        newsFlash.setAccessible(true);
        NewsFlashAdapter flashes = newsFlash.newInstance();
        flashes.setNewData(Arrays.asList(new NewsFlashBean.DataBean.ListBean.LivesBean()));
        assertEquals(1, rows(flashes));
    }

    /**
     * Counts the row views that a 500 by 500 list creates; this equals the item count only while
     * every row fits in that height.
     */
    private static int rows(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list);
        activity.setContentView(root);
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
        return list.getChildCount();
    }

    @Test
    public void greenDaoSchemaKeepsHistoryAndRefusesADuplicateId() {
        // newDevSession creates the tables when the database opens, so they can be checked right
        // away.
        DaoSession session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "schema-test.db");
        try (Cursor tables = session.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN (?, ?, ?)",
                new String[] {"BrowsingHistoryTable", "TEST_GREEN_DAO", "UserAttention"})) {
            assertEquals(3, tables.getCount());
        }
        LocalBrowsingHistoryBean bean = new LocalBrowsingHistoryBean("HotspotAdapterData", "http://localhost/n.html", "p.png", "标题", "12-13", "9");
        session.getBrowsingHistoryTableDao().insert(new BrowsingHistoryTable(null, "n1", bean));
        // Clearing the session's cache forces loadAll to read the row back from the database
        // instead of returning the object just inserted.
        session.clear();
        LocalBrowsingHistoryBean read = session.getBrowsingHistoryTableDao().loadAll().get(0).getObject();
        assertEquals("标题", read.getTitle());
        assertEquals("http://localhost/n.html", read.getUrl());
        try {
            // Inserting n1 again throws SQLiteConstraintException, and the table still holds only
            // the first row.
            session.getBrowsingHistoryTableDao().insert(new BrowsingHistoryTable(null, "n1", bean));
            fail("the unique index takes one row per ID");
        } catch (SQLiteConstraintException expected) {
            assertEquals(1, session.getBrowsingHistoryTableDao().count());
        }
    }
}
