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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.ViewIds;
import app.base.fragment.BaseFragment;
import app.common.ResponseParser;
import app.common.ToastUtils;
import f.i.a.b.i.b_2;
import f.i.a.b.i.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SynoLorOneFragment extends BaseFragment {
	/**
	 * topicItems is the list handed to the adapter. It is final and changed only in place.
	 */
	private final ArrayList<SynoLorOneBean.DataBean> topicItems = new ArrayList<>();
	private final SynoLorOneAdapter adapter = new SynoLorOneAdapter(topicItems);
	private String topTitle = "";
	/**
	 * Pages start at 1. A refresh resets to 1, and each load-more increments first, so a refresh
	 * followed by two load-mores requests pages 1, 2 and 3.
	 */
	private int pageNumber = 1;
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_top_load_list, container, false);
		String title = b(R.string.special_topic_one_title);
		topTitle = title;
		return view;
	}
	
	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		setupTopBar();
		setupList();
	}
	
	@Override
	public void o0() {
		super.o0();
		if (topicItems.isEmpty()) {
			((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).a();
		}
	}
	
	private void setupTopBar() {
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).a().setOnClickListener(v -> navigateBack());
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).a(topTitle);
	}
	
	private void setupList() {
		// The item id is sent as a string and becomes the topic id that SynoLorTwoFragment
		// reads from its arguments.
		adapter.setOnItemClickListener((adapter1, view, position) -> getHostFragment().a(SynoLorTwoFragment.companion.newInstance(String.valueOf(topicItems.get(position).getId()))));
		((RecyclerView) getCachedView(ViewIds.rv_listContent)).setAdapter(adapter);
		((RecyclerView) getCachedView(ViewIds.rv_listContent)).setLayoutManager(new LinearLayoutManager(getAttachedContext()));
		((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).a((d_2) it -> requestPage(false));
		((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).a((b_2) it -> requestPage(true));
	}
	
	private void requestPage(boolean loadMore) {
		if (loadMore) {
			++pageNumber;
		} else {
			pageNumber = 1;
		}
		SynoLorOneBean.post(String.valueOf(pageNumber), new StringCallback() {
			private boolean hasData;
			
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				hasData = false;
			}
			
			@Override
			public void onSuccess(Response<String> response) {
				// The fragment may have lost its context before the response arrives, so views are
				// only touched while it has one.
				if (getAttachedContext() != null) {
					if (hasData) {
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.instance.showToast(b(R.string.list_error_no_data));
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
				if (getAttachedContext() != null) {
					// Each kind of request is finished through its own call, using the same
					// hasData result.
					if (loadMore) {
						((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).b(hasData);
					} else {
						((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).c(hasData);
					}
				}
			}
			
			@Override
			public String convertResponse(okhttp3.Response response) throws Throwable {
				SynoLorOneBean oneBean = ResponseParser.parseBody(response, SynoLorOneBean.class);
				if (oneBean != null) {
					List<SynoLorOneBean.DataBean> oneBeanData = oneBean.getData();
					if (oneBeanData != null && !oneBeanData.isEmpty()) {
						// Old items are cleared only once a non-empty page has arrived, so an
						// empty refresh keeps the current list on screen.
						if (!loadMore) {
							topicItems.clear();
						}
						topicItems.addAll(oneBeanData);
						hasData = true;
					}
				}
				return super.convertResponse(response);
			}
		});
	}
	
	@Override
	public void clearFindViewByIdCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}
	
	// Looks views up once and keeps them until the cache is cleared
	public View getCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			View parent = V();
			if (parent == null) {
				// Nothing is cached while V() is null. A null lookup result is stored as null and
				// tried again next time.
				return null;
			}
			view = parent.findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}
	
	@Override
	public void k0() {
		super.k0();
		clearFindViewByIdCache();
	}
	
	private HashMap viewCache;
}
