/*
 * Wraps four collection requests (query, add, remove, list) for the signed-in user, each sending
 * the store's token and id plus appMark and parsing the reply with ResponseParser.parseBody. Every
 * method checks isLoggedIn first, which also fills the store's cache that getToken and getId
 * depend on. When the user is not logged in, or parsing gives null, each method returns a fixed
 * fallback: "0", false, an empty list or null. isCollected builds on queryCollectionId, so it
 * costs one request.
 */
package f.h.a.a.g.localinfo.api;

import com.valnerix.yjw.futuresguess.entity.bean.one.Collection1AddBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Collection1AllBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Collection1DeleteBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.Collection1IsBean;

import app.common.ResponseParser;

import app.futures.core.data.contract.util.UserStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏工具，提供查询、添加、删除某个收藏操作，均通过网络请求完成，
 * 本地用户未登录时不进行请求
 */
public final class CollectionApi {

	/** 应用的标识 */
	public final String appMark;

	/** 本地用户存储信息管理的工具 */
	public final UserStore localInfoUtil;

	/**
	 * 构造方法
	 *
	 * @param localInfoUtil 用户本地信息存储接口
	 */
	public CollectionApi(String appMark, UserStore localInfoUtil) {
		this.appMark = appMark;
		this.localInfoUtil = localInfoUtil;
	 }

	/**
	 * 查询当前用户是否已经收藏对应标的，并获取收藏标识
	 *
	 * @param title 收藏的标题
	 *
	 * @return 为"0"表示未收藏、未登录或查询失败，否则为服务器返回的收藏标识
	 */
	public final String queryCollectionId(String title) {
		// "0" doubles as the not-logged-in, failed and not-collected answer, so callers cannot
		// tell these cases apart.
		String result = "0";
		if (localInfoUtil.isLoggedIn()) {
			Collection1IsBean isCollectedBean = ResponseParser.parseBody(Collection1IsBean.post(localInfoUtil.getToken(),
					localInfoUtil.getId(),
					appMark,
					title),
					Collection1IsBean.class);
			if (isCollectedBean != null) {
				String data = isCollectedBean.getData();
				// A null data field keeps "0"; any other string, even an empty one, is returned as
				// the collection id.
				result = data != null ? data : result;
			}
		}
		return result;
	}

	/**
	 * 删除给定的收藏id对应的收藏
	 *
	 * @param collectionId collection的索引id，与用户id，用户token一起定位修改数据
	 *
	 * @return 删除是否成功
	 */
	public final boolean removeCollection(String collectionId) {
		boolean result = false;
		if (localInfoUtil.isLoggedIn()) {
			Collection1DeleteBean delStatus = ResponseParser.parseBody(Collection1DeleteBean.post(localInfoUtil.getToken(),
					localInfoUtil.getId(),
					appMark,
					collectionId),
					Collection1DeleteBean.class);
			String data = delStatus != null ? delStatus.getData() : null;
			// Success needs a non-empty reply that is not "0"; for example a reply of "1" gives
			// true, while "0", "" or a failed parse give false.
			result = data != null && !data.isEmpty() && !"0".equals(data);
		}

		return result;
	}

	/**
	 * 判断给定的标题是否已被收藏
	 *
	 * @param title 收藏的标题
	 *
	 * @return 标题是否处于收藏状态
	 */
	public final boolean isCollected(String title) {
		// Any id other than "0" counts as collected, so an empty-string reply from
		// queryCollectionId also yields true.
		return !"0".equals(queryCollectionId(title));
	}

	/**
	 * 查询现在收藏的所有项
	 *
	 * @param currentPage 当前页数
	 * @param perPage 每页的数据条数
	 *
	 * @return 收藏项的列表，为空时表示未收藏任何项、未登录或调用返回失败
	 */
	public final List<Collection1AllBean.DataBean> listCollections(int currentPage, int perPage) {
		// A new list is always returned, never null; a logged-out user, a failed parse or null or
		// empty data all leave it empty.
		List<Collection1AllBean.DataBean> result = new ArrayList<>();
		if (localInfoUtil.isLoggedIn()) {
			// Page values are sent as decimal strings, e.g. currentPage 2 and perPage 20 become
			// "2" and "20".
			Collection1AllBean collectionData = ResponseParser.parseBody(Collection1AllBean.post(localInfoUtil.getToken(),
					localInfoUtil.getId(),
					appMark,
					String.valueOf(currentPage),
					String.valueOf(perPage)),
					Collection1AllBean.class);
			if ((collectionData != null) && (!(collectionData.getData() == null || collectionData.getData().isEmpty())))
				result.addAll(collectionData.getData());
		}
		return result;
	}

	/**
	 * 添加给定内容到收藏
	 *
	 * @param title 收藏的标题
	 * @param other 其他信息
	 *
	 * @return 本次保存的收藏数据，返回null表示未登录或调用服务器出错
	 */
	public final Collection1AddBean.DataBean addCollection(String title, String url, String time, String other, String other2, String other3) {
		// Stays null unless the user is logged in and parsing succeeds; a parsed reply whose data
		// is null also returns null.
		Collection1AddBean.DataBean addStatus = null;
		if (localInfoUtil.isLoggedIn()) {
			Collection1AddBean addStatusData = ResponseParser.parseBody(Collection1AddBean.post(localInfoUtil.getToken(),
					localInfoUtil.getId(),
					appMark,
					title, url, time, other, other2, other3),
					Collection1AddBean.class);
			if (addStatusData != null) {
				addStatus = addStatusData.getData();
			}
		}
		return addStatus;
	}
}
