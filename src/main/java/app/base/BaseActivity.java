/*
 * Tracks whether an activity is between onCreate and onDestroy, so that currentActivity gives
 * callers null once it is gone. It also adds a fragment to a container only while that container
 * is empty.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of every activity.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean alive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive = true;
    }

    @Override
    protected void onDestroy() {
        alive = false;
        super.onDestroy();
    }

    /** This activity while it lives, null once it is destroyed. */
    public BaseActivity currentActivity() {
        return alive ? this : null;
    }

    /** Puts the fragment into the container, unless the container already holds one. */
    public void addFragment(int containerId, Fragment fragment) {
        // When the activity is recreated, the fragment manager has already put the old fragment
        // back into the container. Without this check a second fragment would be stacked on top of
        // it.
        if (getSupportFragmentManager().findFragmentById(containerId) == null) {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        }
    }
}
