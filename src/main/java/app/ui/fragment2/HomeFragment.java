/*
 * Runs the home screen, made up of a rotating hotspot text line, a grid of up to four quotations,
 * and shortcut views that open other screens. Hotspot texts are loaded once over the network into
 * a shared list. A repeating task created when that load starts then calls a runnable that shows
 * the list's entries one after another. onPause() stops the rotation and onResume() restarts it.
 * Quotations are read by a background task and handed to the adapter only when the task finishes
 * while an activity is still attached. The hotspot and "more" shortcuts post EventBus events that
 * switch the main tab and preselect a tab of the find screen.
 */
package app.ui.fragment2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.adapter.QuotationAdapter;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.HotspotBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1Bean;

import app.base.BaseFragment;
import app.common.RepeatingTask;
import app.common.ResourceHelper;
import app.common.ResponseParser;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import app.futures.core.data.contract.util.QuotationRepository;
import app.invitation.InvitationGoodFriendsFragment;
import app.model.MockTradeFragment;
import app.points.guessing.PointsGuessingFragment;
import app.ViewIds;
import app.ui.fragment.SearchFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

public final class HomeFragment extends BaseFragment implements View.OnClickListener {
    public final ResourceHelper resourceHelper = MyApp.Companion.getInstance().getResUtil();
    /**
     * Written by the hotspot load's convertResponse() and read by the rotator; it stays filled
     * across pauses, so onResume() does not reload.
     */
    public final ArrayList<String> hotspotTexts = new ArrayList<>();
    /**
     * Stays null until the first hotspot load starts. It is reached through requireHotspotTimer(),
     * which throws if it is still null.
     */
    public RepeatingTask<TextView> hotspotTimer;
    public HashMap viewCache;
    /**
     * Each run shows the next hotspot text and advances its own index. It does nothing while the
     * list is empty or no activity is attached.
     */
    public final Runnable hotspotRotator = new Runnable() {
        public int index;

        @Override
        public void run() {
            Activity activity = HomeFragment.this.getHostActivity();
            if (activity != null && hotspotTexts.size() > 0) {
                // Wraps the index, and also resets it after a reload with fewer texts. With three
                // texts, the rotation shows entries 0, 1 and 2, then resets at 3 and shows entry 0
                // again.
                if (this.index >= hotspotTexts.size()) {
                    this.index = 0;
                }
                // Looks the view up through the activity rather than the fragment cache, so it
                // still works after the fragment's view has been recreated.
                QMUIAlphaTextView hotspotView = (QMUIAlphaTextView) activity.findViewById(ViewIds.qmatv_homeHotspot);
                Intrinsics.checkExpressionValueIsNotNull(hotspotView, "qmatv_homeHotspot");
                hotspotView.setText(hotspotTexts.get(this.index));
                this.index++;
            }
        }
    };
    /**
     * The repository and adapter belong to the fragment instance, so loaded quotations survive
     * view recreation and are not reloaded.
     */
    public final QuotationRepository quotationRepo = MyApp.Companion.getInstance().getUserUtil().getAnalogDiskUtil();
    public final QuotationAdapter quotationAdapter = new QuotationAdapter();

