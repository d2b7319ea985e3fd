/*
 * Tests the discussion page, the third page of the find tab, against the stub server: paging
 * comments, posting, liking and sharing them, and paging and posting replies. Content is created
 * through the app's forum util after registerAndLogin. The screens are then opened and checked
 * through their adapters' data and the toasts they show. The server keeps comments from earlier
 * tests, so checks that depend on the total number of comments use lower bounds.
 */
package com.valnerix.yjw.futuresguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.ui.activity.MainActivity;

import app.forum.comment.ForumCommentFragment;
import app.forum.comment.ReplyFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ForumTest extends AppTest {
    private static ForumCommentFragment openForum(MainActivity main) {
        // The find tab's inner pager may not exist right after openTab, so the test waits for it
        // before selecting page 2.
        waitFor("find tabs", () -> main.findViewById(R.id.qmvp_findTabContent) != null);
        ((ViewPager) main.findViewById(R.id.qmvp_findTabContent)).setCurrentItem(2, false);
        ForumCommentFragment forum = find(main, ForumCommentFragment.class);
        // A non-empty adapter marks the end of the first load.
        waitFor("comments", () -> !forum.commentAdapter.getData().isEmpty());
        return forum;
    }

    private static void postComments(int count) {
        for (int i = 0; i < count; i++) {
            // nanoTime keeps each posted text distinct.
            MyApp.Companion.getInstance().getUserUtil().getForumUtil().postComment("评论" + System.nanoTime());
        }
    }

    private static void confirm(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input)).setText(text);
        ArrayList<View> found = new ArrayList<>();
        // The determine button is found by its label and then by its clickable ancestor, the same
        // way clickItem works.
        dialog.getWindow().getDecorView().findViewsWithText(found, string(R.string.button_determine), View.FIND_VIEWS_WITH_TEXT);
        View button = found.get(0);
        while (!button.isClickable()) {
            button = (View) button.getParent();
        }
        button.performClick();
    }

    private static View row(View root, int position) {
        layOut(root);
        return ((RecyclerView) root.findViewById(R.id.rv_listContent)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void commentsPageAndAnEmptyPageKeepsTheRows() {
        registerAndLogin();
        postComments(12);
        ForumCommentFragment forum = openForum(openTab(1));
        // The first page holds ten rows even though more than ten comments exist.
        assertEquals(10, forum.commentAdapter.getData().size());
        int before = forum.commentAdapter.getData().size();
        // Loads pages until the no-data toast appears; each pass waits for either more rows or
        // that toast.
        while (true) {
            loadMore(forum.requireView());
            waitFor("page", () -> forum.commentAdapter.getData().size() > before || toastShown(string(R.string.list_error_no_data)));
            if (toastShown(string(R.string.list_error_no_data))) {
                break;
            }
            assertTrue(forum.commentAdapter.getData().size() > 10);
            int size = forum.commentAdapter.getData().size();
            loadMore(forum.requireView());
            waitFor("last page", () -> forum.commentAdapter.getData().size() > size || toastShown(string(R.string.list_error_no_data)));
        }
        // After the empty page, the rows already loaded are still there, including at least the
        // twelve posted here.
        assertTrue(forum.commentAdapter.getData().size() >= 12);
        int kept = forum.commentAdapter.getData().size();
        settle(forum.requireView()).autoRefresh();
        // A refresh goes back to the first page alone, ten rows, while kept shows that the list
        // had grown beyond that.
        waitFor("refreshed", () -> forum.commentAdapter.getData().size() == 10);
        assertTrue(kept > 10);
    }

    @Test
    public void postingNeedsLoginAndTextThenReloads() {
        registerAndLogin();
        postComments(1);
        // Logging out after posting leaves a comment for the logged-out screen to show.
        MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil().logout();
        MainActivity loggedOut = openTab(1);
        ForumCommentFragment forumLoggedOut = openForum(loggedOut);
        click(forumLoggedOut.requireView(), R.id.qmaibtn_forumCommentRelease);
        assertTrue(toastShown(string(R.string.app_error_no_login)));

        registerAndLogin();
        ForumCommentFragment forum = openForum(openTab(1));
        click(forum.requireView(), R.id.qmaibtn_forumCommentRelease);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty text is refused locally with the data_error_null toast, and the dialog stays open
        // for another try.
        confirm(dialog, "");
        assertTrue(toastShown(string(R.string.data_error_null)));
        assertTrue(dialog.isShowing());
        confirm(dialog, "今天铜价大涨");
        waitFor("posted", () -> toastShown("评论成功"));
        // After posting, the list reloads with the new comment first.
        waitFor("reloaded", () -> "今天铜价大涨".equals(forum.commentAdapter.getData().get(0).getContent()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void likeNeedsLoginAndToggles() {
        registerAndLogin();
        postComments(1);
        MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil().logout();
        ForumCommentFragment loggedOut = openForum(openTab(1));
        // The like control on row 0 checks the login before it sends anything.
        row(loggedOut.requireView(), 0).findViewById(R.id.qmatv_listForumCommentReplyLaud).performClick();
        assertTrue(toastShown(string(R.string.app_error_no_login)));

        registerAndLogin();
        ForumCommentFragment forum = openForum(openTab(1));
        TextView laud = row(forum.requireView(), 0).findViewById(R.id.qmatv_listForumCommentReplyLaud);
        // The like count is read from the label: liking must raise it by one and mark the label
        // selected, and unliking must restore both.
        int count = Integer.parseInt(laud.getText().toString());
        laud.performClick();
        waitFor("liked", () -> laud.isSelected());
        assertEquals(String.valueOf(count + 1), laud.getText().toString());
        assertTrue(toastShown("点赞成功"));
        laud.performClick();
        waitFor("unliked", () -> !laud.isSelected());
        assertEquals(String.valueOf(count), laud.getText().toString());
    }

    @Test
    public void shareSendsTheCommentText() {
        registerAndLogin();
        postComments(1);
        MainActivity main = openTab(1);
        ForumCommentFragment forum = openForum(main);
        row(forum.requireView(), 0).findViewById(R.id.qmaibtn_listForumCommentShare).performClick();
        // The share tap starts a chooser, and the actual SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(forum.commentAdapter.getData().get(0).getContent(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void repliesOpenPageAndPost() {
        registerAndLogin();
        postComments(1);
        MainActivity main = openTab(1);
        ForumCommentFragment forum = openForum(main);
        String commentId = String.valueOf(forum.commentAdapter.getData().get(0).getId());
        // Eleven replies make one full page of ten and a second page of one.
        for (int i = 0; i < 11; i++) {
            MyApp.Companion.getInstance().getUserUtil().getForumUtil().postReply(commentId, "回复" + i);
        }
        tapRow(forum.requireView(), R.id.rv_listContent, 0);
        ReplyFragment replies = (ReplyFragment) shownFragment(main);
        // Tapping the comment's row opens ReplyFragment bound to that comment's id.
        assertEquals(commentId, replies.commentId);
        waitFor("first page", () -> replies.replyAdapter.getData().size() == 10);
        loadMore(replies.requireView());
        waitFor("second page", () -> replies.replyAdapter.getData().size() == 11);
        // A next page that gets no answer keeps the rows.
        System.setProperty("app.server.url", server.url() + "gone/");
        // Only this next-page request uses the altered address; the address is put back right
        // after, before the post below.
        loadMore(replies.requireView());
        settle(replies.requireView());
        assertEquals(11, replies.replyAdapter.getData().size());
        System.setProperty("app.server.url", server.url());

        // Waits for the failed load to finish before posting.
        settle(replies.requireView());
        click(replies.requireView(), R.id.qmaibtn_forumReplyRelease);
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirm(dialog, "");
        assertTrue(toastShown(string(R.string.data_error_null)));
        confirm(dialog, "同意");
        waitFor("posted", () -> toastShown("回复成功"));
        // Posting reloads the replies from the first page, so the count drops back to ten.
        waitFor("reloaded", () -> replies.replyAdapter.getData().size() == 10);
        assertFalse(dialog.isShowing());
    }
}
