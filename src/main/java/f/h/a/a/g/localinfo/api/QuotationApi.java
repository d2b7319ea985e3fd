/*
 * Fetches quote lists and K-line data without needing a login, and places buy orders only for a
 * logged-in user. Each request goes through parseResponse, a thin wrapper over
 * ResponseParser.parseBody. The three methods signal failure differently: listQuotations returns
 * an empty list, fetchKLine throws NullPointerException, and buy returns null.
 */
package f.h.a.a.g.localinfo.api;

import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1Bean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1BuyBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Quotation1KLine2Bean;

import app.common.ResponseParser;

import app.futures.core.data.contract.util.QuotationRepository;
import app.futures.core.data.contract.util.UserStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 期货模拟报价工具，查询接口、当前行情K线图、操作买多买空，
 * 若用户未登录时操作买多买空将不进行请求只返回null数据。
 * 模拟单允许没有本地用户登录也能查看行情
 */
public final class QuotationApi implements QuotationRepository {

	/** 本地用户存储信息管理的工具 */
	public final UserStore localInfoUtil;

	/**
	 * 构造方法
	 *
	 * @param localInfoUtil 用户本地信息存储接口
	 */
	public QuotationApi(UserStore localInfoUtil) {
		this.localInfoUtil = localInfoUtil;
	}

	@Override
	public List<Quotation1Bean.DataBean> listQuotations(String market) {
		// Copying into a fresh list means the result is never null; it is empty when the request
		// fails or carries no data.
		List<Quotation1Bean.DataBean> quotations = new ArrayList<>();

		// 执行请求
		Quotation1Bean data = parseResponse(Quotation1Bean.post(market), Quotation1Bean.class);
		List<Quotation1Bean.DataBean> returnValue = data != null ? data.getData() : null;
		if (returnValue != null) {
			// 将结果数据加入到返回result
			quotations.addAll(returnValue);
		}
		return quotations;
	}

	/** {@inheritDoc} */
	@Override
	public Quotation1KLine2Bean fetchKLine(String quotationCode, String resolution) {
		Quotation1KLine2Bean result = parseResponse(Quotation1KLine2Bean.post(quotationCode, resolution), Quotation1KLine2Bean.class);
		// 解析失败时抛出空指针异常
		if (result == null) {
			// Callers must catch this exception, since a failed parse never yields a null return
			// here.
			throw new NullPointerException();
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public Quotation1BuyBean buy(String code, String num, boolean isBullOrBear) {
		// 校验登录状态
		if (localInfoUtil.isLoggedIn()) {
			// The direction is sent as "1" when isBullOrBear is true and "0" when it is false;
			// only the token identifies the user, and no id is sent.
			return parseResponse(Quotation1BuyBean.post(code,
					isBullOrBear ? "1" : "0",
					num,
					localInfoUtil.getToken()),
					Quotation1BuyBean.class);
		} else {
			// A null return means not logged in, but a failed parse above also returns null, so
			// callers cannot tell the two apart.
			return null;
		}
	}

	/**
	 * 将响应解析为给定类型的对象
	 *
	 * @param requestBody 请求的响应
	 * @param clazz 返回值的Class<T>
	 * @param <T> 返回值类型
	 *
	 * @return 解析得到的对象
	 */
	public final <T> T parseResponse(Response requestBody, Class<T> clazz) {
		return ResponseParser.parseBody(requestBody, clazz);
	}
}
