/*
 * Opens a url in a web view under a top bar whose back button closes this screen. newInstance
 * stores the url in the arguments under "Url", and onViewCreated reads it back to load the page,
 * so the url survives the fragment being recreated. A missing argument loads an empty url.
 */
package app.invitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.smtt.sdk.WebView;
import com.valnerix.yjw.futuresguess.R;

import app.base.BaseFragment;
import app.listener.BackClickListener;

/**
 * Shows a news item's page at its url.
 */
public final class DetailRouter extends BaseFragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public DetailRouter newInstance(String url) {
            Bundle args = new Bundle();
            args.putString("Url", url);
            DetailRouter fragment = new DetailRouter();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_top_load_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call sets hostActivity, which later callbacks check.
        super.onViewCreated(view, savedInstanceState);
        QMUITopBarLayout topBar = view.findViewById(R.id.topBar);
        topBar.setTitle(R.string.news_detail_title);
        // BackClickListener pops the parent fragment manager's back stack, undoing the
        // startFragment that opened this page.
        topBar.addLeftBackImageButton().setOnClickListener(new BackClickListener(this));
        ((WebView) view.findViewById(R.id.wv_webContent)).loadUrl(requireArguments().getString("Url", ""));
    }
}