    /**
     * Wires the quotation grid. A click opens the mock trade screen for the clicked quotation's
     * code, through the navigator.
     */
    public final void initQuotationList() {
        this.quotationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Quotation1Bean.DataBean dataBean = quotationAdapter.getData().get(position);
                BaseFragment navigator = HomeFragment.this.getNavigator();
                Intrinsics.checkExpressionValueIsNotNull(dataBean, "data");
                String code = dataBean.getCode();
                Intrinsics.checkExpressionValueIsNotNull(code, "data.code");
                navigator.startFragment(MockTradeFragment.Companion.newInstance(code));
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_homeQuotationList);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_homeQuotationList");
        recyclerView.setAdapter(this.quotationAdapter);
        // Two columns, so the at most four quotations form a two-by-two grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    /**
     * Requests hotspot texts. onStart shows a loading text and sets up or stops the timer,
     * convertResponse fills the list, and onFinish either starts the rotation or shows an
     * empty-data message.
     */
    public final void loadHotspots() {
        HotspotBean.post("1", new StringCallback() {
            // Each load creates a new callback, so this always starts out false.
            public boolean hasData;

            @Override
            public String convertResponse(Response response) throws Throwable {
                HotspotBean hotspotBean = ResponseParser.parseBody(response, HotspotBean.class);
                if (hotspotBean != null) {
                    Collection data = hotspotBean.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "data");
                    // A null parse result or empty data leaves the previous texts untouched and
                    // hasData false.
                    if (!data.isEmpty()) {
                        hotspotTexts.clear();
                        for (HotspotBean.DataBean dataBean : hotspotBean.getData()) {
                            Intrinsics.checkExpressionValueIsNotNull(dataBean, "dataBean");
                            hotspotTexts.add(dataBean.getContent());
                        }
                        this.hasData = true;
                    }
                }
                // The string body returned here reaches onSuccess(), which does nothing with it.
                String body = super.convertResponse(response);
                Intrinsics.checkExpressionValueIsNotNull(body, "super.convertResponse(response)");
                return body;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Skipped if the fragment has lost its activity. When hasData is true, the timer
                // exists because onStart() created it before the request ran.
                if (HomeFragment.this.getHostActivity() != null) {
                    if (this.hasData) {
                        HomeFragment.requireHotspotTimer(HomeFragment.this).start();
                        return;
                    }
                    ((QMUIAlphaTextView) HomeFragment.this.findCachedView(ViewIds.qmatv_homeHotspot)).setText(R.string.home_hotspot_error_null);
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // The loading text replaces whatever text is showing until onFinish() runs.
                QMUIAlphaTextView hotspotView = (QMUIAlphaTextView) HomeFragment.this.findCachedView(ViewIds.qmatv_homeHotspot);
                Intrinsics.checkExpressionValueIsNotNull(hotspotView, "qmatv_homeHotspot");
                hotspotView.setText(resourceHelper.getString(R.string.data_loading));
                // A repeat load keeps the existing timer, stopping it so it does not overwrite the
                // loading text. Only the first load creates the timer, bound to the current
                // hotspot view.
                if (hotspotTimer != null) {
                    HomeFragment.requireHotspotTimer(HomeFragment.this).stop();
                    return;
                }
                hotspotTimer = new RepeatingTask<>(hotspotView, 5000L, hotspotRotator);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            }
        });
    }

