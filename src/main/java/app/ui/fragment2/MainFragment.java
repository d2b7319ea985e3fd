/*
 * Hosts the four bottom tabs. initTabs pairs each QMUITab built by createTabItem with a new page
 * fragment, adds the tabs to the tab segment in insertion order, and serves the same fragments to
 * the view pager through a child-fragment adapter. tabTitles records the tab texts in that same
 * order, so a title's index is both its tab index and its pager position. While started, the
 * fragment is registered on the default EventBus, and a SelectTabEvent carrying a title switches
 * to the matching tab.
 */
package app.ui.fragment2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseFragment;
import app.ViewIds;
import app.helper.TabHelper;

import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.valnerix.yjw.futuresguess.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class MainFragment extends BaseFragment {
    /**
     * Maps view ids to views of the current hierarchy. findViewById creates it lazily and
     * onDestroyView empties it.
     */
    public HashMap viewCache;
    /**
     * Tab texts in tab order. eventSelectTab turns a title into an index by searching this list.
     */
    public final ArrayList<String> tabTitles = new ArrayList<>();

    // Looks a view up once and keeps it in the cache.
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A missing id is cached as null. Because get also returns null for it, the lookup is
        // repeated on every later call.
        if (view == null) {
            View root = this.getView();
            // There is no root before onCreateView returns or after the view is destroyed, so null
            // is returned and nothing is cached.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView is set and the tab segment and pager can be found.
        this.initTabs();
    }

    /**
     * Delivered only between onStart and onStop, while this fragment is registered. A name that is
     * not an exact tab title gives -1 and is ignored. A name equal to the second title selects tab
     * 1.
     */
    @Subscribe
    public final void eventSelectTab(MainFragment.SelectTabEvent data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        int index = this.tabTitles.indexOf(data.getName());
        if (index >= 0) {
            ((QMUITabSegment) findViewById(ViewIds.qts_mainTab)).selectTab(index);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache keeps views of the destroyed hierarchy from being returned once a new
        // view is created.
        this.clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the default bus holds this fragment only while
        // it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    public final void initTabs() {
        // A LinkedHashMap keeps insertion order, so the tabs, tabTitles and pager pages all follow
        // the order of the put calls below.
        Map<QMUITab, BaseFragment> tabs = new LinkedHashMap<>();
        TabHelper.put(tabs, this.createTabItem(R.drawable.ic_main_home_unse, R.drawable.ic_main_home_se, "首页"), new HomeFragment());
        TabHelper.put(tabs, this.createTabItem(R.drawable.ic_main_find_unse, R.drawable.ic_main_find_se, "发现"), new FindFragment());
        TabHelper.put(tabs, this.createTabItem(R.drawable.ic_main_profit_unse, R.drawable.ic_main_profit_se, "收益"), new ProfitFragment());
        TabHelper.put(tabs, this.createTabItem(R.drawable.ic_main_mina_unse, R.drawable.ic_main_mina_se, "我的"), new MineFragment());
        final ArrayList<BaseFragment> mainFragments = new ArrayList<>();
        // Cleared first so that a repeated call does not append a second set of titles and shift
        // the indexes.
        this.tabTitles.clear();
        Iterator iterator = tabs.entrySet().iterator();

        while (true) {
            if (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                QMUITab tab = (QMUITab) entry.getKey();
                BaseFragment fragment = (BaseFragment) entry.getValue();
                this.tabTitles.add(tab.getText().toString());
                ((QMUITabSegment) findViewById(ViewIds.qts_mainTab)).addTab(tab);
                // Each page gets this fragment's navigator so it can open further screens.
                fragment.setNavigator(this.getNavigator());
                mainFragments.add(fragment);
                continue;
            }
            // Reached once every entry has been added, so the pager is set up a single time.
            // setupWithViewPager with false then links tabs and pager but keeps the tabs already
            // added instead of building them from adapter titles, which this adapter does not
            // supply.
            QMUIViewPager pager = (QMUIViewPager) findViewById(ViewIds.qvp_mainTabContent);
            Intrinsics.checkExpressionValueIsNotNull(pager, "qvp_mainTabContent");
            // The adapter uses the child fragment manager, so the pages belong to this fragment.
            // It hands out, by position, the instances created above.
            pager.setAdapter(new FragmentPagerAdapter(this.getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    Fragment item = mainFragments.get(position);
                    Intrinsics.checkExpressionValueIsNotNull(item, "mainFragments[position]");
                    return item;
                }

                @Override
                public int getCount() {
                    return mainFragments.size();
                }
            });
            ((QMUITabSegment) findViewById(ViewIds.qts_mainTab)).setupWithViewPager((QMUIViewPager) findViewById(ViewIds.qvp_mainTabContent), false);
            return;
        }
    }

    /**
     * Builds a tab with separate icons and text colours for the unselected and selected states.
     * Without a context, only the title is set.
     */
    public final QMUITab createTabItem(int normalIcon, int selectedIcon, String title) {
        Context context = this.getContext();
        if (context != null) {
            Drawable normalDrawable = ContextCompat.getDrawable(context, normalIcon);
            Drawable selectedDrawable = ContextCompat.getDrawable(context, selectedIcon);
            QMUITabBuilder tab = ((QMUITabSegment) findViewById(ViewIds.qts_mainTab)).tabBuilder().setNormalDrawable(normalDrawable).setSelectedDrawable(selectedDrawable).setText(title);
            tab.setColor(context.getColor(R.color.mainTabUnseText), context.getColor(R.color.mainTabSeText));
            Context currentContext = this.getContext();
            DisplayMetrics displayMetrics = null;
            Resources resources = currentContext != null ? currentContext.getResources() : null;
            if (resources != null) {
                displayMetrics = resources.getDisplayMetrics();
            }
            // Scaled pixels follow the user's font scale. At a scaledDensity of 3.0, 10sp becomes
            // 30 px.
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0F, displayMetrics);
            // The same size is passed for both states, so the text does not change size when a tab
            // is selected.
            return tab.setTextSize(textSize, textSize).build(context);
        }
        return ((QMUITabSegment) findViewById(ViewIds.qts_mainTab)).tabBuilder().setText(title).build(context);
    }

    /**
     * Event posted on the default bus to switch tabs by title. Two events are equal when their
     * names are equal.
     */
    public static final class SelectTabEvent {
        public final String name;

        public final String getName() {
            return this.name;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MainFragment.SelectTabEvent) {
                    MainFragment.SelectTabEvent event = (MainFragment.SelectTabEvent) other;
                    if (Intrinsics.areEqual(this.name, event.name)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String value = this.name;
            return value != null ? value.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "SelectTab(name=" + this.name + ")";
        }

        public SelectTabEvent(String name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            this.name = name;
        }
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
