/*
 * Sends forum requests for listing comments and replies and for posting comments, replies and
 * likes, all tagged with mark. Unlike the collection calls, none of them is skipped when logged
 * out: each method sends the stored id and token when isLoggedIn is true and empty strings
 * otherwise. listComments parses with the static parseBody and falls back to an empty list. The
 * other methods return ResponseParser.instance.parseResult wrappers, so callers inspect the
 * outcome themselves.
 */
package f.h.a.a.g.localinfo.api;

import com.greendao.DaoSession;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1AllBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1LaudBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Comment1ReleaseBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Reply1AllBean;
import com.valnerix.yjw.futuresguess.entity.bean.forum.one.Reply1ReleasaeBean;

import app.common.ResponseParser;
import app.common.ResponseParser.ParseResult;

import app.futures.core.data.contract.util.ForumUtil;
import app.futures.core.data.contract.util.UserStore;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * 论坛工具，目前提供评论和回复列表查询，评论、回复和点赞操作
 */
public final class ForumApi implements ForumUtil {

	/** 应用的标识 */
	public final String mark;

	/** 本地用户存储信息管理的工具 */
	public final UserStore localInfoUtil;

	/**
	 * 构造方法
	 *
	 * @param localInfoUtil 用户本地信息存储接口
	 */
	public ForumApi(final String mark, UserStore localInfoUtil, DaoSession daoSession) {
		this.mark = mark;
		this.localInfoUtil = localInfoUtil;
	}

	@Override
	public List<Comment1AllBean.DataBean> listComments(int page, int size) {
		// Empty strings rather than null are the logged-out credentials; isLoggedIn must run
		// before getId and getToken because it fills the cached flag those getters read.
		String id = "";
		String token = "";
		// 若本地用户已登录，则id和token为本地用户的，否则置为空
		if (localInfoUtil.isLoggedIn()) {
			id = localInfoUtil.getId();
			token = localInfoUtil.getToken();
		}
		// 调用请求返回数据
		Comment1AllBean data = ResponseParser.parseBody(Comment1AllBean.post(String.valueOf(page), String.valueOf(size), mark, id, token),
				Comment1AllBean.class);
		// Only a failed parse gives the empty list; a parsed body is returned as its getData
		// value.
		return data != null ? data.getData() : CollectionsKt.emptyList();
	}

	/**
	 * [提供给上层使用] 提交评论到服务器，Id/token为空将以未登录的身份进行请求
	 *
	 * @param content 评论的内容
	 *
	 * @return 服务器返回的结果数据
	 */
	@Override
	public ParseResult<Comment1ReleaseBean> postComment(String content) {
		// Argument order differs between beans: here id and token come before mark, whereas
		// listComments and listReplies send mark before id and token.
		String id = "";
		String token = "";
		// 若本地用户已登录，则id和token为本地用户的，否则将置为空，将以未登录的身份进行请求
		if (localInfoUtil.isLoggedIn()) {
			id = localInfoUtil.getId();
			token = localInfoUtil.getToken();
		}
		// 调用请求返回数据
		return ResponseParser.instance.parseResult(Comment1ReleaseBean.post(id, token, mark, content),
				Comment1ReleaseBean.class);
	}

	/**
	 * [提供给上层使用] 对评论点赞，未登录时以空的id和token进行请求
	 *
	 * @param commentId 评论的id，即获取评论列表时，评论对象包含的id属性
	 *
	 * @return 服务器返回的结果数据
	 */
	@Override
	public ParseResult<Comment1LaudBean> likeComment(String commentId) {
		String id = "";
		String token = "";
		// 若本地用户已登录，则id和token为本地用户的，否则将置为空，将以未登录的身份进行请求
		if (localInfoUtil.isLoggedIn()) {
			id = localInfoUtil.getId();
			token = localInfoUtil.getToken();
		}
		// 调用请求返回数据
		return ResponseParser.instance.parseResult(Comment1LaudBean.post(id, token, mark, commentId),
				Comment1LaudBean.class);
	}

	/**
	 * 获取给定评论的回复列表
	 *
	 * @param commentId 评论的索引
	 * @param page 页数
	 * @param size 每页的数据条数
	 *
	 * @return 服务器返回的结果数据
	 */
	@Override
	public ParseResult<Reply1AllBean> listReplies(String commentId, int page, int size) {
		// commentId is sent first and page and size become decimal strings, e.g. page 1 and size
		// 10 give "1" and "10".
		String id = "";
		String token = "";
		// 若本地用户已登录，则id和token为本地用户的，否则置为空
		if (localInfoUtil.isLoggedIn()) {
			id = localInfoUtil.getId();
			token = localInfoUtil.getToken();
		}
		// 调用请求返回数据
		return ResponseParser.instance.parseResult(Reply1AllBean.post(commentId,
				String.valueOf(page),
				String.valueOf(size),
				mark,
				id,
				token),
				Reply1AllBean.class);
	}

	/**
	 * [提供给上层使用] 提交给定评论的回复
	 *
	 * @param commentId 评论的索引
	 * @param content 回复内容
	 *
	 * @return 服务器返回的结果数据
	 */
	@Override
	public ParseResult<Reply1ReleasaeBean> postReply(String commentId, String content) {
		// Same credential fallback as above; this bean takes commentId first, then id, token, mark
		// and content.
		String id = "";
		String token = "";
		if (localInfoUtil.isLoggedIn()) {
			id = localInfoUtil.getId();
			token = localInfoUtil.getToken();
		}
		// 调用请求返回数据
		return ResponseParser.instance.parseResult(Reply1ReleasaeBean.post(commentId,
				id,
				token,
				mark,
				content),
				Reply1ReleasaeBean.class);
	}
}
