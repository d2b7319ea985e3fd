/*
 * Shows the logged-in user's points figures with pull-to-refresh. initTopBar and initRefresh run
 * in onActivityCreated, so the refresh listener is in place before onStart calls autoRefresh, and
 * each refresh runs loadPoints. loadPoints posts the token, user id and app mark. Its callback
 * carries state from convertResponse to onFinish in three fields: the parsed data, a server
 * message and a success flag. onFinish then ends the refresh, shows any message, and either fills
 * seven text views or shows an error toast.
 */
package app.ui.fragment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.points.PointsProfitBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.common.ResourceHelper;
import app.common.ResponseParser;
import app.common.ToastUtils;
import app.futures.core.data.contract.util.UserStore;
import app.points.guessing.PointsGuessingFragment;
import app.base.BaseFragment;
import app.ViewIds;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;

public final class ProfitFragment extends BaseFragment implements View.OnClickListener {
    public final ResourceHelper resourceHelper;

    public final UserStore userInfoUtil;
    /**
     * Read from resources once at construction and sent with every points request.
     */
    public final String appMark;
    /**
     * Id-to-view cache used by findView and cleared in onDestroyView.
     */
    public HashMap viewCache;

    public final void initTopBar() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) this.findView(ViewIds.topBar);
        topBar.setTitle(R.string.profit_title);
    }

    public final void initRefresh() {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findView(ViewIds.srl_profitLoad);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Both a pull and autoRefresh end up here.
                ProfitFragment.this.loadPoints();
            }
        });
    }

    public final void loadPoints() {
        // Without a login there is nothing to request, so the refresh is ended at once and marked
        // failed.
        if (this.userInfoUtil.isLoggedIn()) {
            String token = this.userInfoUtil.getToken();
            String userId = this.userInfoUtil.getId();
            PointsProfitBean.post(token, userId, this.appMark, new StringCallback() {
                // Per-request state. A new callback is created for each load, so message starts
                // empty every time.
                public PointsProfitBean.DataBean dataBean;
                public boolean success;
                public String message = "";

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Runs before onFinish. A failed request can therefore show this toast and
                    // then, with success still false, the data error toast as well.
                    ToastUtils.instance.showToast(R.string.list_error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The response can arrive after the fragment has left its activity, and then
                    // no view is touched. Otherwise finishRefresh(success) stops the spinner and
                    // records whether the refresh succeeded.
                    if (ProfitFragment.this.getHostActivity() != null) {
                        ((SmartRefreshLayout) ProfitFragment.this.findView(ViewIds.srl_profitLoad)).finishRefresh(this.success);
                        // A non-empty server message is shown on success and on failure alike.
                        if (this.message.length() > 0) {
                            ToastUtils.instance.showToast(this.message);
                        }

                        if (this.success) {
                            PointsProfitBean.DataBean data = this.dataBean;
                            if (data == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("newData");
                            }

                            // Each figure from the data bean goes to its own text view.
                            TextView textView = (TextView) ProfitFragment.this.findView(ViewIds.tv_profitPointsKYNum);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_profitPointsKYNum");
                            textView.setText(data.getKyscore());
                            textView = (TextView) ProfitFragment.this.findView(ViewIds.tv_profitPointsXZNum);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_profitPointsXZNum");
                            textView.setText(data.getAddscore());
                            textView = (TextView) ProfitFragment.this.findView(ViewIds.tv_profitPointsWJXNum);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_profitPointsWJXNum");
                            textView.setText(data.getWjsscore());
                            textView = (TextView) ProfitFragment.this.findView(ViewIds.tv_profitHYYQSRNum);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_profitHYYQSRNum");
                            textView.setText(data.getHyscore());
                            textView = (TextView) ProfitFragment.this.findView(ViewIds.tv_profitJCSHSRNum);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_profitJCSHSRNum");
                            textView.setText(data.getPkscore());
                            textView = (TextView) ProfitFragment.this.findView(ViewIds.tv_profitCPRWJLNum);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_profitCPRWJLNum");
                            textView.setText(data.getStockscore());
                            textView = (TextView) ProfitFragment.this.findView(ViewIds.tv_profitBZLJSRNum);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_profitBZLJSRNum");
                            textView.setText(data.getWeekscore());
                        } else {
                            // Shown whenever success is false, whether the request failed or the
                            // server returned no data.
                            ToastUtils.instance.showToast(R.string.data_error_null);
                        }
                    }

                }

                @Override
                public void onSuccess(Response<String> response) {
                }

                // OkGo runs this on its worker thread before onSuccess and onFinish. Here it only
                // records results in the fields and still returns the body as the callback's
                // string result.
                @Override
                public String convertResponse(okhttp3.Response response) throws Throwable {
                    ResponseParser.ParseResult<PointsProfitBean> parseResult = ResponseParser.instance.parseResult(response, PointsProfitBean.class);
                    PointsProfitBean bean = parseResult.getData();
                    if (bean != null) {
                        PointsProfitBean.DataBean data = bean.getData();
                        // success is assigned last. If a check here throws, success stays false
                        // and onFinish reports a failed refresh.
                        Intrinsics.checkExpressionValueIsNotNull(data, "data");
                        this.dataBean = data;
                        String msg = bean.getMsg();
                        Intrinsics.checkExpressionValueIsNotNull(msg, "msg");
                        this.message = msg;
                        this.success = true;
                    }

                    // Without parsed data, the message comes from the response JSON's msg key, or
                    // stays empty when that key is missing.
                    if (parseResult.getData() == null) {
                        this.message = ResponseParser.getJsonValue(parseResult.getJson(), "msg");
                        if (this.message == null) {
                            this.message = "";
                        }
                    }

                    String body = super.convertResponse(response);
                    Intrinsics.checkExpressionValueIsNotNull(body, "super.convertResponse(response)");
                    return body;
                }

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    // Resets the flag when the request starts, before convertResponse can set it.
                    this.success = false;
                }
            });
        } else {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findView(ViewIds.srl_profitLoad);
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initTopBar();
        this.initRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops views of the destroyed hierarchy.
        this.clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findView(ViewIds.srl_profitLoad);
        // Loads fresh figures each time the page starts. This relies on initRefresh having set the
        // listener in onActivityCreated.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        Integer clickedId;
        if (view != null) {
            clickedId = Integer.valueOf(view.getId());
        } else {
            clickedId = null;
        }

        // The ids come from the views themselves. A null view matches neither button, and nothing
        // happens.
        QMUIRoundButton button = (QMUIRoundButton) this.findView(ViewIds.qmrbtn_profitPointsSC);
        Intrinsics.checkExpressionValueIsNotNull(button, "qmrbtn_profitPointsSC");
        int exchangeId = button.getId();
        // The exchange button only shows a toast, the earn button opens the guessing page, and any
        // other id is ignored.
        if (clickedId == null || clickedId.intValue() != exchangeId) {
            button = (QMUIRoundButton) this.findView(ViewIds.qmrbtn_profitPointsZ);
            Intrinsics.checkExpressionValueIsNotNull(button, "qmrbtn_profitPointsZ");
            int earnId = button.getId();
            if (clickedId != null && clickedId.intValue() == earnId) {
                this.getNavigator().startFragment(new PointsGuessingFragment());
            }
        } else {
            ToastUtils.instance.showToast("暂无商品兑换");
        }

    }

    // Looks a view up once and keeps it in the cache.
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null result is stored but reads back as a miss, so it is searched again on each call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            // There is no root before onCreateView returns or after the view is destroyed, so null
            // is returned and nothing is cached.
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            HashMap cache = this.viewCache;
            if (cache != null) {
                cache.put(id, view);
            }
        }

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_profit, container, false);

        // The loop body is empty. The update clause sets this fragment as the click listener on
        // each of the two buttons.
        for (Iterator iterator = SetsKt.setOf(new Integer[]{R.id.qmrbtn_profitPointsSC, R.id.qmrbtn_profitPointsZ}).iterator(); iterator.hasNext(); view.findViewById(((Number) iterator.next()).intValue()).setOnClickListener(this)) {
            ;
        }

        return view;
    }

    public ProfitFragment() {
        // The helper, user store and app mark are all fetched when the fragment is constructed,
        // before any view exists.
        this.resourceHelper = MyApp.Companion.getInstance().getResUtil();
        this.userInfoUtil = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
        this.appMark = this.resourceHelper.getString(R.string.app_mark);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
