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

/**
 * Home screen with a rotating hotspot line, a two-column grid of at most four quotations, and
 * click targets that navigate or switch tabs.
 */
public final class HomeFragment extends BaseFragment implements View.OnClickListener {
    public final ResourceHelper resourceHelper = MyApp.Companion.getInstance().getResUtil();
    public final ArrayList<String> hotspotTexts = new ArrayList<>();
    public RepeatingTask<TextView> hotspotTimer;
    public HashMap viewCache;
    /**
     * Each run shows the next hotspot text and wraps to 0 once past the end, so three texts show
     * 0, 1, 2, 0 and so on. The wrap check comes before the read, so the index stays in range even
     * if a reload shrank the list. Nothing happens without a host activity or with an empty list.
     */
    public final Runnable hotspotRotator = new Runnable() {
        public int index;

        @Override
        public void run() {
            Activity activity = HomeFragment.this.getHostActivity();
            if (activity != null && HomeFragment.access$getHotspotTexts$p(HomeFragment.this).size() > 0) {
                if (this.index >= HomeFragment.access$getHotspotTexts$p(HomeFragment.this).size()) {
                    this.index = 0;
                }
                // This view is found through the host activity rather than the fragment's view
                // cache.
                QMUIAlphaTextView qMUIAlphaTextView = (QMUIAlphaTextView) activity.findViewById(ViewIds.qmatv_homeHotspot);
                Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView, "qmatv_homeHotspot");
                qMUIAlphaTextView.setText((CharSequence) HomeFragment.access$getHotspotTexts$p(HomeFragment.this).get(this.index));
                this.index++;
            }
        }
    };
    public final QuotationRepository quotationRepo = MyApp.Companion.getInstance().getUserUtil().getAnalogDiskUtil();
    public final QuotationAdapter quotationAdapter = new QuotationAdapter();

    /**
     * Tapping a grid item opens MockTradeFragment for that item's code.
     */
    public final void initQuotationList() {
        this.quotationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Quotation1Bean.DataBean dataBean = (Quotation1Bean.DataBean) HomeFragment.access$getQuotationAdapter$p(HomeFragment.this).getData().get(i);
                BaseFragment navigator = HomeFragment.this.getNavigator();
                MockTradeFragment.Companion companion = MockTradeFragment.Companion;
                Intrinsics.checkExpressionValueIsNotNull(dataBean, "data");
                String code = dataBean.getCode();
                Intrinsics.checkExpressionValueIsNotNull(code, "data.code");
                navigator.startFragment(companion.newInstance(code));
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_homeQuotationList);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_homeQuotationList");
        recyclerView.setAdapter(this.quotationAdapter);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rv_homeQuotationList);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rv_homeQuotationList");
        // Two columns, so the four kept quotations fill two rows.
        recyclerView2.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    /**
     * hasData is set while the response is converted and is read in onFinish to choose between
     * starting rotation and showing the empty message.
     */
    public final void loadHotspots() {
        HotspotBean.post("1", new StringCallback() {
            public boolean hasData;

            @Override
            public String convertResponse(Response response) throws Throwable {
                HotspotBean hotspotBean = ResponseParser.parseBody(response, HotspotBean.class);
                if (hotspotBean != null) {
                    Collection data = hotspotBean.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "data");
                    if (!data.isEmpty()) {
                        // Old texts are cleared only after the new data is known to be non-empty,
                        // so an empty or unparsable reply keeps the previous texts.
                        HomeFragment.access$getHotspotTexts$p(HomeFragment.this).clear();
                        for (HotspotBean.DataBean dataBean : hotspotBean.getData()) {
                            ArrayList hotspotTexts = HomeFragment.access$getHotspotTexts$p(HomeFragment.this);
                            Intrinsics.checkExpressionValueIsNotNull(dataBean, "index");
                            hotspotTexts.add(dataBean.getContent());
                        }
                        this.hasData = true;
                    }
                }
                // The body string is still returned as usual. onSuccess does nothing with it.
                String convertResponse = super.convertResponse(response);
                Intrinsics.checkExpressionValueIsNotNull(convertResponse, "super.convertResponse(response)");
                return convertResponse;
            }

            // Skipped once the fragment has no host activity. The timer exists by now because
            // onStart creates it on the first load.
            @Override
            public void onFinish() {
                super.onFinish();
                if (HomeFragment.this.getHostActivity() != null) {
                    if (this.hasData) {
                        HomeFragment.requireHotspotTimer(HomeFragment.this).start();
                        return;
                    }
                    ((QMUIAlphaTextView) HomeFragment.this.findCachedView(ViewIds.qmatv_homeHotspot)).setText(R.string.home_hotspot_error_null);
                }
            }

            // Shows the loading text and pauses rotation while a load runs. On the first load it
            // creates the timer, which runs the rotator every 5000 ms on the hotspot view.
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                QMUIAlphaTextView qMUIAlphaTextView = (QMUIAlphaTextView) HomeFragment.this.findCachedView(ViewIds.qmatv_homeHotspot);
                Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView, "qmatv_homeHotspot");
                qMUIAlphaTextView.setText(HomeFragment.access$getResourceHelper$p(HomeFragment.this).getString(R.string.data_loading));
                if (HomeFragment.access$getHotspotTimer$p(HomeFragment.this) != null) {
                    HomeFragment.requireHotspotTimer(HomeFragment.this).stop();
                    return;
                }
                HomeFragment homeFragment = HomeFragment.this;
                QMUIAlphaTextView qMUIAlphaTextView2 = (QMUIAlphaTextView) homeFragment.findCachedView(ViewIds.qmatv_homeHotspot);
                Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView2, "qmatv_homeHotspot");
                Runnable rotator = HomeFragment.access$getHotspotRotator$p(HomeFragment.this);
                HomeFragment.access$setHotspotTimer$p(homeFragment, new RepeatingTask(qMUIAlphaTextView2, 5000L, rotator));
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
            }
        });
    }

    /**
     * Queries with an empty string off the main thread. The adapter is updated only if rows came
     * back and the fragment is still attached.
     */
    public final void loadQuotations() {
        TaskRunner.execute(new LoadCallback() {
            public boolean hasData;
            public ArrayList<Quotation1Bean.DataBean> newData;

            @Override
            public void onFinish() {
                super.onFinish();
                if (HomeFragment.this.getHostActivity() != null && this.hasData) {
                    BaseQuickAdapter quotationAdapter = HomeFragment.access$getQuotationAdapter$p(HomeFragment.this);
                    ArrayList<Quotation1Bean.DataBean> arrayList = this.newData;
                    if (arrayList != null) {
                        quotationAdapter.setNewData(arrayList);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("newData");
                        throw null;
                    }
                }
            }

            @Override
            public void doInBackground() {
                List list = HomeFragment.access$getQuotationRepo$p(HomeFragment.this).listQuotations("");
                if (!list.isEmpty()) {
                    this.newData = new ArrayList<>();
                    int size = list.size();
                    // keeps at most the first four quotations
                    for (int i = 0; i < size; i++) {
                        ArrayList arrayList2 = this.newData;
                        if (arrayList2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("newData");
                            throw null;
                        }
                        arrayList2.add(list.get(i));
                        // Breaks after adding index 3, so at most four rows are kept. A result of
                        // two rows keeps both.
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
                // Reset on every run so a result from an earlier run is not applied again.
                this.hasData = false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * On the first resume, with no texts and no timer, hotspots are loaded. Later resumes restart
     * the existing timer. Quotations load only while the adapter is empty, so a filled list is not
     * refreshed on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.hotspotTexts.isEmpty() && this.hotspotTimer == null) {
            loadHotspots();
        } else {
            RepeatingTask<TextView> repeatingTask = this.hotspotTimer;
            if (repeatingTask != null) {
                repeatingTask.start();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("hotspotTimingViewUtil");
                throw null;
            }
        }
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
            RepeatingTask<TextView> repeatingTask = this.hotspotTimer;
            if (repeatingTask != null) {
                repeatingTask.stop();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("hotspotTimingViewUtil");
                throw null;
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. A null view matches no target and does nothing.
     */
    @Override
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }
        QMUIAlphaTextView qMUIAlphaTextView = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeJumpSearch);
        Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView, "qmatv_homeJumpSearch");
        if (viewId != null && viewId.intValue() == qMUIAlphaTextView.getId()) {
            getNavigator().startFragment(new SearchFragment());
            return;
        }
        QMUIAlphaImageButton qMUIAlphaImageButton = (QMUIAlphaImageButton) findCachedView(ViewIds.qmaibtn_homeJumpPointsInvitation);
        Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaImageButton, "qmaibtn_homeJumpPointsInvitation");
        // The invitation button and the qmatv_homeYQYL text open the same screen.
        boolean isInvitation = viewId != null && viewId.intValue() == qMUIAlphaImageButton.getId();
        if (!isInvitation) {
            QMUIAlphaTextView qMUIAlphaTextView2 = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeYQYL);
            Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView2, "qmatv_homeYQYL");
            isInvitation = viewId != null && viewId.intValue() == qMUIAlphaTextView2.getId();
        }
        if (isInvitation) {
            getNavigator().startFragment(new InvitationGoodFriendsFragment());
            return;
        }
        QMUIAlphaTextView qMUIAlphaTextView3 = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeHotspot);
        Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView3, "qmatv_homeHotspot");
        if (viewId != null && viewId.intValue() == qMUIAlphaTextView3.getId()) {
            // MainFragment's event goes through post(), FindFragment's through postSticky(). FindFragment's
            // handler is declared sticky and selects the tab by its exact title.
            EventBus.getDefault().post(new MainFragment.SelectTabEvent("发现"));
            EventBus.getDefault().postSticky(new FindFragment.SelectTabEvent("热点"));
            return;
        }
        QMUIAlphaTextView qMUIAlphaTextView4 = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeCZX);
        Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView4, "qmatv_homeCZX");
        if (viewId != null && viewId.intValue() == qMUIAlphaTextView4.getId()) {
            getNavigator().startFragment(new PointsGuessingFragment());
            return;
        }
        QMUIAlphaTextView qMUIAlphaTextView5 = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeMNCP);
        Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView5, "qmatv_homeMNCP");
        if (viewId != null && viewId.intValue() == qMUIAlphaTextView5.getId()) {
            getNavigator().startFragment(new MockTradeFragment());
            return;
        }
        QMUIAlphaTextView qMUIAlphaTextView6 = (QMUIAlphaTextView) findCachedView(ViewIds.qmatv_homeQuotationMore);
        Intrinsics.checkExpressionValueIsNotNull(qMUIAlphaTextView6, "qmatv_homeQuotationMore");
        if (viewId == null || viewId.intValue() != qMUIAlphaTextView6.getId()) {
            return;
        }
        EventBus.getDefault().post(new MainFragment.SelectTabEvent("发现"));
        EventBus.getDefault().postSticky(new FindFragment.SelectTabEvent("行情"));
    }

    public static final ArrayList access$getHotspotTexts$p(HomeFragment homeFragment) {
        return homeFragment.hotspotTexts;
    }

    public static final Runnable access$getHotspotRotator$p(HomeFragment homeFragment) {
        return homeFragment.hotspotRotator;
    }

    public static final RepeatingTask access$getHotspotTimer$p(HomeFragment homeFragment) {
        return homeFragment.hotspotTimer;
    }

    /**
     * Returns the hotspot timer, and throws when it has not been created yet.
     */
    public static final RepeatingTask requireHotspotTimer(HomeFragment homeFragment) {
        RepeatingTask<TextView> repeatingTask = homeFragment.hotspotTimer;
        if (repeatingTask != null) {
            return repeatingTask;
        }
        Intrinsics.throwUninitializedPropertyAccessException("hotspotTimingViewUtil");
        throw null;
    }

    public static final QuotationAdapter access$getQuotationAdapter$p(HomeFragment homeFragment) {
        return homeFragment.quotationAdapter;
    }

    public static final QuotationRepository access$getQuotationRepo$p(HomeFragment homeFragment) {
        return homeFragment.quotationRepo;
    }

    public static final ResourceHelper access$getResourceHelper$p(HomeFragment homeFragment) {
        return homeFragment.resourceHelper;
    }

    public static final void access$setHotspotTimer$p(HomeFragment homeFragment, RepeatingTask repeatingTask) {
        homeFragment.hotspotTimer = repeatingTask;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        // Every id listed here must exist in fragment_home. Otherwise findViewById returns null
        // and setting the listener throws.
        for (Iterator iterator = kotlin.collections.CollectionsKt.listOf(new Integer[]{R.id.qmatv_homeJumpSearch,
                R.id.qmaibtn_homeJumpPointsInvitation,
                R.id.qmatv_homeHotspot, R.id.qmatv_homeCZX,
                R.id.qmatv_homeMNCP, R.id.qmatv_homeYQYL,
                R.id.qmatv_homeQuotationMore}).iterator(); iterator.hasNext();) {
            Number number = (Number) iterator.next();
            inflate.findViewById(number.intValue()).setOnClickListener(this);
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Runs after the view exists, because findCachedView needs the root view to find the list.
        initQuotationList();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up a view of the fragment's root once and caches it by id
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            // Without a root view, null is returned and nothing is cached.
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
