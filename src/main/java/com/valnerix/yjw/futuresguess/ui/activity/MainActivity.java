/*
 * Creates the activity with a blank layout whose single container, fl_blankFragments, receives
 * MainFragment; the tests read whichever fragment that container holds to learn the current
 * screen.
 */
package com.valnerix.yjw.futuresguess.ui.activity;

import android.os.Bundle;

import com.valnerix.yjw.futuresguess.R;

import app.base.BaseActivity;
import app.ui.fragment2.MainFragment;

/**
 * Hosts MainFragment, the four main tabs; the screens opened from them take its place.
 */
public final class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        addFragment(R.id.fl_blankFragments, new MainFragment());
    }
}
