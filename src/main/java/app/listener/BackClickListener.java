/*
 * Pops the given fragment's parent back stack on click, undoing the startFragment that showed it.
 * The fragment is held for as long as the listener lives.
 */
package app.listener;

import android.view.View;

import app.base.BaseFragment;

/**
 * A top bar's back button: leaves the fragment's screen.
 */
public final class BackClickListener implements View.OnClickListener {
    private final BaseFragment fragment;

    public BackClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popBackStack();
    }
}
