/*
 * Declares the quotation calls that MockTradeFragment makes from a worker thread inside
 * doInBackground. They cover a market's list, one code's K-line series at a resolution, and a buy
 * order.
 */
package app.futures.core.data.contract.util;

import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1Bean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1BuyBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1KLine2Bean;

import java.util.List;

/**
 * Quotations, their K-line series and mock-trade buying.
 */
public interface QuotationRepository {
    List<Quotation1Bean.DataBean> listQuotations(String market);

    Quotation1KLine2Bean fetchKLine(String quotationCode, String resolution);

    /**
     * isBullOrBear is true from MockTradeFragment's long button and false from its short button.
     */
    Quotation1BuyBean buy(String code, String num, boolean isBullOrBear);
}
