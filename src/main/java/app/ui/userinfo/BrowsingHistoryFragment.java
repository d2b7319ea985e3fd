/*
 * Shows the locally stored browsing history as a list, with pull-to-refresh reloading every stored
 * row on a task run through TaskRunner. onCreateView inflates the layout and stores the title,
 * onActivityCreated then builds the top bar and list, and onResume starts an automatic refresh
 * whenever the adapter holds no items, which leads to loadHistory. The task's doInBackground turns
 * each table row into a bean and reverses their order, and onFinish either replaces the adapter
 * data or shows a no-data toast before ending the refresh indicator. Views are found through
 * getCachedView, whose map is emptied in onDestroyView.
 */
package app.ui.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.greendao.DaoSession;
import com.vallavo.adapter.user.BrowsingHistoryAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.LocalBrowsingHistoryBean;
import com.valnerix.yjw.futuresguess.entity.table.BrowsingHistoryTable;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.ToastUtils;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import app.invitation.DetailRouter;
import app.listener.BackClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BrowsingHistoryFragment extends BaseFragment {

    /**
     * Shared by the item click handler, loadHistory's onFinish and onResume's emptiness check.
     */
    public final BrowsingHistoryAdapter adapter = new BrowsingHistoryAdapter();

    /**
     * Taken from the application instance once, when the fragment is constructed, and read by the
     * background task.
     */
    public final DaoSession daoSession = MyApp.Companion.getInstance().getDaoSession();

    /**
     * Set in onCreateView; setupTopBar throws if it runs before that.
     */
    public String topTitle;

    /**
     * Maps a view id to the view found for it; created lazily by getCachedView.
     */
    public HashMap viewCache;

    /**
     * Needs the fragment's view to exist, because getCachedView returns null without it and the
     * refresh layout is used unchecked.
     */
    public final void setupList() {

        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // Reads the item through the fragment's adapter field, so position must index its
                // current data.
                LocalBrowsingHistoryBean data = BrowsingHistoryFragment.this.adapter.getData().get(position);
                String type = data.getType();
                // A hash match alone is not enough; the equals check confirms the type, so only
                // "HotspotAdapterData" items open a detail screen for their URL and every other
                // type does nothing.
                switch (type.hashCode()) {
                    case 351634794: {
                        if (type.equals("HotspotAdapterData")) {
                            getNavigator().startFragment(DetailRouter.Companion.newInstance(data.getUrl()));
                            return;
                        }
                        return;
                    }
                    default:
                }
            }
        });

        RecyclerView rv = (RecyclerView) this.getCachedView(ViewIds.rv_listContent);
        Intrinsics.checkExpressionValueIsNotNull(rv, "rv_listContent");
        rv.setAdapter(this.adapter);
        rv.setLayoutManager(new LinearLayoutManager(getHostActivity()));

        SmartRefreshLayout srl = (SmartRefreshLayout) this.getCachedView(ViewIds.srl_listLoad);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NotNull RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Each refresh reloads the whole table rather than just new rows.
                loadHistory();
            }
        });

    }

    public final void setupTopBar() {

        QMUITopBarLayout topBar = (QMUITopBarLayout) this.getCachedView(ViewIds.topBar);
        View view = topBar.addLeftBackImageButton();
        view.setOnClickListener(new BackClickListener(this));

        String title = this.topTitle;
        // A null title means onCreateView has not run yet for this instance.
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topTitle");
            throw null;
        } else {
            topBar.setTitle(title);
        }
    }

    public final void loadHistory() {
        TaskRunner.execute(new LoadCallback() {
            // Both fields are written in doInBackground and read in onFinish; success starts
            // false.
            private ArrayList<LocalBrowsingHistoryBean> newData;

            private boolean success;

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown load leaves success false, so onFinish shows the toast instead of
                // touching the list.
                success = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Activity activity = getHostActivity();
                // Without a host activity the result is dropped and the refresh indicator is not
                // finished.
                if (activity == null)
                    return;
                if (success) {
                    ArrayList<LocalBrowsingHistoryBean> data = newData;
                    if (data == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("newData");
                        throw null;
                    } else {
                        adapter.setNewData(data);
                    }
                } else {
                    String message = getString(R.string.list_error_no_data);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.list_error_no_data)");
                    ToastUtils.instance.showToast(message);
                }

                SmartRefreshLayout srl = (SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad);
                // Passing success lets the refresh layout show whether the reload worked.
                srl.finishRefresh(success);
            }

            @Override
            public void doInBackground() {
                // An empty table leaves success false, so the user sees the no-data toast and the
                // old list stays.
                List<BrowsingHistoryTable> rows = daoSession.loadAll(BrowsingHistoryTable.class);
                Intrinsics.checkExpressionValueIsNotNull(rows, "this");
                if (!rows.isEmpty()) {
                    newData = new ArrayList<>();
                    Iterator<BrowsingHistoryTable> iterator = rows.iterator();
                    while (iterator.hasNext()) {
                        BrowsingHistoryTable table = iterator.next();
                        Intrinsics.checkExpressionValueIsNotNull(table, "row");
                        newData.add(table.getObject());
                    }
                    // Reversing puts the last row returned by loadAll first; rows A, B, C are
                    // shown as C, B, A.
                    kotlin.collections.CollectionsKt.reverse(newData);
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
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.include_top_load_list, container, false);

        String title = getString(R.string.user_historical_records_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.user_historical_records_title)");
        topTitle = title;

        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing only when empty keeps a filled list as it is when the user comes back to this
        // screen.
        if (adapter.getData().isEmpty()) {
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) this.getCachedView(ViewIds.srl_listLoad);
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    /**
     * Falls back to findViewById on a cache miss. With no root view it returns null and caches
     * nothing; a null lookup result is stored, but the next call misses again and retries.
     */
    public View getCachedView(@IdRes int id) {
        if (viewCache == null)
            viewCache = new HashMap<>();
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) return null;
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops views of a destroyed hierarchy from being returned after
        // the view is recreated.
        this.clearViewCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
