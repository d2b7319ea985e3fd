/*
 * Shows a post's first-level comments in a paged, pull-to-refresh list and lets a logged-in user
 * post a new comment or toggle a like on one. Each network call goes through TaskRunner with a
 * LoadCallback whose fields carry results from doInBackground to onFinish, and onFinish touches
 * the UI only while getHostActivity() is non-null. The refresh and load-more listeners both funnel
 * into loadComments, which tracks the current page in the shared page field. The release dialog
 * and the like toggle share loadingDialog, which onViewCreated builds before createReleaseDialog
 * runs, and initRecyclerView runs in onActivityCreated, once the view exists for findCachedView.
 */
package app.forum.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.adapter.forum.CommentAdapter;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1AllBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1LaudBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1ReleaseBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.common.ResponseParser;
import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import app.base.BaseFragment;
import app.futures.core.data.contract.util.UserStore;
import f.h.a.a.g.localinfo.api.ForumApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 帖子评论，主，一级评论
 */
public final class ForumCommentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Lazily created map from view id to the View found for it; cleared in onDestroyView so views
     * from a destroyed hierarchy are not handed out again.
     */
    public HashMap viewCache;
    public QMUIDialog commentReleaseDialog;
    public QMUITipDialog loadingDialog;
    public final CommentAdapter commentAdapter = new CommentAdapter();
    public final ForumApi forumRepository = MyApp.Companion.getInstance().getUserUtil().getForumUtil();
    public final UserStore userStore = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
    /**
     * page is 1-based and always points at the last page requested; pageSize is sent unchanged
     * with every request.
     */
    public int page = 1, pageSize = 10;

    public final void createReleaseDialog() {
        // The builder is captured by the confirm listener below, which reads and clears its
        // EditText after the dialog has been created.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle(R.string.forum_comment_release_title);
        builder.setPlaceholder(getString(R.string.forum_release_content_hint));
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction(R.string.button_cancel, CancelClickListener.CANCEL);
        builder.addAction(R.string.button_determine, new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(final QMUIDialog dialog, int index) {
                EditText editText = builder.getEditText();
                final String content = editText.getText().toString();
                // Empty input is rejected with a toast and no request is sent.
                if (content.length() > 0) {
                    TaskRunner.execute(new LoadCallback() {
                        private boolean success;
                        private String message = "";

                        @Override
                        public void doInBackground() {
                            ResponseParser.ParseResult<Comment1ReleaseBean> comment = forumRepository.postComment(content);
                            if (comment.getData() != null) {
                                Comment1ReleaseBean bean = comment.getData();
                                // Posting counts as successful only when the bean's data field is
                                // exactly "1"; any other value, including null, is a failure.
                                this.success = "1".equals(bean != null ? bean.getData() : null);
                                if (bean != null) {
                                    String msg = bean.getMsg();
                                    if (msg != null) {
                                        this.message = msg;
                                    }
                                }
                            } else {
                                // When no bean was parsed, the raw JSON's "msg" value is still
                                // shown so the server's reason reaches the user.
                                String msg = ResponseParser.getJsonValue(comment.getJson(), "msg");
                                if (msg == null) {
                                    msg = "";
                                }
                                this.message = msg;
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            ForumCommentFragment.this.loadingDialog.show();
                            // Reset here so a result from an earlier run of this callback cannot
                            // leak into this one.
                            this.success = false;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (ForumCommentFragment.this.getHostActivity() != null) {
                                if (this.message.length() > 0) {
                                    // The server message is toasted first, and on failure a
                                    // generic error toast follows it.
                                    ToastUtils.instance.showToast(this.message);
                                }
                                if (this.success) {
                                    ((SmartRefreshLayout) ForumCommentFragment.this.findCachedView(R.id.srl_listLoad)).autoRefresh();
                                    EditText editText = builder.getEditText();
                                    editText.getText().clear();
                                    dialog.dismiss();
                                } else {
                                    ToastUtils.instance.showToast(R.string.app_error_operating);
                                }
                                // The loading dialog is dismissed only inside the host check, so
                                // if the activity is gone it stays as it is.
                                ForumCommentFragment.this.loadingDialog.dismiss();
                            }
                        }
                    });
                } else {
                    ToastUtils.instance.showToast(R.string.data_error_null);
                }
            }
        });
        this.commentReleaseDialog = builder.create();
    }

    public final void initRecyclerView() {
        this.commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<Object, BaseViewHolder> baseQuickAdapter, View view, int position) {
                // The position indexes the adapter's own data list.
                Comment1AllBean.DataBean dataBean = commentAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.qmaibtn_listForumCommentShare:
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("text/plain");
                        // The comment text is shared as plain text through the system chooser;
                        // without a context nothing is started.
                        share.putExtra("android.intent.extra.TEXT", dataBean.getContent());
                        Context context = ForumCommentFragment.this.getContext();
                        if (context != null) {
                            context.startActivity(Intent.createChooser(share, "分享"));
                            return;
                        }
                        return;
                    case R.id.qmatv_listForumCommentReplyLaud:
                        // Liking needs a logged-in user; otherwise only a login toast is shown.
                        if (userStore.isLoggedIn()) {
                            toggleLaud((QMUIAlphaTextView) view, dataBean);
                            return;
                        }
                        ToastUtils.instance.showToast(R.string.app_error_no_login);
                        return;
                    default:
                        return;
                }
            }
        });
        this.commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> baseQuickAdapter, View view, int position) {
                Comment1AllBean.DataBean bean = commentAdapter.getData().get(position);
                // Opens the reply screen for this comment, passing its id as a string.
                ForumCommentFragment.this.getNavigator().startFragment(ReplyFragment.Companion.newInstance(String.valueOf(bean.getId())));
            }
        });
        // initRecyclerView must run after the view exists, because findCachedView returns null
        // while getView() is null.
        this.commentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        ((RecyclerView) findCachedView(R.id.rv_listContent)).setAdapter(this.commentAdapter);
        ((RecyclerView) findCachedView(R.id.rv_listContent)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((SmartRefreshLayout) findCachedView(R.id.srl_listLoad)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh always restarts from page 1.
                ForumCommentFragment.this.loadComments(false);
            }
        });
        ((SmartRefreshLayout) findCachedView(R.id.srl_listLoad)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout refreshLayout) {
                ForumCommentFragment.this.loadComments(true);
            }
        });
    }

    /**
     * loadMore true appends the next page and false resets to page 1 and replaces the list.
     * Example: starting from page 1, two load-more calls request page 3 with pageSize 10.
     */
    public final void loadComments(final boolean loadMore) {
        if (loadMore) {
            // The page is advanced before the request; onFinish rolls it back if nothing came
            // back.
            this.page++;
        } else {
            this.page = 1;
        }
        TaskRunner.execute(new LoadCallback() {
            private List<Comment1AllBean.DataBean> newData;
            private boolean success;

            @Override
            public void doInBackground() {
                // An empty result is treated like a failure, so success stays false and newData
                // stays null.
                List<Comment1AllBean.DataBean> listComments = ForumCommentFragment.this.forumRepository.listComments(ForumCommentFragment.this.page, ForumCommentFragment.this.pageSize);
                if (!listComments.isEmpty()) {
                    this.newData = listComments;
                    this.success = true;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Cleared at start so each run reports only its own outcome.
                this.success = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs before the host check so the counter is restored even when the fragment is
                // gone. Example: pages 1 and 2 are shown, load-more asks for page 3, it comes back
                // empty, page returns to 2 and the next load-more asks for page 3 again.
                if (loadMore && !this.success) ForumCommentFragment.this.page--;
                if (ForumCommentFragment.this.getHostActivity() != null) {
                    if (this.success) {
                        if (loadMore) {
                            // Load-more appends to the existing rows, while a refresh swaps in the
                            // new page 1 as the whole list.
                            commentAdapter.addData(this.newData);
                        } else {
                            commentAdapter.setNewData(this.newData);
                        }
                    } else {
                        // A failed or empty refresh keeps the old rows on screen and only shows
                        // this toast.
                        ToastUtils.instance.showToast(R.string.list_error_no_data);
                    }
                    // The refresh layout is told which gesture finished and whether it succeeded,
                    // so its header or footer shows the right state.
                    if (loadMore) {
                        ((SmartRefreshLayout) ForumCommentFragment.this.findCachedView(R.id.srl_listLoad)).finishLoadMore(this.success);
                    } else {
                        ((SmartRefreshLayout) ForumCommentFragment.this.findCachedView(R.id.srl_listLoad)).finishRefresh(this.success);
                    }
                }
            }
        });
    }

    public final void toggleLaud(final QMUIAlphaTextView laudView, final Comment1AllBean.DataBean dataBean) {
        TaskRunner.execute(new LoadCallback() {
            private boolean success;
            private boolean liked;
            private String message = "";

            @Override
            public void doInBackground() {
                ResponseParser.ParseResult<Comment1LaudBean> likeComment = forumRepository.likeComment(String.valueOf(dataBean.getId()));
                if (likeComment.getData() != null) {
                    Comment1LaudBean laudBean = likeComment.getData();
                    String data;
                    // A data value of "0" means the comment is now liked; any other number or a
                    // null data means it is now unliked.
                    if (laudBean != null && (data = laudBean.getData()) != null && Integer.parseInt(data) == 0) {
                        this.liked = true;
                    } else {
                        this.liked = false;
                    }
                    // Success depends only on a parsed bean being present, not on its data value.
                    this.success = true;
                    if (laudBean != null) {
                        String msg = laudBean.getMsg();
                        if (msg != null) {
                            this.message = msg;
                        }
                    }
                } else {
                    String msg = ResponseParser.getJsonValue(likeComment.getJson(), "msg");
                    if (msg == null) {
                        msg = "";
                    }
                    this.message = msg;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                this.success = false;
                ForumCommentFragment.this.loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (ForumCommentFragment.this.getHostActivity() != null) {
                    if (this.message.length() > 0) {
                        ToastUtils.instance.showToast(this.message);
                    }
                    if (this.success) {
                        // The row is updated in place from the server's answer instead of
                        // reloading the list. Example: with 5 likes, data "0" sets islaud to 1 and
                        // the count to 6, and any other value sets islaud to 0 and the count to 4.
                        laudView.setSelected(this.liked);
                        if (this.liked) {
                            dataBean.setIslaud(1);
                            dataBean.setLaud(dataBean.getLaud() + 1);
                        } else {
                            dataBean.setIslaud(0);
                            dataBean.setLaud(dataBean.getLaud() - 1);
                        }
                        // Only this TextView and the bound bean change; the adapter is not
                        // notified.
                        laudView.setText(String.valueOf(dataBean.getLaud()));
                    }
                    ForumCommentFragment.this.loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_comment, container, false);
        // Click listeners are wired on the freshly inflated view because findCachedView cannot
        // reach it until onCreateView returns; each id in this list gets this fragment as its
        // listener.
        Iterator it = kotlin.collections.CollectionsKt.listOf(Integer.valueOf(R.id.qmaibtn_forumCommentRelease)).iterator();
        while (it.hasNext()) {
            view.findViewById(((Number) it.next()).intValue()).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        if (context != null) {
            // loadingDialog stays null when no context is available, and the callbacks above call
            // show() on it without a check.
            this.loadingDialog = TipDialogUtil.INSTANCE.createLoadingDialog(context);
        }
        // Built once per view creation and reused on every release click, so the typed text
        // persists between openings until a successful post clears it.
        createReleaseDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-refresh only when nothing is loaded, so coming back from the reply screen keeps the
        // existing list.
        if (this.commentAdapter.getData().isEmpty()) {
            ((SmartRefreshLayout) findCachedView(R.id.srl_listLoad)).autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onClick(View view) {
        Integer clickedId;
        if (view != null) {
            clickedId = Integer.valueOf(view.getId());
        } else {
            clickedId = null;
        }
        QMUIAlphaImageButton releaseButton = (QMUIAlphaImageButton) findCachedView(R.id.qmaibtn_forumCommentRelease);
        // The click is matched against the release button's id; a null view or any other id is
        // ignored.
        if (clickedId != null && clickedId.intValue() == releaseButton.getId()) {
            if (userStore.isLoggedIn()) {
                this.commentReleaseDialog.show();
            } else {
                ToastUtils.instance.showToast(R.string.app_error_no_login);
            }
        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Looks a view up once and then serves it from the cache; returns null when the fragment has
     * no view, and a lookup that finds nothing is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap cache = this.viewCache;
        Object cached = cache.get(Integer.valueOf(id));
        View view;
        if (cached == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            cached = view.findViewById(id);
            cache.put(Integer.valueOf(id), cached);
        }
        return (View) cached;
    }
}
