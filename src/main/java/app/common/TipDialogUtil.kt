/*
 * Builds QMUI tip dialogs from an icon type and a string resource used as the tip text. It can
 * also dismiss a given dialog after a delay on the main thread and then run an optional callback.
 */
package app.common

import android.content.Context
import com.valnerix.yjw.futuresguess.R
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TipDialogUtil {

    fun createFailDialog(context: Context): QMUITipDialog {
        return createDialog(context, QMUITipDialog.Builder.ICON_TYPE_FAIL, context.getString(R.string.util_tip_dialog_fail))
    }

    fun createLoadingDialog(context: Context): QMUITipDialog {
        return createDialog(context, QMUITipDialog.Builder.ICON_TYPE_LOADING, context.getString(R.string.util_tip_dialog_loading))
    }

    fun createSuccessDialog(context: Context): QMUITipDialog {
        return createDialog(context, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, context.getString(R.string.util_tip_dialog_success))
    }

    /**
     * Only builds the dialog; callers must call show() on it themselves.
     */
    fun createDialog(
        context: Context,
        type: Int,
        content: String
    ): QMUITipDialog {
        return QMUITipDialog.Builder(context)
            .setIconType(type)
            .setTipWord(content)
            .create()
    }

    fun dismissAfter(tipDialog: QMUITipDialog, millis: Long, callback: DismissCallback? = null) {
        // The coroutine runs on the main dispatcher, so dismiss() and the callback run on the UI
        // thread, and delay suspends rather than blocking that thread.
        GlobalScope.launch(Dispatchers.Main) {
            delay(millis)
            tipDialog.dismiss()
            callback?.onDismiss()
        }
    }

    abstract class DismissCallback {
        abstract fun onDismiss()
    }
}
