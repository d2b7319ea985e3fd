/*
 * Shows the paged replies to one comment and lets a logged-in user post a new reply. The comment
 * id arrives in the arguments set by newInstance and is read in onCreateView. onViewCreated builds
 * the loading and reply dialogs, onActivityCreated wires the top bar and list, and onResume starts
 * the first load when the list is empty. loadReplies fetches one page in a TaskRunner task, then
 * replaces or appends the adapter data and stops the matching spinner. ReplySendListener uses this
 * fragment's fields to post a reply and trigger a refresh, and child views are found through a
 * cache cleared in onDestroyView.
 */
package app.forum.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.adapter.forum.ReplyAdapter;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Reply1AllBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.ResourceHelper;
import app.common.ResponseParser;
import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import f.h.a.a.g.localinfo.api.ForumApi;
import app.futures.core.data.contract.util.UserStore;
import app.util.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 列表放评论
 */
public final class ReplyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static holder whose newInstance builds this fragment with its comment id.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        @NonNull
        public final ReplyFragment newInstance(@NonNull String commentId) {
            Bundle bundle = new Bundle();
            bundle.putString("CommentId", commentId);
            ReplyFragment fragment = new ReplyFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Set in onCreateView and shown by initTopBar, so it is assigned before onActivityCreated
     * runs.
     */
    public String topTitle;
    /**
     * Read from the arguments in onCreateView; an absent key becomes an empty string.
     */
    public String commentId;
    /**
     * Maps a view id to the view found under it; filled lazily by getChildView and emptied when
     * the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * Created in onViewCreated when a context exists; ReplySendListener shows and dismisses it
     * around a post.
     */
    public QMUITipDialog dialogLoading;
    public QMUIDialog replyReleaseDialog;

    /**
     * One-based page of the last requested load; loadReplies moves it before each request and
     * steps it back if a load-more fails.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public final ReplyAdapter replyAdapter = new ReplyAdapter();
    public final ResourceHelper resources = MyApp.Companion.getInstance().getResUtil();
    /**
     * Shared with ReplySendListener, which posts replies through it.
     */
    public final ForumApi replyRepository = MyApp.Companion.getInstance().getUserUtil().getForumUtil();
    public final UserStore loginChecker = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();

    public final void initTopBar() {
        ((QMUITopBarLayout) getChildView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(@Nullable View view) {
                ReplyFragment.this.popBackStack();
            }
        });
        ((QMUITopBarLayout) getChildView(ViewIds.topBar)).setTitle(topTitle);
    }

    public final void initRecyclerView() {
        // Without a comment id there is nothing to list, so the adapter and both refresh listeners
        // stay unset and only an error is logged.
        if (commentId.length() > 0) {
            replyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            RecyclerView rv_listContent = (RecyclerView) getChildView(ViewIds.rv_listContent);
            rv_listContent.setAdapter(replyAdapter);
            rv_listContent.setLayoutManager(new LinearLayoutManager(getContext()));

            ((SmartRefreshLayout) getChildView(ViewIds.srl_listLoad)).setOnRefreshListener(new OnRefreshListener() {
                @Override
                public final void onRefresh(@NonNull RefreshLayout it) {
                    // Pull-to-refresh, and autoRefresh from onResume or after a post, reload from
                    // page 1 and replace the list.
                    loadReplies(false);
                }
            });
            ((SmartRefreshLayout) getChildView(ViewIds.srl_listLoad)).setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public final void onLoadMore(@NonNull RefreshLayout it) {
                    // Reaching the end of the list requests the next page and appends it.
                    loadReplies(true);
                }
            });
        } else {
            LogUtils.logError(ReplyFragment.class.getName() + " \t" + getString(R.string.list_error_no_data_create_view));
        }
    }

    public final void initReplyDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle(R.string.forum_reply_release_title);
        builder.setPlaceholder(getString(R.string.forum_release_content_hint));
        builder.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.addAction(R.string.button_cancel, ReplyCancelListener.dismissListener);
        // The send action gets the builder so it can read and later clear the text field, and this
        // fragment for the API, the comment id and the loading dialog.
        builder.addAction(R.string.button_determine, new ReplySendListener(builder, this));

        replyReleaseDialog = builder.create();
    }

    /**
     * @param loadMore true loads the next page and appends it, false reloads the first page
     */
    public final void loadReplies(final boolean loadMore) {
        // Example: on page 3, load-more asks for page 4; a refresh always resets to page 1.
        pageNum = (loadMore) ? pageNum + 1 : 1;

        TaskRunner.execute(new LoadCallback() {

            // Results are held in fields of the callback so doInBackground can fill them and
            // onFinish can apply them to the views.
            public String message = "";
            public boolean success;
            public List<? extends Reply1AllBean.DataBean> newData;

            @Override
            public void doInBackground() {
                ResponseParser.ParseResult<Reply1AllBean> result = replyRepository.listReplies(commentId, pageNum, pageSize);

                // A parsed body supplies the server message and the reply list; otherwise only the
                // msg value is pulled from the raw JSON.
                if (result.getData() != null) {
                    Reply1AllBean bean = result.getData();
                    String msg = (bean != null) ? bean.getMsg() : null;
                    this.message = (msg != null) ? msg : "";

                    List<? extends Reply1AllBean.DataBean> replies = (bean != null) ? bean.getData() : null;
                    // A parsed body without a list throws here, before success is set, so success
                    // stays false.
                    if (replies == null) {
                        throw new NullPointerException();
                    }
                    this.newData = replies;
                    success = true;
                } else {
                    String msg = ResponseParser.getJsonValue(result.getJson(), "msg");
                    this.message = (msg != null) ? msg : "";
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                // success stays false until doInBackground has stored a list.
                success = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Undoes the increment at the top so the failed page is requested again next time;
                // e.g. page 4 fails and pageNum returns to 3.
                if (loadMore && !success) pageNum--;
                // Views are touched only while the fragment still has a host activity; otherwise
                // the result is dropped, with pageNum already corrected.
                if (ReplyFragment.this.getHostActivity() != null) {
                    // The server message is shown whether the load succeeded or not.
                    if (message.length() > 0) {
                        ToastUtils.instance.showToast(message);
                    }
                    if (success) {
                        if (loadMore) {
                            replyAdapter.addData(newData);
                        } else {
                            replyAdapter.setNewData(newData);
                        }

                    }

                    // The spinner that started this load is stopped in both outcomes, with success
                    // telling the layout whether it failed.
                    if (loadMore) {
                        ((SmartRefreshLayout) getChildView(ViewIds.srl_listLoad)).finishLoadMore(success);
                    } else {
                        ((SmartRefreshLayout) getChildView(ViewIds.srl_listLoad)).finishRefresh(success);
                    }
                }
            }
        });
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after onCreateView, so topTitle and commentId are already set.
        initTopBar();
        initRecyclerView();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View ll_parent = inflater.inflate(R.layout.fragment_forum_reply, container, false);

        topTitle = resources.getString(R.string.forum_reply_title);

        //注意：Fragment 传值
        Bundle arguments = getArguments();
        // Missing arguments leave commentId unset; a missing key yields an empty id.
        if (arguments != null) {
            String id = arguments.getString("CommentId");
            this.commentId = (id != null) ? id : "";
        }

        // Each id in this list gets this fragment as its click handler; here only the release
        // button.
        for (int id : Collections.singletonList(Integer.valueOf(R.id.qmaibtn_forumReplyRelease))) {
            ll_parent.findViewById(id).setOnClickListener(this);
        }
        return ll_parent;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Context context = getContext();
        if (context != null) {
            dialogLoading = TipDialogUtil.INSTANCE.createLoadingDialog(context);
        }
        // Built here, before any click can reach onClick, which shows it.
        initReplyDialog();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only an empty list triggers the automatic refresh, so returning to this fragment keeps
        // the pages already loaded; autoRefresh fires the refresh listener, which calls
        // loadReplies(false).
        if (replyAdapter.getData().isEmpty()) {
            ((SmartRefreshLayout) getChildView(ViewIds.srl_listLoad)).autoRefresh();
        }
    }

    @Override
    public void onClick(@Nullable View v) {
        Integer id;
        if (v != null) {
            id = v.getId();
        } else {
            id = null;
        }
        // Only the release button is handled; a null view or another id is ignored.
        if (id != null && id == ((QMUIAlphaImageButton) getChildView(ViewIds.qmaibtn_forumReplyRelease)).getId()) {
            // Posting needs a logged-in user; otherwise a toast explains and no dialog opens.
            if (loginChecker.isLoggedIn()) {
                replyReleaseDialog.show();
            } else {
                ToastUtils.instance.showToast(R.string.app_error_no_login);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so they are dropped before a new view is
        // created.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View getChildView(int id) {
        View childView;
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        childView = (View) viewCache.get(id);
        if (childView == null) {
            View view = getView();
            // With no fragment view, null is returned and nothing is cached.
            if (view == null) {
                childView = null;
            } else {
                childView = view.findViewById(id);
                // A null result is stored too, but it is searched for again next time because a
                // null from the map counts as a miss.
                viewCache.put(id, childView);
            }
        }
        return childView;
    }
}
