/*
 * Shows a paged topic list: pull-to-refresh loads page 1 and replaces the list, while load-more
 * asks for the next page and appends it. onResume starts a refresh while the list is empty, and
 * tapping an item opens SynoLorTwoFragment for that item's id. Each request's callback keeps the
 * parsed page and hasData from convertResponse. onSuccess uses them to change topicItems, and
 * onFinish uses them to undo the page step and end the indicator.
 */
package app.synolor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.vallavo.adapter.synolor.SynoLorOneAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.synolor.SynoLorOneBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.ResponseParser;
import app.common.ToastUtils;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SynoLorOneFragment extends BaseFragment {
	/**
	 * Given to the adapter at construction; onSuccess edits this list and then calls
	 * notifyDataSetChanged.
	 */
	private final ArrayList<SynoLorOneBean.DataBean> topicItems = new ArrayList<>();
	private final SynoLorOneAdapter adapter = new SynoLorOneAdapter(topicItems);
	private String topTitle = "";
	/**
	 * Page last asked for. With pages 1 and 2 loaded it is 2; a load-more raises it to 3, and if
	 * that page fails or is empty onFinish lowers it back to 2.
	 */
	private int pageNumber = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_top_load_list, container, false);
		topTitle = getString(R.string.special_topic_one_title);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupTopBar();
		setupList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// autoRefresh runs the refresh listener set in setupList, so an empty list triggers
		// requestPage(false).
		if (topicItems.isEmpty()) {
			((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).autoRefresh();
		}
	}
	
	private void setupTopBar() {
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> popBackStack());
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle(topTitle);
	}
	
	private void setupList() {
		// The item id is sent as a string and becomes the topic id that SynoLorTwoFragment
		// reads from its arguments.
		adapter.setOnItemClickListener((clickedAdapter, view, position) -> getNavigator().startFragment(SynoLorTwoFragment.companion.newInstance(String.valueOf(topicItems.get(position).getId()))));
		((RecyclerView) getCachedView(ViewIds.rv_listContent)).setAdapter(adapter);
		((RecyclerView) getCachedView(ViewIds.rv_listContent)).setLayoutManager(new LinearLayoutManager(getHostActivity()));
		((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).setOnRefreshListener(it -> requestPage(false));
		((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).setOnLoadMoreListener(it -> requestPage(true));
	}
	
	/**
	 * loadMore is true for load-more and false for pull-to-refresh; the page number is chosen
	 * before the request is sent.
	 */
	private void requestPage(boolean loadMore) {
		if (loadMore) {
			++pageNumber;
		} else {
			pageNumber = 1;
		}
		SynoLorOneBean.post(String.valueOf(pageNumber), new StringCallback() {
			private boolean hasData;
			private List<SynoLorOneBean.DataBean> page;
			
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				hasData = false;
			}
			
			@Override
			public void onSuccess(Response<String> response) {
				if (getHostActivity() != null) {
					if (hasData) {
						// A refresh replaces the list and a load-more appends: with 10 items shown
						// and a 10-item next page, the list grows to 20.
						if (!loadMore) {
							topicItems.clear();
						}
						topicItems.addAll(page);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.instance.showToast(getString(R.string.list_error_no_data));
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
				// A failed or empty next page is asked for again by the next load-more.
				if (loadMore && !hasData) --pageNumber;
				if (getHostActivity() != null) {
					// Ends whichever indicator started this request, passing hasData as its
					// success flag.
					if (loadMore) {
						((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).finishLoadMore(hasData);
					} else {
						((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).finishRefresh(hasData);
					}
				}
			}
			
			@Override
			public String convertResponse(okhttp3.Response response) throws Throwable {
				SynoLorOneBean oneBean = ResponseParser.parseBody(response, SynoLorOneBean.class);
				if (oneBean != null) {
					List<SynoLorOneBean.DataBean> oneBeanData = oneBean.getData();
					// Null or empty data leaves hasData false, so onSuccess shows the no-data
					// toast instead of touching the list.
					if (oneBeanData != null && !oneBeanData.isEmpty()) {
						// The list is changed on the main thread, in onSuccess.
						page = oneBeanData;
						hasData = true;
					}
				}
				// The superclass result goes on to onSuccess, which ignores it and uses page and
				// hasData.
				return super.convertResponse(response);
			}
		});
	}
	
	@Override
	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}
	
	// Looks views up once and keeps them until the cache is cleared
	public View getCachedView(int id) {
		// Created lazily on the first lookup, which is why clearViewCache checks for null.
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			View parent = getView();
			if (parent == null) {
				// Nothing is cached while getView() is null. A null lookup result is stored as null and
				// tried again next time.
				return null;
			}
			view = parent.findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Views from the destroyed view hierarchy are dropped so later lookups find the new ones.
		clearViewCache();
	}
	
	private HashMap viewCache;
}
