/*
 * Lets a page in a pager open screens through the fragment that hosts it, and lets a plain screen
 * open them itself. It also keeps hostActivity set only while a view exists, so late callbacks can
 * check whether their view is still there.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of every screen and page. A page inside a pager opens further screens through the
 * navigator it was given; a screen without one opens them itself.
 */
public class BaseFragment extends Fragment {
    /** Set by the fragment that hosts this page; null means this fragment navigates itself. */
    public BaseFragment navigator;
    /** The activity that shows this fragment's view; null while it has none. */
    public Activity hostActivity;

    /**
     * Falls back to this fragment, so callers can always write getNavigator().startFragment(...)
     * without checking for null.
     */
    public BaseFragment getNavigator() {
        return navigator != null ? navigator : this;
    }

    public void setNavigator(BaseFragment navigator) {
        this.navigator = navigator;
    }

    /**
     * Shows the fragment in place of this one, in the same container. Back returns here.
     */
    public void startFragment(Fragment fragment) {
        // Uses this fragment's own container id. Adding the change to the back stack lets
        // popBackStack, or the Back key, undo the replace and show this fragment again.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    public void popBackStack() {
        getParentFragmentManager().popBackStack();
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }

    /** Empties the screen's cache of looked-up views. */
    public void clearViewCache() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Async callbacks test getHostActivity() for null before touching views. They rely on it
        // being set here and cleared in onDestroyView.
        hostActivity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hostActivity = null;
    }
}
