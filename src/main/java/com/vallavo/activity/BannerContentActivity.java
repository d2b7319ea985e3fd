/*
 * Hosts a content fragment chosen by a sticky EventBus BannerMessage: the activity sets the blank
 * layout, registers with the default bus while started and, for each delivered message, adds a
 * SynoLorContentFragment built from the message text.
 */
package com.vallavo.activity;

import android.os.Bundle;

import com.valnerix.yjw.futuresguess.R;

import app.base.BaseActivity;
import app.synolor.ui.SynoLorContentFragment;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BannerContentActivity extends BaseActivity {
  
  /**
   * Event carrying the text handed to SynoLorContentFragment.newInstance.
   */
  public static final class BannerMessage {
    private final String text;

    public BannerMessage(String text) {
      this.text = text;
    }

    public final String getText() {
      return text;
    }
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blank);
  }
  
  // Shows the content that the message names.
  @Subscribe(sticky = true)
  public final void onMessage(@NotNull BannerMessage message) {
    Intrinsics.checkParameterIsNotNull(message, "message");
    addFragment(R.id.fl_blankFragments, SynoLorContentFragment.companion.newInstance(message.getText()));
  }
  
  @Override
  public void onStart() {
    super.onStart();
    // Because the subscriber is sticky, a BannerMessage posted before this registration is still
    // delivered when registration happens here.
    EventBus.getDefault().register(this);
  }
  
  @Override
  public void onStop() {
    super.onStop();
    // Unregistered in onStop, so no message is handled while the activity is stopped.
    EventBus.getDefault().unregister(this);
  }
}
