package app.ui.fragment2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.j.a.d_2;
import c.j.a.n;

import com.qmuiteam.qmui.widget.QMUITabSegment;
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
import app.res.ViewIds;

import h.w.d.g_2;
import h.w.d.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import l.a.a.c_2;
import l.a.a.m;

/**
 * Screen with three tabs (热点, 行情, 讨论) in a tab segment bound to a view pager. It also switches to
 * a tab by title when a SelectTabEvent arrives.
 */
public final class FindFragment extends BaseFragment {
    static {
        new Companion(null);
    }

    /**
     * Names the tab to select. Equality and hash depend on the name only, so two events with the
     * same name are equal.
     */
    public static final class SelectTabEvent {
        public final String name;

        public SelectTabEvent(String name) {
            i_2.b(name, "name");
            this.name = name;
        }

        public final String getName() {
            return this.name;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SelectTabEvent) {
                    if (i_2.a((Object) this.name, (Object) ((SelectTabEvent) obj).name)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.name;
            if (str != null) {
                return str.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "SelectTab(name=" + this.name + ")";
        }
    }

    public final ResourceHelper resourceHelper = MyApp.Companion.getInstance().getResUtil();
    public final ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * The LinkedHashMap keeps insertion order, so the tab segment, tabTitles and the pager pages
     * share one index per tab. For example, 行情 is index 1 in all three.
     */
    public final void initTabs() {
        Map<QMUITabSegment.i_2, BaseFragment> linkedHashMap = new LinkedHashMap<>();
        TabHelper.put(linkedHashMap, createTabItem("热点"), new HotspotTabFragment());
        TabHelper.put(linkedHashMap, createTabItem("行情"), new QuotationListFragment());
        TabHelper.put(linkedHashMap, createTabItem("讨论"), new ForumCommentFragment());
        final ArrayList arrayList = new ArrayList();
        // tabTitles must mirror the page list exactly, because eventSelectTab turns a title index
        // into a tab index.
        tabTitles.clear();
        for (Map.Entry<QMUITabSegment.i_2, BaseFragment> entry : linkedHashMap.entrySet()) {
            QMUITabSegment.i_2 key = entry.getKey();
            BaseFragment value = entry.getValue();
            tabTitles.add(key.j().toString());
            ((QMUITabSegment) findCachedView(ViewIds.qmts_findTab)).a(key);
            value.setNavigator(getNavigator());
            arrayList.add(value);
        }
        QMUIViewPager qMUIViewPager = (QMUIViewPager) findCachedView(ViewIds.qmvp_findTabContent);
        i_2.a(qMUIViewPager, "qmvp_findTabContent");
        // The adapter reads the page list captured above. Positions run from 0 to size - 1, and
        // page titles come from tabTitles at the same position.
        qMUIViewPager.setAdapter(new n(B()) {
            @Override
            public d_2 a(int position) {
                Object obj = arrayList.get(position);
                i_2.a(obj, "tabFragment[position]");
                return (d_2) obj;
            }

            @Override
            public int getCount() {
                return arrayList.size();
            }

            @Override
            public CharSequence getPageTitle(int i) {
                Object obj = FindFragment.getTabTitles$p(FindFragment.this).get(i);
                i_2.a(obj, "tabTitles[position]");
                return (CharSequence) obj;
            }
        });
        ((QMUITabSegment) findCachedView(ViewIds.qmts_findTab)).setupWithViewPager((QMUIViewPager) findCachedView(ViewIds.qmvp_findTabContent));
    }

    public final void initTopBar() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).a(R.string.find_title);
    }

    /**
     * Builds a tab with unselected and selected text colours and 14sp text. The size is converted
     * to pixels with the display metrics, so a scaled density of 3.0 gives 42px.
     */
    public final QMUITabSegment.i_2 createTabItem(String str) {
        QMUITabSegment.i_2 tab = new QMUITabSegment.i_2(str);
        tab.a(this.resourceHelper.getColor(R.color.mainTabUnseText), this.resourceHelper.getColor(R.color.mainTabSeText));
        Context context = C();
        Resources resources;
        DisplayMetrics displayMetrics;
        if (context != null && (resources = context.getResources()) != null) {
            displayMetrics = resources.getDisplayMetrics();
        } else {
            displayMetrics = null;
        }
        // unit 2 is TypedValue.COMPLEX_UNIT_SP
        tab.c((int) TypedValue.applyDimension(2, 14.0f, displayMetrics));
        return tab;
    }

    @Override
    public void e(Bundle bundle) {
        super.e(bundle);
        initTopBar();
        initTabs();
    }

    /**
     * Title matching is exact. A name that is not a tab title gives -1 and selects nothing, but
     * the event is still passed on to c_2.d().d afterwards.
     */
    @m(sticky = true)
    public final void eventSelectTab(SelectTabEvent selectTabEvent) {
        i_2.b(selectTabEvent, "data");
        int indexOf = this.tabTitles.indexOf(selectTabEvent.getName());
        if (indexOf >= 0) {
            ((QMUITabSegment) findCachedView(ViewIds.qmts_findTab)).e(indexOf);
        }
        c_2.d().d(selectTabEvent);
    }

    /**
     * Empties the view cache so views from a torn-down layout are never returned later.
     */
    @Override
    public void k0() {
        super.k0();
        clearViewCache();
    }

    /**
     * c_2.d().c(this) here is balanced by c_2.d().e(this) in r().
     */
    @Override
    public void m() {
        super.m();
        c_2.d().c(this);
    }

    @Override
    public void r() {
        super.r();
        c_2.d().e(this);
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        i_2.b(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_find, viewGroup, false);
    }

    @Override
    public void a(View view, Bundle bundle) {
        i_2.b(view, "view");
        super.a(view, bundle);
    }

    /**
     * Static accessor used by the anonymous adapter to read the titles.
     */
    public static final ArrayList getTabTitles$p(FindFragment findFragment) {
        return findFragment.tabTitles;
    }

    public HashMap viewCache;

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
        // A missing id caches null, which counts as a miss, so it is looked up again on every
        // call. Without a root view nothing is cached and null is returned.
        if (view == null) {
            View root = V();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
