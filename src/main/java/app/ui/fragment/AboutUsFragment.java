/*
 * Shows the about-us screen with a top bar that carries a title and a back button. onCreateView
 * inflates the layout and stores the title string in aboutTitle, then onActivityCreated calls
 * initTopBar, which reads that title and wires the back button to popBackStack. initTopBar must
 * run after onCreateView, or aboutTitle is still null and the title check throws. Views are
 * fetched through findCachedViewById, and onDestroyView empties that cache and clears the host
 * activity.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;

import app.ViewIds;
import app.base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AboutUsFragment extends BaseFragment {

    public HashMap viewCache;

    /*
        TopBar 相关处理
    */
    public String aboutTitle;

    public final void initTopBar() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) this.findCachedViewById(ViewIds.topBar);
        String title = this.aboutTitle;
        // aboutTitle is null only if onCreateView has not run yet; the Kotlin helper then throws
        // UninitializedPropertyAccessException instead of passing null to setTitle.
        if (title == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aboutTitle");
        }
        topBar.setTitle(title);
        ((QMUITopBarLayout) this.findCachedViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutUsFragment.this.popBackStack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        String title = this.getString(R.string.about_us_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.about_us_title)");
        this.aboutTitle = title;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initTopBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the host activity reference once the view is torn down, before the cached views
        // are dropped.
        this.setHostActivity(null);
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void clearViewCache() {
        // The cache is created lazily on the first lookup, so it may still be null here.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Caches views by id until clearViewCache. Returns null while the fragment has no view. A
     * null lookup result is stored but reads as a miss, so it is looked up again next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
