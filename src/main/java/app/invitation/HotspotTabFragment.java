/*
 * Fills a pull-to-refresh list with hotspot news, one server page at a time. loadPage sends the
 * request; its callback parses the rows into newData, and then updates the adapter and stops the
 * refresh spinner. pageIndex tracks the last page asked for and is rolled back when a load-more
 * brings nothing. The first load starts by itself in onResume while the list is empty. A tap
 * records the item in the local browsing history and opens its page through the navigator.
 */
package app.invitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.adapter.HotspotAdapter;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.HotspotBean;
import com.valnerix.yjw.futuresguess.entity.bean.LocalBrowsingHistoryBean;
import com.valnerix.yjw.futuresguess.entity.table.BrowsingHistoryTable;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.ResponseParser;
import app.common.ToastUtils;

import java.util.List;

/**
 * The 热点 page: hotspot news in pages. A tap on a row records it in the browsing history and opens
 * its page.
 */
public final class HotspotTabFragment extends BaseFragment {
    public final HotspotAdapter adapter = new HotspotAdapter();
    /** The last page requested, counting from 1. */
    public int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_load_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener reads the adapter's data at tap time, so after a refresh or a load-more the
        // position still maps to the row on screen.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> openNews(adapter.getData().get(position)));
        RecyclerView list = requireView().findViewById(ViewIds.rv_listContent);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        SmartRefreshLayout refreshLayout = requireView().findViewById(ViewIds.srl_listLoad);
        // Pulling down reloads from page 1, and pulling up asks for the next page.
        refreshLayout.setOnRefreshListener(it -> loadPage(false));
        refreshLayout.setOnLoadMoreListener(it -> loadPage(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty. Coming back from a news page keeps the rows already
        // loaded instead of fetching page 1 again.
        if (adapter.getData().isEmpty()) {
            ((SmartRefreshLayout) requireView().findViewById(ViewIds.srl_listLoad)).autoRefresh();
        }
    }

    public final void openNews(HotspotBean.DataBean item) {
        // The history row stores the item's url, picture, title, time and category under the
        // "HotspotAdapterData" tag. The item's id is passed as a string. The row is written before
        // the page opens.
        LocalBrowsingHistoryBean history = new LocalBrowsingHistoryBean("HotspotAdapterData", item.getUrl(), item.getPic(),
                item.getTitle(), item.getAddtime(), item.getCatId());
        MyApp.Companion.getInstance().getDaoSession().getBrowsingHistoryTableDao()
                .insertOrReplace(new BrowsingHistoryTable(null, String.valueOf(item.getId()), history));
        // For a pager page, getNavigator() returns the hosting screen, so the detail page replaces
        // that whole screen rather than only the pager's page.
        getNavigator().startFragment(DetailRouter.Companion.newInstance(item.getUrl()));
    }

    public final void loadPage(final boolean isLoadMore) {
        // For example, after pages 1 and 2 a load-more sets pageIndex to 3, and a refresh sets it
        // back to 1. The value changes before the request is sent, and onFinish undoes a load-more
        // that got nothing.
        pageIndex = isLoadMore ? pageIndex + 1 : 1;
        HotspotBean.post(String.valueOf(pageIndex), new StringCallback() {
            // Carries the parsed rows from convertResponse to onSuccess and onFinish. Null means
            // this answer gave no usable rows.
            private List<HotspotBean.DataBean> newData;

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                newData = null;
            }

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                HotspotBean bean = ResponseParser.parseBody(response, HotspotBean.class);
                // A missing or empty list counts as no data, the same as a failed parse. The
                // no-data toast and the pageIndex rollback both follow from it.
                if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                    newData = bean.getData();
                }
                return super.convertResponse(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The answer can arrive after the view is gone. hostActivity is null after
                // onDestroyView, so nothing is shown then.
                if (getHostActivity() == null) {
                    return;
                }
                if (newData == null) {
                    ToastUtils.instance.showToast(R.string.list_error_no_data);
                } else if (isLoadMore) {
                    adapter.addData(newData);
                } else {
                    adapter.setNewData(newData);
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
                // For example, a load-more from page 2 sets pageIndex to 3. If page 3 is empty or
                // the request fails, newData stays null and pageIndex returns to 2, so the next
                // pull asks for 3 again. A refresh never decrements and stays at 1.
                if (isLoadMore && newData == null) pageIndex--;
                // Passing false tells the layout the attempt failed. One of the two finish calls
                // must run, or the spinner keeps turning.
                if (getHostActivity() != null) {
                    SmartRefreshLayout refreshLayout = requireView().findViewById(ViewIds.srl_listLoad);
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore(newData != null);
                    } else {
                        refreshLayout.finishRefresh(newData != null);
                    }
                }
            }
        });
    }
}
