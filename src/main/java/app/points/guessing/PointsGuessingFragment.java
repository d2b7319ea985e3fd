/*
 * Loads two quotations for the current user and shows each one's name and support rate in a top
 * panel and a bottom panel. From those panels the user can open a mock-trade screen for either
 * quotation or send a purchase request. loadQuotations runs from onResume, and its callback stores
 * the two entries in topBean and bottomBean, which onClick later reads for their codes. Both
 * network callbacks show and dismiss the one loading dialog made in onViewCreated. View lookups go
 * through findCachedView, whose cache fills on demand and is emptied in onDestroyView.
 */
package app.points.guessing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.points.PointsGuessingBean;
import com.valnerix.yjw.futuresguess.entity.bean.points.PointsGussingPurchaseBean;

import app.ViewIds;
import app.base.BaseFragment;
import app.common.ResourceHelper;
import app.common.ResponseParser;
import app.common.TipDialogUtil;
import app.common.ToastUtils;
import app.model.MockTradeFragment;
import app.futures.core.data.contract.util.UserStore;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Screen with two quotations, each showing a name, a support rate, a jump button and a purchase
 * button. It also hosts PreviousResultsFragment in fl_pointsGuessingPreviousResults. Click
 * listeners are attached in onCreateView, not in the layout.
 */
