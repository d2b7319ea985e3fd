package com.valnerix.yjw.futuresguess.ui.activity;

import android.os.Bundle;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.smtt.sdk.WebView;
import com.valnerix.yjw.futuresguess.R;

import app.base.BaseActivity;

/**
 * Shows the page that the remote app config names (the "url" extra) in place of the app.
 */
public final class StartWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_top_load_web);
        ((QMUITopBarLayout) findViewById(R.id.topBar)).setTitle(R.string.app_name);
        ((WebView) findViewById(R.id.wv_webContent)).loadUrl(getIntent().getStringExtra("url"));
    }
}
