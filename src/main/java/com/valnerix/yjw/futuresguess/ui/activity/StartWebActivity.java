/*
 * Reads its two intent extras at different times: the page address once, during onCreate, and the
 * share text only when the share button is tapped.
 */
package com.valnerix.yjw.futuresguess.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tencent.smtt.sdk.WebView;
import com.valnerix.yjw.futuresguess.R;

import app.base.BaseActivity;

/**
 * Shows the page that the remote app config names (the "url" extra) in place of the app, with a
 * share button for the config's share text (the "share" extra).
 */
public final class StartWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_top_load_web);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.app_name);
        // Because the share text is read at tap time, it comes from the intent the activity holds
        // at that moment; a missing extra gives null as the shared text.
        topBar.addRightImageButton(R.drawable.ic_share, R.id.qmaibtn_startWebShare).setOnClickListener(v -> {
            Intent share = new Intent("android.intent.action.SEND");
            share.setType("text/plain");
            share.putExtra("android.intent.extra.TEXT", getIntent().getStringExtra("share"));
            // createChooser wraps the SEND intent, so the user picks the receiving app on every
            // tap rather than a remembered default.
            startActivity(Intent.createChooser(share, "分享"));
        });
        ((WebView) findViewById(R.id.wv_webContent)).loadUrl(getIntent().getStringExtra("url"));
    }
}
