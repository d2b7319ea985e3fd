/*
 * Builds the app's API helpers on first request and keeps one instance of each, all sharing a
 * single UserStore created from the given Context. The sharing matters because UserLocalInfoStore
 * caches the login flag in memory: a login saved through UserApi is seen at once by CollectionApi,
 * ForumApi and QuotationApi. init creates only the account helper, which in turn creates the
 * shared store.
 */
package f.h.a.a.g.localinfo.api;

import android.content.Context;

import com.greendao.DaoSession;

import app.futures.core.data.contract.util.QuotationRepository;
import app.futures.core.data.contract.util.UserStore;

import f.h.a.a.g.localinfo.UserLocalInfoStore;

/**
 * 工具提供者对象，提供本地用户信息工具、或其他网络请求工具
 */
public final class UtilProvider {

	/** 应用标志 */
	public final String appMark;

	/** 上下文对象 */
	public final Context context;

	/** 数据库会话对象，实质是提供数据库数据操作对象的工厂对象 */
	public final DaoSession daoSession;

	/** 本地用户信息工具 */
	public UserStore localInfoUtil;

	/** 账户工具 */
	public UserApi accountUtil;

	/** 模拟单操作工具 */
	public QuotationRepository analogDiskUtil;

	/** 我的收藏网络请求工具 */
	public CollectionApi collectionUtil;

	/** 论坛的评论、跟评操作工具 */
	public ForumApi forumUtil;

	public UtilProvider(String mark, Context mContext, DaoSession daoSession) {
		this.appMark = mark;
		this.context = mContext;
		this.daoSession = daoSession;
	}

	/**
	 * 预先创建账户工具
	 */
	public final void init() {
		// Creating UserApi forces getLocalInfoUtil, so the shared store exists before any other
		// getter runs.
		getAccountUtil();
	}

	/**
	 * @return 用户账户相关工具
	 */
	public final UserApi getAccountUtil() {
		if (accountUtil == null) {
			// Every getter goes through getLocalInfoUtil rather than the field, so whichever
			// helper is requested first creates the shared store.
			accountUtil = new UserApi(appMark, getLocalInfoUtil());
		}
		return accountUtil;
	}

	/**
	 * @return 期货模拟操作工具，包含查询列表、K线图数据请求、虚拟购买操作
	 */
	public final QuotationRepository getAnalogDiskUtil() {
		if (analogDiskUtil == null) {
			// Stored and returned as the QuotationRepository interface, so callers see only that
			// contract.
			analogDiskUtil = new QuotationApi(getLocalInfoUtil());
		}
		return analogDiskUtil;
	}

	/**
	 * @return 我的收藏操作工具，包含查询收藏列表以及删除、添加或查询单个收藏
	 */
	public final CollectionApi getCollectionUtil() {
		if (collectionUtil == null) {
			collectionUtil = new CollectionApi(appMark, getLocalInfoUtil());
		}
		return collectionUtil;
	}

	/**
	 * @return 论坛操作工具，包含评论及回复的列表获取和评论、回复、点赞等操作
	 */
	public final ForumApi getForumUtil() {
		if (forumUtil == null) {
			// daoSession is passed on to ForumApi's constructor.
			forumUtil = new ForumApi(appMark, getLocalInfoUtil(), daoSession);
		}
		return forumUtil;
	}

	/**
	 * @return 本地用户信息工具，包含查询登录状态、本地的id和token、以及登出
	 */
	public final UserStore getLocalInfoUtil() {
		if (localInfoUtil == null) {
			// One store exists per provider, so a second provider would hold its own cached login
			// flag.
			localInfoUtil = new UserLocalInfoStore(context);
		}
		return localInfoUtil;
	}

}
