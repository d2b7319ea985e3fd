/*
 * Opens a QQ chat with a given number by firing a VIEW intent on an mqqwpa URI through the stored
 * context, and shows a toast when the intent cannot be started.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class QqChatLauncher {

    public final Context context;

    public final void openQqChat(String number) {
        Intrinsics.checkParameterIsNotNull(number, "number");
        try {
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + number)));
        } catch (Exception e) {
            // Runs when startActivity throws, for example when no installed app handles the mqqwpa
            // scheme; the toast needs ToastUtils.init to have run.
            ToastUtils.instance.showToast("找不到QQ客户端");
        }
    }

    public QqChatLauncher(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        this.context = context;
    }

}
