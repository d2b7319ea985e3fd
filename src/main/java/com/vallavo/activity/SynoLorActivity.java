/*
 * Opens the first special-topic screen by adding a fresh SynoLorOneFragment when the activity is
 * created.
 */
package com.vallavo.activity;

import android.os.Bundle;

import com.valnerix.yjw.futuresguess.R;

import app.base.BaseActivity;
import app.synolor.ui.SynoLorOneFragment;

import org.jetbrains.annotations.Nullable;

/**
 * Hosts SynoLorOneFragment in the fl_blankFragments container of the blank layout.
 */
public final class SynoLorActivity extends BaseActivity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set first, since it supplies the container the fragment is added to.
    setContentView(R.layout.activity_blank);
    addFragment(R.id.fl_blankFragments, new SynoLorOneFragment());
  }
}
