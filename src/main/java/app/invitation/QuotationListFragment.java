/*
 * Shows a two-column grid of quotations fetched from the repository, where tapping a cell opens
 * the trade screen for that quotation's code. Loading goes one way: a pull-to-refresh, or the
 * automatic refresh started in onResume when the list is empty, calls loadQuotations. That method
 * runs the fetch in the background and then pushes the result into the shared adapter. initViews
 * must run before onResume's autoRefresh has any effect, because it is what installs the refresh
 * listener. Views are looked up through a per-fragment id cache that is emptied when the view is
 * destroyed.
 */
package app.invitation;

import android.view.LayoutInflater;

import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1Bean;

import app.model.MockTradeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class QuotationListFragment extends app.base.BaseFragment {
    /**
     * Single adapter for the fragment's lifetime; whether its data is empty is what decides the
     * automatic refresh in onResume.
     */
    public final com.valnerix.yjw.futuresguess.adapter.QuotationAdapter adapter = new com.valnerix.yjw.futuresguess.adapter.QuotationAdapter();
    public final app.futures.core.data.contract.util.QuotationRepository repository;
    /**
     * Created lazily by findView and keyed by view id; it is cleared, not nulled, in
     * onDestroyView.
     */
    public java.util.HashMap viewCache;

    public QuotationListFragment(){
        super();
        this.repository = com.valnerix.yjw.futuresguess.config.MyApp.Companion.getInstance()
                .getUserUtil().getAnalogDiskUtil();
    }

    /**
     * Called from onActivityCreated, once the layout from onCreateView exists, so every findView
     * here returns a real view.
     */
    public final void initViews() {
        this.adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<Object, com.chad.library.adapter.base.BaseViewHolder> baseQuickAdapter, android.view.View view, int position) {
                // The clicked position indexes the adapter's current data directly, so the item is
                // whatever setNewData last installed.
                Quotation1Bean.DataBean dataBean = adapter.getData().get(position);
                app.base.BaseFragment navigator = QuotationListFragment.this.getNavigator();
                Intrinsics.checkExpressionValueIsNotNull(dataBean, "data");
                String code = dataBean.getCode();
                Intrinsics.checkExpressionValueIsNotNull(code, "data.code");
                navigator.startFragment(MockTradeFragment.Companion.newInstance(code));
            }
        });
        this.adapter.openLoadAnimation(com.chad.library.adapter.base.BaseQuickAdapter.ALPHAIN);
        androidx.recyclerview.widget.RecyclerView contentList = (androidx.recyclerview.widget.RecyclerView) findView(app.ViewIds.rv_listContent);
        Intrinsics.checkExpressionValueIsNotNull(contentList, "rv_listContent");
        contentList.setAdapter(this.adapter);
        // Span count 2 lays the quotations out two per row.
        contentList.setLayoutManager(
                new androidx.recyclerview.widget.GridLayoutManager(this.getContext(), 2));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout)findView(app.ViewIds.srl_listLoad)).setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public final void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                QuotationListFragment.this.loadQuotations();
            }
        });

    }

    /* 加载数据 */
    public final void loadQuotations() {
        // Results cross from doInBackground to onFinish through the callback's own fields, not
        // through return values.
        app.common.task.TaskRunner.execute(
                new app.common.task.LoadCallback() {
                    public java.util.List<? extends Quotation1Bean.DataBean> newData;
                    public boolean hasNewData;
                    @Override
                    public void doInBackground() {
                        java.util.List<? extends Quotation1Bean.DataBean> newData =
                                repository.listQuotations("");
                        // An empty result leaves hasNewData false, so the adapter keeps its old
                        // rows and the refresh is finished as unsuccessful.
                        if(!newData.isEmpty()){
                            this.newData = newData;
                            hasNewData = true;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Skips all UI work if the fragment has lost its activity while the fetch
                        // ran.
                        if(getHostActivity() != null){
                            if(this.hasNewData){
                                // Replaces the whole list rather than appending to it.
                                adapter.setNewData(this.newData);
                            }

                            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) findView(app.ViewIds.srl_listLoad)).finishRefresh(hasNewData);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag means that if onFinish runs afterwards it neither
                        // swaps in data nor reports success.
                        super.onError(e);
                        hasNewData = false;
                    }
                });
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the refresh indicator fires the listener set in initViews, so an empty list
        // reloads on every resume until data arrives.
        if (this.adapter.getData().isEmpty()) {
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout)findView(app.ViewIds.srl_listLoad)).autoRefresh();
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(com.valnerix.yjw.futuresguess.R.layout.include_load_list, container, false);
    }

    @Override
    public void clearViewCache() {
        java.util.HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns null before a view exists or after it is gone. A miss queries the root view and
     * stores the result under the id.
     */
    public android.view.View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new java.util.HashMap();
        }

        android.view.View view = (android.view.View) this.viewCache.get(id);
        if (view == null) {
            android.view.View root = this.getView();
            // Without a root nothing is cached, so a later call after the view exists still
            // performs the lookup.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
