/*
 * Shows a search screen whose top bar has a title and a back button, and whose input field reacts
 * to editor actions. Empty input produces an error toast. Otherwise a task shows a loading dialog,
 * sleeps 1.5 seconds, then dismisses the dialog and toasts a no-result message. onViewCreated
 * creates that dialog before onActivityCreated wires the input, and getLoading throws if it was
 * never created. Views come from findCachedViewById, whose cache onDestroyView clears.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.valnerix.yjw.futuresguess.R;

import app.common.ToastUtils;
import app.common.TipDialogUtil;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import app.ViewIds;
import app.base.BaseFragment;
import app.listener.BackClickListener;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SearchFragment extends BaseFragment {

    public QMUITipDialog loading;
    public HashMap viewCache;

    /**
     * Lets the anonymous callbacks read loading. It throws UninitializedPropertyAccessException
     * when onViewCreated found no host activity and so never created the dialog.
     */
    public static final QMUITipDialog getLoading(SearchFragment fragment) {
        QMUITipDialog loading = fragment.loading;
        if (loading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loading");
        }
        return loading;
    }

    /*
        初始化 TopBar
     */
    public final void initTopBar() {
        ((QMUITopBarLayout)this.findCachedViewById(ViewIds.topBar))
            .addLeftBackImageButton().setOnClickListener(new BackClickListener(this));
        ((QMUITopBarLayout)this.findCachedViewById(ViewIds.topBar)).setTitle(this.getString(R.string.search_title));
    }

    public final void initSearchInput() {
        ((EditText)this.findCachedViewById(ViewIds.et_searchContent)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text gives "" with length 0 and takes the error branch. A null view or
                // null text becomes the string "null", length 4, and starts the task.
                if (String.valueOf(v != null ? v.getText() : null).length() > 0) {
                    TaskRunner.execute(new LoadCallback(){

                        @Override
                        public void onStart() {
                            super.onStart();
                            getLoading(SearchFragment.this).show();
                        }

                        @Override
                        public void doInBackground() {
                            try {
                                Thread.sleep(1500L);
                            } catch (InterruptedException e) {
                                // sneakyThrow always throws, so this outer throw is never reached.
                                // It only tells the compiler that the branch ends.
                                throw sneakyThrow(e);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // The host activity may be gone by the time the 1500 ms wait ends; the
                            // dialog and toast are then skipped.
                            if (SearchFragment.this.getHostActivity() != null) {
                                getLoading(SearchFragment.this).dismiss();
                                String message = SearchFragment.this.getString(R.string.search_error_result_null);
                                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.search_error_result_null)");
                                ToastUtils.instance.showToast(message);
                            }

                        }

                        // Rethrows a checked exception without declaring it
                        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                            // T is erased at runtime, so the original InterruptedException
                            // propagates unwrapped while the compiler treats it as unchecked.
                            throw (T) thrown;
                        }
                    });
                } else {
                    String message = SearchFragment.this.getString(R.string.search_error_edit_null);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.search_error_edit_null)");
                    ToastUtils.instance.showToast(message);
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initTopBar();
        this.initSearchInput();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getHostActivity();
        if (activity != null) {
            // Without a host activity loading stays null, and a later search fails in getLoading
            // when onStart runs.
            this.loading = TipDialogUtil.INSTANCE.createLoadingDialog(activity);
        }

    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so the next view instance is looked up afresh.
        this.clearViewCache();
    }
}
