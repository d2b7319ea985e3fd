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
import com.vallavo.adapter.synolor.SynoLorTwoAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.synolor.SynoLorTwoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.ResponseParser;
import app.common.ToastUtils;
import app.util.LogUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SynoLorTwoFragment extends BaseFragment {
	public static final Companion companion = new Companion();
	private String topTitle = "";
	/**
	 * Empty when the fragment was created without the id argument. In that case setupList wires
	 * nothing and onResume never loads.
	 */
	private String topicId = "";
	private final ArrayList<SynoLorTwoBean.DataBeanXX.ListBean.DataBeanX> topicItems = new ArrayList<>();
	private final SynoLorTwoAdapter adapter = new SynoLorTwoAdapter(topicItems);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_top_load_list, container, false);
		topTitle = getString(R.string.special_topic_two_title);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The key must match the one written in Companion.newInstance.
			topicId = bundle.getString("SynoLorOneId", "");
		} else {
			topicId = "";
		}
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
		// Loads only when an id exists and no items are held yet, so coming back does not refetch.
		if (!topicId.isEmpty()) {
			if (topicItems.isEmpty()) {
				((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).autoRefresh();
			}
		}
	}
	
	private void setupList() {
		if (!topicId.isEmpty()) {
			// The tapped item's topic_url becomes the url argument of SynoLorContentFragment.
			adapter.setOnItemClickListener((clickedAdapter, view, position) -> getNavigator().startFragment(SynoLorContentFragment.companion.newInstance(topicItems.get(position).getTopic_url())));
			((RecyclerView) getCachedView(ViewIds.rv_listContent)).setAdapter(adapter);
			((RecyclerView) getCachedView(ViewIds.rv_listContent)).setLayoutManager(new LinearLayoutManager(getHostActivity()));
			((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).setOnRefreshListener(it -> loadTopics());
		} else {
			LogUtils.logError(SynoLorTwoFragment.class.getName() + " \t" + getString(R.string.list_error_no_data_create_view));
		}
	}
	
	private void setupTopBar() {
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> popBackStack());
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle(topTitle);
	}
	
	private void loadTopics() {
		SynoLorTwoBean.post(topicId, new StringCallback() {
			// Reset in onStart so the result of one request never leaks into the next.
			private boolean hasData;
			private List<SynoLorTwoBean.DataBeanXX.ListBean.DataBeanX> items;
			
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				hasData = false;
			}
			
			@Override
			public void onSuccess(Response<String> response) {
				// Views are touched only while the fragment still has a context.
				if (getHostActivity() != null) {
					if (hasData) {
						// Every refresh reloads the whole list
						topicItems.clear();
						topicItems.addAll(items);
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
				// hasData reports whether convertResponse stored any items.
				if (getHostActivity() != null) {
					((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).finishRefresh(hasData);
				}
			}
			
			@Override
			public String convertResponse(okhttp3.Response response) throws Throwable {
				// A null at any level, or an empty innermost list, leaves hasData false. The
				// existing items then stay and a no-data toast is shown.
				SynoLorTwoBean topicTwoBean = ResponseParser.parseBody(response, SynoLorTwoBean.class);
				if (topicTwoBean != null) {
					SynoLorTwoBean.DataBeanXX dataOne = topicTwoBean.getData();
					if (dataOne != null) {
						SynoLorTwoBean.DataBeanXX.ListBean dataTwo = dataOne.getList();
						if (dataTwo != null) {
							List<SynoLorTwoBean.DataBeanXX.ListBean.DataBeanX> dataThree = dataTwo.getData();
							if (dataThree != null && !dataThree.isEmpty()) {
								// The list is changed on the main thread, in onSuccess.
								items = dataThree;
								hasData = true;
							}
						}
					}
				}
				// The raw body is returned unchanged; the parsed items go to topicItems in onSuccess.
				return super.convertResponse(response);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Later lookups go back to getView() rather than reusing views held from before.
		clearViewCache();
	}
	
	@Override
	public void clearViewCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}
	
	public static final class Companion {
		public SynoLorTwoFragment newInstance(String id) {
			Bundle args = new Bundle();
			// The key must match the one read in onCreateView.
			args.putString("SynoLorOneId", id);
			SynoLorTwoFragment fragment = new SynoLorTwoFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
	// Looks views up once and keeps them until the cache is cleared
	public View getCachedView(int id) {
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			View parent = getView();
			if (parent == null) {
				// Nothing is cached while getView() is null. A missing view is stored as null and looked
				// up again next time.
				return null;
			}
			view = parent.findViewById(id);
			viewCache.put(id, view);
		}
		return view;
	}
	
	private HashMap viewCache;
}