public final class PointsGuessingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Login state, id and token come from here; they decide the user id sent with the quotation
     * request and whether purchase sends a request at all.
     */
    public final UserStore userSession = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
    public final ResourceHelper resourceProvider = MyApp.Companion.getInstance().getResUtil();
    /**
     * Read once when the fragment is constructed and sent with each purchase request.
     */
    public final String appMark = resourceProvider.getString(R.string.app_mark);
    /**
     * Maps a view id to its looked-up view. It is created lazily by findCachedView and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Assigned only in onViewCreated, and only when getContext() is non-null. Until then getLoadingDialog
     * throws.
     */
    public QMUITipDialog loadingDialog;
    /**
     * Set from entry 0 of the last list that held at least two quotations; until then it is null
     * and the top jump button does nothing.
     */
    public PointsGuessingBean.DataBean topBean;
    /**
     * Set from entry 1 of that same list, for the bottom jump button.
     */
    public PointsGuessingBean.DataBean bottomBean;


    /**
     * Uses findCachedView, so it needs the inflated view; onActivityCreated calls it after
     * onCreateView has run.
     */
    public final void initTopBar() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle(R.string.points_guessing_title);
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                popBackStack();
            }
        });
    }

    /**
     * Sends the user id, or an empty string when nobody is logged in. convertResponse decides
     * hasData and stores the list before onSuccess runs; onSuccess only reads what it stored.
     */
    public final void loadQuotations() {
        String userId;
        if (userSession.isLoggedIn()) {
            userId = userSession.getId();
        } else {
            userId = "";
        }
        PointsGuessingBean.post(userId, new StringCallback() {
            // Filled by convertResponse and read by onSuccess, which reaches it only when hasData
            // is true.
            private List<? extends PointsGuessingBean.DataBean> newData;
            private boolean hasData;

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Clears the flag before the body is parsed, so only convertResponse can set it.
                hasData = false;
                getLoadingDialog(PointsGuessingFragment.this).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Skips all view work once the fragment has no host activity, since the response
                // can arrive after the user has left the screen.
                if (getHostActivity() != null) {
                    // hasData means the list holds both quotations, entries 0 and 1, read here.
                    if (hasData) {
                        List<? extends PointsGuessingBean.DataBean> list = newData;
                        if (list == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("newData");
                            throw null;
                        }
                        PointsGuessingBean.DataBean dataBean = list.get(0);
                        TextView tv_pointsGuessingTopQuotationName = (TextView) findCachedView(ViewIds.tv_pointsGuessingTopQuotationName);
                        Intrinsics.checkExpressionValueIsNotNull(tv_pointsGuessingTopQuotationName, "tv_pointsGuessingTopQuotationName");
                        tv_pointsGuessingTopQuotationName.setText(dataBean.getName());
                        QMUIProgressBar qmpb_pointsGuessingTopSupportSchedule = (QMUIProgressBar) findCachedView(ViewIds.qmpb_pointsGuessingTopSupportSchedule);
                        Intrinsics.checkExpressionValueIsNotNull(qmpb_pointsGuessingTopSupportSchedule, "qmpb_pointsGuessingTopSupportSchedule");
                        // For a rate of "65%", splitting on "%" gives ["65", ""], so the progress
                        // becomes 65 and the label shows "65%".
                        String topRate = dataBean.getSup_rate();
                        Intrinsics.checkExpressionValueIsNotNull(topRate, "sup_rate");
                        // the progress is the support rate without its "%" suffix
                        qmpb_pointsGuessingTopSupportSchedule.setProgress(Integer.parseInt(StringsKt.split(topRate, new String[]{"%"}, false, 0).get(0)));
                        TextView tv_pointsGuessingTopSupport = (TextView) findCachedView(ViewIds.tv_pointsGuessingTopSupport);
                        Intrinsics.checkExpressionValueIsNotNull(tv_pointsGuessingTopSupport, "tv_pointsGuessingTopSupport");
                        tv_pointsGuessingTopSupport.setText(dataBean.getSup_rate());
                        // Kept for onClick, which passes its code to the mock-trade screen when
                        // the top jump button is pressed.
                        topBean = dataBean;
                        // Entry 1 fills the bottom panel the same way; entries after index 1 are
                        // ignored.
                        PointsGuessingBean.DataBean bottomData = list.get(1);
                        TextView tv_pointsGuessingBottomQuotationName = (TextView) findCachedView(ViewIds.tv_pointsGuessingBottomQuotationName);
                        Intrinsics.checkExpressionValueIsNotNull(tv_pointsGuessingBottomQuotationName, "tv_pointsGuessingBottomQuotationName");
                        tv_pointsGuessingBottomQuotationName.setText(bottomData.getName());
                        QMUIProgressBar qmpb_pointsGuessingBottomSupportSchedule = (QMUIProgressBar) findCachedView(ViewIds.qmpb_pointsGuessingBottomSupportSchedule);
                        Intrinsics.checkExpressionValueIsNotNull(qmpb_pointsGuessingBottomSupportSchedule, "qmpb_pointsGuessingBottomSupportSchedule");
                        String bottomRate = bottomData.getSup_rate();
                        Intrinsics.checkExpressionValueIsNotNull(bottomRate, "sup_rate");
                        qmpb_pointsGuessingBottomSupportSchedule.setProgress(Integer.parseInt(StringsKt.split(bottomRate, new String[]{"%"}, false, 0).get(0)));
                        TextView tv_pointsGuessingBottomSupport = (TextView) findCachedView(ViewIds.tv_pointsGuessingBottomSupport);
                        Intrinsics.checkExpressionValueIsNotNull(tv_pointsGuessingBottomSupport, "tv_pointsGuessingBottomSupport");
                        tv_pointsGuessingBottomSupport.setText(bottomData.getSup_rate());
                        bottomBean = bottomData;
                    } else {
                        // Reached when the body could not be parsed or listed fewer than two
                        // quotations; the panels keep whatever they showed before.
                        String string = PointsGuessingFragment.this.getString(R.string.list_error_no_data);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.list_error_no_data)");
                        ToastUtils.instance.showToast(string);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failed requests end here with a generic list-error toast, and the panels are
                // left unchanged.
                ToastUtils.instance.showToast(R.string.list_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog shown in onStart, but only while the fragment is still
                // attached.
                if (getHostActivity() != null) {
                    getLoadingDialog(PointsGuessingFragment.this).dismiss();
                }
            }

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // A missing body, a null list or a list of fewer than two entries leaves hasData
                // false, which sends onSuccess to the no-data toast.
                PointsGuessingBean data = ResponseParser.parseBody(response, PointsGuessingBean.class);
                if (data != null) {
                    List<PointsGuessingBean.DataBean> quotations = data.getData();
                    if (!(quotations == null || quotations.size() < 2)) {
                        newData = quotations;
                        hasData = true;
                    }
                }
                // The parent converter still produces the string result that the callback type
                // needs; onSuccess ignores it and uses the stored fields.
                String resp = super.convertResponse(response);
                Intrinsics.checkExpressionValueIsNotNull(resp, "super.convertResponse(response)");
                return resp;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTopBar();
        FrameLayout fl_pointsGuessingPreviousResults = (FrameLayout) findCachedView(ViewIds.fl_pointsGuessingPreviousResults);
        Intrinsics.checkExpressionValueIsNotNull(fl_pointsGuessingPreviousResults, "fl_pointsGuessingPreviousResults");
        // replace rather than add means that if this runs again, the container keeps just one
        // results list instead of stacking a second.
        getChildFragmentManager().beginTransaction().replace(fl_pointsGuessingPreviousResults.getId(), new PreviousResultsFragment()).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed layout, so lookups after the view is recreated search the
        // new view tree.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Quotations are reloaded every time onResume runs, not just once.
        loadQuotations();
    }

    /**
     * Compares the clicked view's id with each registered control in turn. A null view gives a
     * null id, which matches none of them, so nothing happens.
     */
    @Override
    public void onClick(View v) {
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        if (Integer.valueOf(((QMUIAlphaTextView) findCachedView(ViewIds.qmatv_pointsGuessingRule)).getId()).equals(id)) {
            // The rule text is shown as a toast rather than in a separate screen.
            ToastUtils.instance.showToast(R.string.points_guessing_rule_content);
        } else if (Integer.valueOf(((QMUIAlphaTextView) findCachedView(ViewIds.qmatv_pointsGuessingTopJumpQuotationInfo)).getId()).equals(id)) {
            PointsGuessingBean.DataBean topInfo = this.topBean;
            // Does nothing until a load has stored the top quotation.
            if (topInfo != null) {
                BaseFragment host = getNavigator();
                String code = topInfo.getCode();
                Intrinsics.checkExpressionValueIsNotNull(code, "code");
                // Opens the mock-trade screen for this quotation's code through the navigator
                // fragment.
                host.startFragment(MockTradeFragment.Companion.newInstance(code));
            }
        } else if (Integer.valueOf(((QMUIAlphaTextView) findCachedView(ViewIds.qmaibtn_pointsGuessingTopPurchase)).getId()).equals(id)) {
            // Both purchase buttons send the same value, String.valueOf(getId()).
            String usePoints = String.valueOf(getId());
            purchase(usePoints);
        } else if (Integer.valueOf(((QMUIAlphaTextView) findCachedView(ViewIds.qmatv_pointsGuessingBottomJumpQuotationInfo)).getId()).equals(id)) {
            PointsGuessingBean.DataBean bottomInfo = this.bottomBean;
            // Same as the top button, using the quotation stored from entry 1.
            if (bottomInfo != null) {
                BaseFragment host = getNavigator();
                String code = bottomInfo.getCode();
                Intrinsics.checkExpressionValueIsNotNull(code, "code");
                host.startFragment(MockTradeFragment.Companion.newInstance(code));
            }
        } else if (Integer.valueOf(((QMUIAlphaTextView) findCachedView(ViewIds.qmaibtn_pointsGuessingBottomPurchase)).getId()).equals(id)) {
            String usePoints = String.valueOf(getId());
            purchase(usePoints);
        }
    }

    /**
     * When nobody is logged in, only a toast appears and no request goes out. Otherwise it sends
     * token, user id, appMark and the given value. Any server message is shown in onFinish, not
     * onSuccess.
     */
    public final void purchase(String points) {
        if (userSession.isLoggedIn()) {
            PointsGussingPurchaseBean.post(userSession.getToken(), userSession.getId(), appMark, points, new StringCallback() {
                // Starts empty, so onFinish shows a toast only when the response carried a
                // non-empty message.
                private String message = "";

                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    super.onStart(request);
                    getLoadingDialog(PointsGuessingFragment.this).show();
                }

                @Override
                public void onSuccess(Response<String> response) {
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (getHostActivity() != null) {
                        if (message.length() > 0) {
                            ToastUtils.instance.showToast(message);
                        }
                        getLoadingDialog(PointsGuessingFragment.this).dismiss();
                    }
                }

                @Override
                public String convertResponse(okhttp3.Response response) throws Throwable {
                    // Stores the server message for onFinish to show.
                    PointsGussingPurchaseBean data = ResponseParser.parseBody(response, PointsGussingPurchaseBean.class);
                    if (data != null) {
                        String msg = data.getMsg();
                        Intrinsics.checkExpressionValueIsNotNull(msg, "msg");
                        this.message = msg;
                        Boolean.parseBoolean(data.getData());
                    }
                    String resp = super.convertResponse(response);
                    Intrinsics.checkExpressionValueIsNotNull(resp, "super.convertResponse(response)");
                    return resp;
                }
            });
        } else {
            ToastUtils.instance.showToast(R.string.app_error_no_login);
        }
    }

    /**
     * Registers this fragment as the listener for the rule control, both jump controls and both
     * purchase controls on the freshly inflated view. findCachedView can't be used here because
     * getView() is still null until this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_points_guessing, container, false);
        for (Iterator iterator = CollectionsKt.listOf(new Integer[]{R.id.qmatv_pointsGuessingRule, R.id.qmatv_pointsGuessingTopJumpQuotationInfo, R.id.qmaibtn_pointsGuessingTopPurchase, R.id.qmatv_pointsGuessingBottomJumpQuotationInfo, R.id.qmaibtn_pointsGuessingBottomPurchase}).iterator(); iterator.hasNext(); ) {
            Number id = (Number) iterator.next();
            view.findViewById(id.intValue()).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // getContext() can be null here. loadingDialog then stays unset and any later show throws.
        Context context = getContext();
        if (context != null) {
            // The same dialog object is shared by the quotation callback and the purchase
            // callback.
            this.loadingDialog = TipDialogUtil.INSTANCE.createLoadingDialog(context);
        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Looks an id up in the fragment's root only when the cache has no view for it, and returns
     * null while the fragment has no view. A lookup that finds nothing stores null, so it is tried
     * again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            cachedView = root.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    /**
     * Used by the anonymous callbacks. It throws when the dialog was never created.
     */
    public static final QMUITipDialog getLoadingDialog(PointsGuessingFragment fragment) {
        QMUITipDialog loadingDialog = fragment.loadingDialog;
        if (loadingDialog != null) {
            return loadingDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
        throw null;
    }
}
