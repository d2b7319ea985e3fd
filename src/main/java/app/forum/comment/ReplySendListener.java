/*
 * Posts the text typed into the reply dialog as a reply to the fragment's comment when send is
 * tapped. It reads the field through the builder and runs the request in a TaskRunner task while
 * the fragment's loading dialog is shown. On success it refreshes the fragment's list, clears the
 * field and closes the dialog. The fragment passes itself in, so the listener works directly on
 * its repository, comment id, loading dialog and views.
 */
package app.forum.comment;

import android.widget.EditText;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Reply1ReleasaeBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ViewIds;
import app.common.ResponseParser;
import app.common.ToastUtils;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;

import java.util.Objects;

/**
 * @see ReplyFragment
 */
public final class ReplySendListener implements QMUIDialogAction.ActionListener {

    /**
     * Kept so the same edit text can be read when send is tapped and cleared after a successful
     * post.
     */
    public final QMUIDialog.EditTextDialogBuilder builder;
    public final ReplyFragment fragment;

    public ReplySendListener(@NonNull QMUIDialog.EditTextDialogBuilder builder, @NonNull ReplyFragment fragment) {
        this.builder = builder;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(@NonNull QMUIDialog dialog, int which) {
        final EditText editText = builder.getEditText();

        final String content = editText.getText().toString();

        // Empty text sends nothing and only shows a toast; the dialog stays open.
        if (content.length() > 0) {
            TaskRunner.execute(new LoadCallback() {

                public String message = "";
                public boolean success;

                @Override
                public void doInBackground() {
                    // The text was read from the field on the UI thread, when send was tapped.
                    ResponseParser.ParseResult<Reply1ReleasaeBean> result = fragment.replyRepository.postReply(fragment.commentId, content);

                    if (result.getData() != null) {
                        Reply1ReleasaeBean bean = result.getData();
                        // Only a data value equal to the string "1" marks success; any other value
                        // or a missing bean is a failure.
                        success = Objects.equals((bean != null) ? bean.getData() : null, "1");

                        String msg = (bean != null) ? bean.getMsg() : null;
                        this.message = (msg != null) ? msg : "";
                    } else {
                        String msg = ResponseParser.getJsonValue(result.getJson(), "msg");
                        this.message = (msg != null) ? msg : "";
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog covers the post until onFinish dismisses it.
                    fragment.dialogLoading.show();
                    success = false;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (fragment.getHostActivity() != null) {
                        if (message.length() > 0) {
                            ToastUtils.instance.showToast(message);
                        }
                        if (success) {
                            ((SmartRefreshLayout) fragment.getChildView(ViewIds.srl_listLoad)).autoRefresh();
                            EditText editText = builder.getEditText();
                            editText.getText().clear();
                            dialog.dismiss();
                        } else {
                            // On failure the dialog and its text stay, so the user can retry; this
                            // toast follows any server message.
                            ToastUtils.instance.showToast(R.string.app_error_operating);
                        }
                        // Dismissed after both outcomes, but only while the fragment has a host
                        // activity.
                        fragment.dialogLoading.dismiss();
                    }
                }
            });
        } else {
            ToastUtils.instance.showToast(R.string.data_error_null);
        }
    }
}
