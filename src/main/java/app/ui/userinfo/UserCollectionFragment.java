/*
 * Pages through the user's collection from a CollectionApi, ten items per request, with
 * pull-to-refresh reloading page 1 and load-more appending the next page. load moves currentPage
 * before queueing a TaskRunner task and hands the captured page number to doInBackground; onFinish
 * steps the counter back when a next page fails, then appends or replaces adapter data and ends
 * the matching refresh or load-more indicator. onActivityCreated wires the top bar and list after
 * onCreateView has stored the title, and onResume starts a refresh when the list is empty. Views
 * come from a per-view map that onDestroyView empties.
 */
package app.ui.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavo.adapter.user.UserCollectionAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.one.Collection1AllBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.ToastUtils;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import f.h.a.a.g.localinfo.api.CollectionApi;
import app.invitation.DetailRouter;
import app.listener.BackClickListener;

import java.util.HashMap;
import java.util.List;

public final class UserCollectionFragment extends BaseFragment {

    public final UserCollectionAdapter adapter = new UserCollectionAdapter();

    /**
     * Taken from the application's user utility once, at construction, and called from the
     * background task.
     */
    public final CollectionApi repository = MyApp.Companion.getInstance().getUserUtil().getCollectionUtil();

    /**
     * Items asked for per request; a page with fewer items is still shown as a success.
     */
    public final int pageSize = 10;
    /**
     * 1-based. load() sets it and hands it to its background task.
     */
    public int currentPage = 1;

    /**
     * Set in onCreateView; setupTopBar throws if it runs first.
     */
    public String topTitle;

    public HashMap viewCache;

    public final void setupList() {

        // The item's other3 value decides the action: only "HotspotAdapterData" opens a detail
        // screen for its URL, while a null or any other value does nothing.
        adapter.setOnItemClickListener((clickedAdapter, v, position) -> {
            Collection1AllBean.DataBean data = adapter.getData().get(position);

            String type = data.getOther3();
            if (type != null) {
                switch (type){
                    case "HotspotAdapterData":
                        getNavigator().startFragment(DetailRouter.Companion.newInstance(data.getUrl()));
                        break;

                }
            }
        });

        RecyclerView rv = (RecyclerView) this.getCachedView(ViewIds.rv_listContent);
        Intrinsics.checkExpressionValueIsNotNull(rv, "rv_listContent");
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getHostActivity()));

        SmartRefreshLayout srl = (SmartRefreshLayout) this.getCachedView(ViewIds.srl_listLoad);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NotNull RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Refresh starts again from page 1 and replaces the list.
                load(false);
            }
        });

        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NotNull RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Load-more asks for the page after currentPage and appends it.
                load(true);
            }
        });

    }

    public final void setupTopBar() {

        QMUITopBarLayout topBar = (QMUITopBarLayout) this.getCachedView(ViewIds.topBar);
        View view = topBar.addLeftBackImageButton();
        view.setOnClickListener(new BackClickListener(this));

        String title = this.topTitle;
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topTitle");
            throw null;
        } else {
            topBar.setTitle(title);
        }
    }

    /**
     * With currentPage 3, load(true) asks for page 4 and load(false) for page 1; if page 4 fails,
     * onFinish puts the counter back to 3 so the next load-more retries page 4.
     */
    public final void load(boolean next) {
        currentPage = next ? (currentPage + 1) : 1;
        // Captured so the task fetches the page chosen now even if another load changes
        // currentPage before it runs.
        final int page = currentPage;
        TaskRunner.execute(new LoadCallback() {
            private List<? extends Collection1AllBean.DataBean> newData;
            private boolean success;

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                success = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A failed or empty next page is asked for again by the next load-more.
                if (next && !success) currentPage--;
                // The rollback above runs before this check, so the counter stays right even when
                // the result is dropped for a detached fragment.
                Activity activity = getHostActivity();
                if (activity == null)
                    return;
                if (success) {
                    // A next page is appended after the current items; a refresh replaces them
                    // all.
                    if (next) {
                        List<? extends Collection1AllBean.DataBean> data = newData;
                        if (data == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("newData");
                            throw null;
                        } else {
                            adapter.addData(data);
                        }
                    } else {
                        List<? extends Collection1AllBean.DataBean> data = newData;
                        if (data == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("newData");
                            throw null;
                        } else {
                            adapter.setNewData(data);
                        }
                    }
                } else {
                    String message = activity.getString(R.string.list_error_no_data);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.list_error_no_data)");
                    ToastUtils.instance.showToast(message);
                }

                if (next) {
                    // Found through the activity rather than getCachedView, then finished as
                    // load-more or refresh to match the request.
                    SmartRefreshLayout srl = activity.findViewById(ViewIds.srl_listLoad);
                    srl.finishLoadMore(success);
                } else {
                    SmartRefreshLayout srl = activity.findViewById(ViewIds.srl_listLoad);
                    srl.finishRefresh(success);
                }
            }


            @Override
            public void doInBackground() {
                // Fetches the page chosen when the task was queued.
                List<Collection1AllBean.DataBean> list = repository
                        .listCollections(page, pageSize);
                // An empty page counts as a failure, so reaching the end of the collection shows
                // the no-data toast and ends load-more unsuccessfully.
                if (!list.isEmpty()) {
                    newData = list;
                    success = true;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTopBar();
        setupList();
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @org.jetbrains.annotations.Nullable ViewGroup container, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.include_top_load_list, container, false);

        String title = getString(R.string.user_collection_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.user_collection_title)");
        topTitle = title;

        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list starts an automatic refresh, so page position and loaded items
        // survive a return to this screen.
        if (adapter.getData().isEmpty()) {
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) this.getCachedView(ViewIds.srl_listLoad);
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here keeps views of the destroyed hierarchy from being reused after
        // the view is recreated.
        this.clearViewCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Looks up a view once and caches it; with no root view it returns null and caches nothing,
     * and a null lookup result is retried on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
