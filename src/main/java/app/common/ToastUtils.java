/*
 * Shows short toasts through a static Context set once by init. The one-argument showToast
 * overloads use that context and throw if init has not run; the three-argument overloads take the
 * context and duration directly.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint({"StaticFieldLeak"})
public final class ToastUtils {

    // Static, so it keeps the given context alive as long as the class is loaded; the class-level
    // lint suppression covers this field.
    public static Context mContext;


    public static final ToastUtils instance = new ToastUtils();

    public static void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
    }

    public final void showToast(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        Context context = mContext;
        if (context != null) {
            showToast(context, content, Toast.LENGTH_SHORT);
        } else {
            // The Kotlin helper throws UninitializedPropertyAccessException, so the throw null
            // after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
    }

    public final void showToast(int resId) {
        Context context = mContext;
        if (context != null) {
            showToast(context, resId, Toast.LENGTH_SHORT);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            throw null;
        }
    }

    public final void showToast(Context context, String content, int duration) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(content, "content");
        // Toast.makeText and show need a thread with a Looper, normally the main thread.
        Toast.makeText(context, content, duration).show();
    }

    public final void showToast(Context context, int resId, int duration) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // An unknown resId makes makeText throw Resources.NotFoundException.
        Toast.makeText(context, resId, duration).show();
    }
}
