/*
 * Shows HTML fetched for a url argument in a web view, with pull-to-refresh and a back button. The
 * url comes from the arguments under the key that Companion.newInstance writes, and onResume
 * starts a refresh while webContent is empty. Each refresh runs loadContent, whose callback stores
 * resized HTML and hasData in convertResponse for onSuccess and onFinish to use.
 */
package app.synolor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.synolor.SynoLorContentBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.HtmlImageSizer;
import app.common.ResponseParser;
import app.common.ToastUtils;
import app.util.LogUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public final class SynoLorContentFragment extends BaseFragment {
	public static final Companion companion = new Companion();
	/**
	 * An empty webContent means nothing has loaded yet; onResume checks it to decide whether to start a
	 * refresh.
	 */
	private String topTitle = "";
	private String url = "";
	private String webContent = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_top_load_web, container, false);
		topTitle = getString(R.string.web_content_title);
		Bundle bundle = getArguments();
		// Without arguments url stays empty, so onViewCreated only logs and no content is ever
		// requested.
		if (bundle != null) {
			url = bundle.getString("SynoLorTwoUrl", "");
		} else {
			url = "";
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupTopBar();
		// loadContent is reached only through this listener, so an empty url means nothing is
		// fetched even when onResume calls autoRefresh.
		if (!url.isEmpty()) {
			((SmartRefreshLayout) getCachedView(ViewIds.srl_webLoad)).setOnRefreshListener(it -> {
				loadContent();
			});
		} else {
			LogUtils.logError(SynoLorContentFragment.class.getName() + "\t无法正确获取值来初始化");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// webContent is set only when a response carried non-empty data, so after a failed or
		// empty load each resume tries again.
		if (webContent.isEmpty()) {
			((SmartRefreshLayout) getCachedView(ViewIds.srl_webLoad)).autoRefresh();
		}
	}
	
	private void setupTopBar() {
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(v -> popBackStack());
		((QMUITopBarLayout) getCachedView(ViewIds.topBar)).setTitle(topTitle);
	}
	
	private void loadContent() {
		SynoLorContentBean.post(url, new StringCallback() {
			private boolean hasData;
			
			@Override
			public void onStart(Request<String, ? extends Request> request) {
				super.onStart(request);
				// Starts each request as false; only convertResponse sets it true.
				hasData = false;
			}
			
			@Override
			public void onSuccess(Response<String> response) {
				// Skips the UI work when the fragment is no longer attached to an activity by the
				// time the response arrives.
				if (getHostActivity() != null) {
					// False when the body did not parse or its data was null or empty; webContent
					// then keeps whatever it held before.
					if (hasData) {
						((WebView) getCachedView(ViewIds.wv_webContent)).loadData(webContent, "text/html; charset=UTF-8", null);
					} else {
						ToastUtils.instance.showToast("无法获取内容,请稍后再试或者尝试重新登录");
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
				// finishRefresh receives hasData, so a request that brought no content ends as an
				// unsuccessful refresh.
				if (getHostActivity() != null) {
					((SmartRefreshLayout) getCachedView(ViewIds.srl_webLoad)).finishRefresh(hasData);
				}
			}
			
			@Override
			public String convertResponse(okhttp3.Response response) throws Throwable {
				SynoLorContentBean contentBean = ResponseParser.parseBody(response, SynoLorContentBean.class);
				if (contentBean != null) {
					String data = contentBean.getData();
					// Null or empty data leaves both webContent and hasData untouched, which makes
					// onSuccess show the toast.
					if (data != null && !data.isEmpty()) {
						webContent = HtmlImageSizer.instance.resizeImages(data);
						hasData = true;
					}
				}
				// Whatever the superclass returns goes on to onSuccess, which ignores it and uses
				// only the fields set above.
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
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = (View) viewCache.get(id);
		if (view == null) {
			View parent = getView();
			if (parent == null) {
				// Nothing is cached while getView() is null. A view that findViewById cannot find is
				// stored as null and looked up again next time.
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
		// After this, lookups go back to getView() instead of returning views held from before.
		clearViewCache();
	}
	
	public static final class Companion {
		public SynoLorContentFragment newInstance(String url) {
			Bundle args = new Bundle();
			// The key must match the one read in onCreateView.
			args.putString("SynoLorTwoUrl", url);
			SynoLorContentFragment fragment = new SynoLorContentFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
	/**
	 * Raw map from view id to View, filled by getCachedView and emptied in onDestroyView.
	 */
	private HashMap viewCache;
}