    /**
     * Reads quotations in the background and shows at most four of them. The adapter is touched
     * only in onFinish(), and only if data arrived and an activity is still attached.
     */
    public final void loadQuotations() {
        TaskRunner.execute(new LoadCallback() {
            public boolean hasData;
            public ArrayList<Quotation1Bean.DataBean> newData;

            @Override
            public void onFinish() {
                super.onFinish();
                if (HomeFragment.this.getHostActivity() != null && this.hasData) {
                    if (this.newData != null) {
                        quotationAdapter.setNewData(this.newData);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("newData");
                        throw null;
                    }
                }
            }

            @Override
            public void doInBackground() {
                // An empty result leaves hasData false, so the adapter keeps its current data.
                List<Quotation1Bean.DataBean> list = quotationRepo.listQuotations("");
                if (!list.isEmpty()) {
                    this.newData = new ArrayList<>();
                    int size = list.size();
                    // keeps at most the first four quotations
                    for (int i = 0; i < size; i++) {
                        this.newData.add(list.get(i));
                        // With six items, indexes 0 to 3 are added and the loop stops. With two
                        // items, both are added.
                        if (i >= 3) {
                            break;
                        }
                    }
                    this.hasData = true;
                    return;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Reset before each run so a failed or empty run cannot reuse an earlier result.
                this.hasData = false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy so that a recreated view is not served stale
        // references.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load runs only the first time. After that, the existing timer is restarted, and if no
        // texts ever arrived the rotator simply does nothing.
        if (this.hotspotTexts.isEmpty() && this.hotspotTimer == null) {
            loadHotspots();
        } else {
            requireHotspotTimer(this).start();
        }
        // An empty adapter means no earlier load delivered data, so each resume retries.
        if (this.quotationAdapter.getData().isEmpty()) {
            loadQuotations();
        }
    }

    /**
     * Pauses hotspot rotation while the fragment is not resumed. This pairs with the restart in
     * onResume().
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.hotspotTimer != null) {
            this.hotspotTimer.stop();
        }
    }

    @Override
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }
        // Matches the clicked id against each shortcut view in turn. Each match navigates or posts
        // events and then returns.
        QMUIAlphaTextView searchView = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeJumpSearch);
        Intrinsics.checkExpressionValueIsNotNull(searchView, "qmatv_homeJumpSearch");
        if (viewId != null && viewId.intValue() == searchView.getId()) {
            getNavigator().startFragment(new SearchFragment());
            return;
        }
        QMUIAlphaImageButton invitationButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qmaibtn_homeJumpPointsInvitation);
        Intrinsics.checkExpressionValueIsNotNull(invitationButton, "qmaibtn_homeJumpPointsInvitation");
        boolean isInvitation = viewId != null && viewId.intValue() == invitationButton.getId();
        if (!isInvitation) {
            QMUIAlphaTextView invitationText = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeYQYL);
            Intrinsics.checkExpressionValueIsNotNull(invitationText, "qmatv_homeYQYL");
            isInvitation = viewId != null && viewId.intValue() == invitationText.getId();
        }
        if (isInvitation) {
            getNavigator().startFragment(new InvitationGoodFriendsFragment());
            return;
        }
        QMUIAlphaTextView hotspotView = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeHotspot);
        Intrinsics.checkExpressionValueIsNotNull(hotspotView, "qmatv_homeHotspot");
        if (viewId != null && viewId.intValue() == hotspotView.getId()) {
            // MainFragment's event goes through post(), FindFragment's through postSticky(). FindFragment's
            // handler is declared sticky and selects the tab by its exact title.
            EventBus.getDefault().post(new MainFragment.SelectTabEvent("发现"));
            EventBus.getDefault().postSticky(new FindFragment.SelectTabEvent("热点"));
            return;
        }
        QMUIAlphaTextView pointsGuessingView = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeCZX);
        Intrinsics.checkExpressionValueIsNotNull(pointsGuessingView, "qmatv_homeCZX");
        if (viewId != null && viewId.intValue() == pointsGuessingView.getId()) {
            getNavigator().startFragment(new PointsGuessingFragment());
            return;
        }
        QMUIAlphaTextView mockTradeView = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeMNCP);
        Intrinsics.checkExpressionValueIsNotNull(mockTradeView, "qmatv_homeMNCP");
        if (viewId != null && viewId.intValue() == mockTradeView.getId()) {
            getNavigator().startFragment(new MockTradeFragment());
            return;
        }
        QMUIAlphaTextView quotationMoreView = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeQuotationMore);
        Intrinsics.checkExpressionValueIsNotNull(quotationMoreView, "qmatv_homeQuotationMore");
        if (viewId == null || viewId.intValue() != quotationMoreView.getId()) {
            return;
        }
        // Selects the same main tab as the hotspot shortcut, but preselects the second tab of the
        // find screen.
        EventBus.getDefault().post(new MainFragment.SelectTabEvent("发现"));
        EventBus.getDefault().postSticky(new FindFragment.SelectTabEvent("行情"));
    }


    /**
     * Returns the timer or throws if no hotspot load has started yet. Callers reach it only after
     * onStart() has run, or behind a null check.
     */
    public static final RepeatingTask requireHotspotTimer(HomeFragment homeFragment) {
        RepeatingTask<TextView> repeatingTask = homeFragment.hotspotTimer;
        if (repeatingTask != null) {
            return repeatingTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("hotspotTimer");
        throw null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View view = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        // Listeners are set on the freshly inflated view directly, because getView(), and so the
        // view cache, stays null until this method returns.
        for (Iterator iterator = kotlin.collections.CollectionsKt.listOf(new Integer[]{R.id.qmatv_homeJumpSearch,
                R.id.qmaibtn_homeJumpPointsInvitation,
                R.id.qmatv_homeHotspot, R.id.qmatv_homeCZX,
                R.id.qmatv_homeMNCP, R.id.qmatv_homeYQYL,
                R.id.qmatv_homeQuotationMore}).iterator(); iterator.hasNext();) {
            Number number = (Number) iterator.next();
            view.findViewById(number.intValue()).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Runs after the view is attached, so findCachedView() can resolve the grid through
        // getView().
        initQuotationList();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view of the fragment's root once and caches it by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // An id missing from the layout is stored as null, which reads back as null, so it is
        // looked up again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
