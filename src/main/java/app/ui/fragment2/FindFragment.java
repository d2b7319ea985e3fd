/*
 * Builds a screen with a title bar and three tabs, each backed by a child page fragment. The pages
 * are swiped through a view pager, and the tab segment is linked to that pager. Tab titles are
 * kept in a list whose positions match the pager's pages. That list lets a sticky SelectTabEvent,
 * posted elsewhere, pick a tab by exact title. The event can only be handled once the fragment
 * registers with EventBus in onResume(), which comes after onActivityCreated() has built the tabs.
 * Views are looked up through a per-fragment id cache, which onDestroyView() empties.
 */
package app.ui.fragment2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;

import app.base.BaseFragment;
import app.common.ResourceHelper;
import app.forum.comment.ForumCommentFragment;
import app.helper.TabHelper;
import app.invitation.HotspotTabFragment;
import app.invitation.QuotationListFragment;
import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FindFragment extends BaseFragment {
    /**
     * Carries the title of the tab to select. Equality and hash code depend only on the name, and
     * EventBus compares with equals when this fragment removes the sticky event after handling it.
     */
    public static final class SelectTabEvent {
        public final String name;

        public SelectTabEvent(String name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            this.name = name;
        }

        public final String getName() {
            return this.name;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SelectTabEvent) {
                    if (Intrinsics.areEqual(this.name, ((SelectTabEvent) obj).name)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String value = this.name;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "SelectTab(name=" + this.name + ")";
        }
    }

    /**
     * Taken from the application instance when the fragment is constructed; used for the tab text
     * colors.
     */
    public final ResourceHelper resourceHelper = MyApp.Companion.getInstance().getResUtil();
    /**
     * Filled by initTabs() in the same order as the pager's fragments, so a title's index is also
     * its page position. getPageTitle() and eventSelectTab() both read it.
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();

    public final void initTabs() {
        // The insertion-ordered map keeps the tabs in the order they are put, and that order
        // becomes both the tab order and the page order.
        Map<QMUITab, BaseFragment> tabs = new LinkedHashMap<>();
        TabHelper.put(tabs, createTabItem("热点"), new HotspotTabFragment());
        TabHelper.put(tabs, createTabItem("行情"), new QuotationListFragment());
        TabHelper.put(tabs, createTabItem("讨论"), new ForumCommentFragment());
        final ArrayList<BaseFragment> tabFragments = new ArrayList<>();
        // Cleared so that a second call, such as after the view is recreated, does not add titles
        // after the old ones and shift every index.
        tabTitles.clear();
        for (Map.Entry<QMUITab, BaseFragment> entry : tabs.entrySet()) {
            QMUITab key = entry.getKey();
            BaseFragment value = entry.getValue();
            tabTitles.add(key.getText().toString());
            ((QMUITabSegment) findCachedView(ViewIds.qmts_findTab)).addTab(key);
            // Child pages navigate through the same navigator as this fragment.
            value.setNavigator(getNavigator());
            tabFragments.add(value);
        }
        QMUIViewPager pager = (QMUIViewPager) findCachedView(ViewIds.qmvp_findTabContent);
        Intrinsics.checkExpressionValueIsNotNull(pager, "qmvp_findTabContent");
        // Uses the child fragment manager so the pages are owned by this fragment rather than by
        // the activity.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment page = tabFragments.get(position);
                Intrinsics.checkExpressionValueIsNotNull(page, "tabFragment[position]");
                return page;
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title = tabTitles.get(position);
                Intrinsics.checkExpressionValueIsNotNull(title, "tabTitles[position]");
                return title;
            }
        });
        ((QMUITabSegment) findCachedView(ViewIds.qmts_findTab)).setupWithViewPager((QMUIViewPager) findCachedView(ViewIds.qmvp_findTabContent));
    }

    public final void initTopBar() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle(R.string.find_title);
    }

    /**
     * Builds one tab with the given text. It uses the unselected and selected colors from
     * resources and a text size of 14sp, converted to pixels with the current display metrics.
     */
    public final QMUITab createTabItem(String title) {
        QMUITabBuilder tab = ((QMUITabSegment) findCachedView(ViewIds.qmts_findTab)).tabBuilder().setText(title);
        tab.setColor(this.resourceHelper.getColor(R.color.mainTabUnseText), this.resourceHelper.getColor(R.color.mainTabSeText));
        Context context = getContext();
        Resources resources;
        DisplayMetrics displayMetrics;
        if (context != null && (resources = context.getResources()) != null) {
            displayMetrics = resources.getDisplayMetrics();
        } else {
            displayMetrics = null;
        }
        // The value is truncated to int. With a scaled density of 2.75, 14sp gives 38.5, which
        // becomes 38 px.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, displayMetrics);
        return tab.setTextSize(textSize, textSize).build(context);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Both steps need the inflated view, so they run here, after onCreateView(), and before
        // onResume() registers for tab-selection events.
        initTopBar();
        initTabs();
    }

    /**
     * Title matching is exact. A name that is not a tab title gives -1 and selects nothing, but
     * the event is still removed from the sticky events afterwards.
     */
    @Subscribe(sticky = true)
    public final void eventSelectTab(SelectTabEvent selectTabEvent) {
        Intrinsics.checkParameterIsNotNull(selectTabEvent, "data");
        int index = this.tabTitles.indexOf(selectTabEvent.getName());
        if (index >= 0) {
            ((QMUITabSegment) findCachedView(ViewIds.qmts_findTab)).selectTab(index);
        }
        // Without this removal, the sticky event would be delivered again at the next registration
        // in onResume() and would reselect the tab.
        EventBus.getDefault().removeStickyEvent(selectTabEvent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the destroyed hierarchy so that a recreated view is not served stale
        // references.
        clearViewCache();
    }

    /**
     * EventBus.getDefault().register(this) here is balanced by unregister(this) in onPause().
     */
    @Override
    public void onResume() {
        super.onResume();
        // A sticky event posted while the fragment was paused is delivered during this
        // registration, when tabTitles is already filled.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_find, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
    }

    /**
     * Maps view ids to views; created lazily on the first lookup.
     */
    public HashMap viewCache;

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
