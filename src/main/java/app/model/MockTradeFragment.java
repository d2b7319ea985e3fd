/*
 * Shows one quotation for mock trading, together with the user's open positions. onResume starts
 * two separate loads: the quotation and its K-line series through TaskRunner and the repository,
 * and the holdings through an OkGo request that carries the stored token. A buy runs on TaskRunner
 * and a sell through OkGo, and both reload the holdings when they answer. code starts as the
 * argument and is then overwritten with the quotation actually found, so later buys send that
 * code.
 */
package app.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vallavo.adapter.quotation.QuotationHoldAdapter;
import com.valnerix.yjw.futuresguess.R;
import com.valnerix.yjw.futuresguess.config.MyApp;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1Bean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1BuyBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1HoldBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1KLine2Bean;

import app.base.BaseFragment;
import app.common.ResponseParser;
import app.common.ToastUtils;
import app.common.task.LoadCallback;
import app.common.task.TaskRunner;
import app.futures.core.data.contract.util.QuotationRepository;
import app.futures.core.data.contract.util.UserStore;
import app.listener.BackClickListener;

import java.util.List;

/**
 * Mock trade of one quotation (the first one when no code is given): its price and K-line series,
 * buying long or short, and the user's holdings, each of which can be sold out.
 */
public final class MockTradeFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public MockTradeFragment newInstance(String code) {
            Bundle args = new Bundle();
            args.putString("QuotationCode", code);
            MockTradeFragment fragment = new MockTradeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Both objects come from the UtilProvider that MyApp.onCreate creates. These fields are read
     * when the fragment is constructed, so MyApp must already be set up by then.
     */
    public final QuotationRepository repository = MyApp.Companion.getInstance().getUserUtil().getAnalogDiskUtil();
    public final UserStore userStore = MyApp.Companion.getInstance().getUserUtil().getLocalInfoUtil();
    public final QuotationHoldAdapter holdAdapter = new QuotationHoldAdapter();
    /**
     * Empty means no code was given. loadQuotation then takes the first quotation and writes its
     * code here, and buy sends that code.
     */
    public String code = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is null when the fragment was made without newInstance; code then stays
        // empty and the first quotation is shown.
        if (getArguments() != null) {
            code = getArguments().getString("QuotationCode", "");
        }
        View view = inflater.inflate(R.layout.fragment_mock_trade, container, false);
        view.findViewById(R.id.qmrbtn_mockTradeBuyLong).setOnClickListener(v -> buy(true));
        view.findViewById(R.id.qmrbtn_mockTradeBuyShort).setOnClickListener(v -> buy(false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QMUITopBarLayout topBar = requireView().findViewById(R.id.topBar);
        topBar.setTitle(R.string.mock_trade_title);
        topBar.addLeftBackImageButton().setOnClickListener(new BackClickListener(this));
        // A child click inside a holding's row sells the whole position at once, passing that
        // holding's data to sellOut.
        holdAdapter.setOnItemChildClickListener((adapter, view, position) -> sellOut(holdAdapter.getData().get(position)));
        RecyclerView holdList = requireView().findViewById(R.id.rv_mockTradeHold);
        holdList.setAdapter(holdAdapter);
        holdList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen refreshes both price and
        // holdings. The two loads run in parallel and can finish in either order.
        loadQuotation();
        loadHoldings();
    }

    public final void loadQuotation() {
        TaskRunner.execute(new LoadCallback() {
            private Quotation1Bean.DataBean quotation;
            private Quotation1KLine2Bean kLine;

            @Override
            public void doInBackground() {
                // For example, with code "" the first item is chosen, and with code "X" the first
                // item whose code is "X". If nothing matches, quotation stays null. Once it is
                // set, later items in the loop cannot replace it.
                for (Quotation1Bean.DataBean item : repository.listQuotations("")) {
                    if (quotation == null && (code.isEmpty() || code.equals(item.getCode()))) {
                        quotation = item;
                    }
                }
                if (quotation != null) {
                    // The K-line call also runs on the worker, so neither network call blocks the
                    // main thread. It is skipped when no quotation was found.
                    kLine = repository.fetchKLine(quotation.getCode(), "D");
                }
            }

            @Override
            public void onFinish() {
                // TaskRunner posts onFinish even after the screen has closed. Without this check,
                // requireView would throw.
                if (getHostActivity() == null) {
                    return;
                }
                // Also reached when doInBackground threw before setting quotation. onError is not
                // overridden here, and onFinish always runs.
                if (quotation == null) {
                    ToastUtils.instance.showToast(R.string.data_error_null);
                    return;
                }
                // From here on, buy uses the code that is shown, which matters when code started
                // empty.
                code = quotation.getCode();
                ((TextView) requireView().findViewById(R.id.tv_mockTradeName)).setText(quotation.getName() + " " + code);
                ((TextView) requireView().findViewById(R.id.tv_mockTradePrice)).setText(quotation.getClose() + "  " + quotation.getZdf());
                // Each bar becomes one line of the mock_trade_k_line_row format, built from its
                // time, open, high, low and close. trim then drops the final newline. A missing
                // series leaves the text empty rather than failing.
                StringBuilder series = new StringBuilder();
                for (Quotation1KLine2Bean.DataBean bar : kLine != null && kLine.getData() != null ? kLine.getData() : java.util.Collections.<Quotation1KLine2Bean.DataBean>emptyList()) {
                    series.append(getString(R.string.mock_trade_k_line_row, bar.getTime(), bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose())).append('\n');
                }
                ((TextView) requireView().findViewById(R.id.tv_mockTradeKLine)).setText(series.toString().trim());
            }
        });
    }

    public final void loadHoldings() {
        // Without a login there is no token to send, so the list keeps whatever it already shows.
        if (!userStore.isLoggedIn()) {
            return;
        }
        Quotation1HoldBean.post(userStore.getToken(), new StringCallback() {
            private List<Quotation1HoldBean.DataBean> holdings;

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // parseResult's data is the whole bean, and the bean's own getData is the list. If
                // either is null, onSuccess leaves the adapter unchanged.
                Quotation1HoldBean bean = ResponseParser.instance.parseResult(response, Quotation1HoldBean.class).getData();
                holdings = bean != null ? bean.getData() : null;
                return super.convertResponse(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (getHostActivity() != null && holdings != null) {
                    holdAdapter.setNewData(holdings);
                }
            }
        });
    }

    public final void buy(final boolean isBullOrBear) {
        if (!userStore.isLoggedIn()) {
            ToastUtils.instance.showToast(R.string.app_error_no_login);
            return;
        }
        // The amount goes to the repository as the raw text of the field.
        final String num = ((EditText) requireView().findViewById(R.id.et_mockTradeNum)).getText().toString();
        TaskRunner.execute(new LoadCallback() {
            private Quotation1BuyBean result;

            @Override
            public void doInBackground() {
                // code is read on the worker when the job runs, so it holds whatever loadQuotation
                // last set.
                result = repository.buy(code, num, isBullOrBear);
            }

            @Override
            public void onFinish() {
                if (getHostActivity() != null) {
                    // A null result, including one left by an exception inside buy, shows the
                    // generic operating error. The holdings reload either way.
                    ToastUtils.instance.showToast(result != null ? result.getMsg() : getString(R.string.app_error_operating));
                    loadHoldings();
                }
            }
        });
    }

    public final void sellOut(Quotation1HoldBean.DataBean holding) {
        // Sells by the holding's id, sent as a string, together with the stored token.
        Quotation1HoldBean.sellOut(userStore.getToken(), String.valueOf(holding.getId()), new StringCallback() {
            private String message = "";

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                // Keeps only the "msg" value of the JSON body, or "" when it is missing. That
                // string, not the full body, is what the callback carries on.
                String msg = ResponseParser.getJsonValue(super.convertResponse(response), "msg");
                message = msg != null ? msg : "";
                return message;
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (getHostActivity() != null) {
                    // Shows the server's message even when it is empty, then reloads the holdings
                    // so the list reflects what the server now holds.
                    ToastUtils.instance.showToast(message);
                    loadHoldings();
                }
            }
        });
    }
}
