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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.ViewIds;
import app.base.fragment.BaseFragment;
import app.common.ResponseParser;
import app.common.ToastUtils;
import app.util.LogUtils;
import f.i.a.b.i.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SynoLorTwoFragment extends BaseFragment {
	public static final Companion companion = new Companion();
	private String topTitle = "";
	/**
	 * Empty when the fragment was created without the id argument. In that case setupList wires
	 * nothing and o0 never loads.
	 */
	private String topicId = "";
	private final ArrayList<SynoLorTwoBean.DataBeanXX.ListBean.DataBeanX> topicItems = new ArrayList<>();
	private final SynoLorTwoAdapter adapter = new SynoLorTwoAdapter(topicItems);
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_top_load_list, container, false);
		String title = b(R.string.special_topic_two_title);
		topTitle = title;
		Bundle bundle = A();
		if (bundle != null) {
			// The key must match the one written in Companion.newInstance.
			topicId = bundle.getString("SynoLorOneId", "");
		} else {
			topicId = "";
		}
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
		// Loads only when an id exists and no items are held yet, so coming back does not refetch.
		if (!topicId.isEmpty()) {
			if (topicItems.isEmpty()) {
				((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).a();
			}
		}
	}
	
	private void setupList() {
		if (!topicId.isEmpty()) {
			// The tapped item's topic_url becomes the url argument of SynoLorContentFragment.
			adapter.setOnItemClickListener((adapter1, view, position) -> getHostFragment().a(SynoLorContentFragment.companion.newInstance(topicItems.get(position).getTopic_url())));
			((RecyclerView) getCachedView(ViewIds.rv_listContent)).setAdapter(adapter);
			((RecyclerView) getCachedView(ViewIds.rv_listContent)).setLayoutManager(new LinearLayoutManager(getAttachedContext()));
			((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).a((d_2) it -> loadTopics());
		} else {
			LogUtils.logError(SynoLorTwoFragment.class.getName() + " \t" + b(R.string.list_error_no_data_create_view));
		}
	}
	
	private void setupTopBar() {
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).a().setOnClickListener(v -> navigateBack());
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).a(topTitle);
	}
	
	private void loadTopics() {
		SynoLorTwoBean.post(topicId, new StringCallback() {
			// Reset in onStart so the result of one request never leaks into the next.
			private boolean hasData;
			
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				hasData = false;
			}
			
			@Override
			public void onSuccess(Response<String> response) {
				// Views are touched only while the fragment still has a context.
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
				// hasData reports whether convertResponse stored any items.
				if (getAttachedContext() != null) {
					((SmartRefreshLayout) getCachedView(ViewIds.srl_listLoad)).c(hasData);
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
								// Every refresh reloads the whole list
								topicItems.clear();
								topicItems.addAll(dataThree);
								hasData = true;
							}
						}
					}
				}
				// The raw body is returned unchanged; the parsed items live only in topicItems.
				return super.convertResponse(response);
			}
		});
	}
	
	@Override
	public void k0() {
		super.k0();
		// Later lookups go back to V() rather than reusing views held from before.
		clearFindViewByIdCache();
	}
	
	@Override
	public void clearFindViewByIdCache() {
		if (viewCache != null) {
			viewCache.clear();
		}
	}
	
	public static final class Companion {
		public SynoLorTwoFragment newInstance(String id) {
			Bundle args = new Bundle();
			// The key must match the one read in a.
			args.putString("SynoLorOneId", id);
			SynoLorTwoFragment fragment = new SynoLorTwoFragment();
			fragment.p(args);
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
			View parent = V();
			if (parent == null) {
				// Nothing is cached while V() is null. A missing view is stored as null and looked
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
