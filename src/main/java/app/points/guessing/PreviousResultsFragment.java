/*
 * Shows a paged list of earlier guessing results inside a pull-to-refresh layout. Pulling down
 * reloads page 1 and replaces the adapter's rows; pulling up requests the next page and appends
 * it. Both go through loadPage, which shares pageIndex across requests. onResume starts a refresh
 * only while the adapter holds no rows, so a list that is already loaded stays as it was when the
 * user returns.
 */
package app.points.guessing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.adapter.points.PointsGuessingPreviousResultsAdapter;
import com.valnerix.yjw.futuresguess.entity.bean.points.PointsGueesingPreviousResultsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.ResponseParser;
import app.common.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class PreviousResultsFragment extends BaseFragment {
    /**
     * Created with the fragment rather than the view, so its rows outlive onDestroyView and
     * onResume can see them.
     */
    public final PointsGuessingPreviousResultsAdapter adapter = new PointsGuessingPreviousResultsAdapter();
    /**
     * The page most recently requested, counting from 1.
     */
    public int pageIndex = 1;
    public HashMap viewCache;

    /**
     * Needs the inflated view, since every lookup goes through findCachedView; onActivityCreated
     * calls it.
     */
    public final void initList() {
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        RecyclerView rv_listContent = (RecyclerView) findCachedView(ViewIds.rv_listContent);
        Intrinsics.checkExpressionValueIsNotNull(rv_listContent, "rv_listContent");
        rv_listContent.setAdapter(adapter);
        rv_listContent.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SmartRefreshLayout) findCachedView(ViewIds.srl_listLoad)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                loadPage(false);
            }
        });
        ((SmartRefreshLayout) findCachedView(ViewIds.srl_listLoad)).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                loadPage(true);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    /**
     * The page number changes before the request is sent. For example, with pageIndex at 3, a
     * load-more asks for 4 and a refresh asks for 1. A load-more that fails or returns no rows moves
     * it back.
     */
    public final void loadPage(boolean isLoadMore) {
        // loading more moves to the next page, a refresh starts over at page 1
        pageIndex = isLoadMore ? 1 + pageIndex : 1;
        PointsGueesingPreviousResultsBean.post(String.valueOf(pageIndex), new StringCallback() {
            private List<? extends PointsGueesingPreviousResultsBean.DataBean> newData;
            private boolean hasData;

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Clears the flag before the body is parsed, so only convertResponse can set it.
                hasData = false;
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Skips adapter updates and toasts once the fragment has no host activity.
                if (getHostActivity() != null) {
                    if (hasData) {
                        // A load-more appends its rows after the ones already shown, while a
                        // refresh replaces them all.
                        if (isLoadMore) {
                            if (newData != null) {
                                adapter.addData(newData);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("newData");
                                throw null;
                            }
                        } else {
                            if (newData != null) {
                                adapter.setNewData(newData);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("newData");
                                throw null;
                            }
                        }
                    } else {
                        // An empty page lands here as well; onFinish then passes false when it
                        // ends the pull gesture.
                        String string = PreviousResultsFragment.this.getString(R.string.list_error_no_data);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.list_error_no_data)");
                        ToastUtils.instance.showToast(string);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.instance.showToast(R.string.list_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // With pageIndex at 4 and no rows back, it returns to 3, so the next pull-up asks
                // for page 4 again.
                if (isLoadMore && !hasData) --pageIndex;
                if (getHostActivity() != null) {
                    // Ends whichever gesture started this request, marking it successful only when
                    // rows arrived.
                    if (isLoadMore) {
                        ((SmartRefreshLayout) findCachedView(ViewIds.srl_listLoad)).finishLoadMore(hasData);
                    } else {
                        ((SmartRefreshLayout) findCachedView(ViewIds.srl_listLoad)).finishRefresh(hasData);
                    }
                }
            }

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                PointsGueesingPreviousResultsBean data = ResponseParser.parseBody(response, PointsGueesingPreviousResultsBean.class);
                if (data != null) {
                    List<PointsGueesingPreviousResultsBean.DataBean> results = data.getData();
                    // An empty or null list leaves hasData false, which onSuccess and onFinish
                    // both treat as no data.
                    if (!(results == null || results.isEmpty())) {
                        newData = results;
                        hasData = true;
                    }
                }
                String resp = super.convertResponse(response);
                Intrinsics.checkExpressionValueIsNotNull(resp, "super.convertResponse(response)");
                return resp;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the refresh listener set in initList, so an empty list loads page 1
        // through loadPage(false).
        if (adapter.getData().isEmpty()) {
            ((SmartRefreshLayout) findCachedView(ViewIds.srl_listLoad)).autoRefresh();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The layout must hold rv_listContent and srl_listLoad, which initList and the callbacks
        // look up by id.
        return inflater.inflate(R.layout.include_load_list, container, false);
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Works like the lookup in PointsGuessingFragment: the cache is built on first use, a miss
     * searches getView(), and null is returned while there is no view.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            View found = root.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), found);
            return found;
        }
        return view;
    }
}
