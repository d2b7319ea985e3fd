/*
 * Handles account requests: login, registration, password reset, verification codes and reading or
 * editing the profile, all tagged with mark. login, fetchUserInfo and updateUserInfo copy the
 * returned user data into the shared UserStore through saveLogin, which is how the other APIs
 * later get the token and id. register, resetPassword and sendVerificationCode only return the
 * parsed result. updateUserInfo needs an earlier saveLogin to have stored the password, because it
 * re-saves the password it reads from the store.
 */
package f.h.a.a.g.localinfo.api;

import com.valnerix.yjw.futuresguess.entity.bean.one.User1InfoBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1InfoModifyBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1LoginBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1PasswordForgetBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1RegisteredBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.VerificationCode1Bean;

import app.common.ResponseParser;
import app.common.ResponseParser.ParseResult;

import app.futures.core.data.contract.util.UserRepository;
import app.futures.core.data.contract.util.UserStore;

/**
 * 用户账户相关工具类，包括登录、注册、获取验证码、找回密码
 */
public final class UserApi implements UserRepository {

	/** 应用的标识 */
	public final String mark;

	/** 本地用户存储信息管理的工具 */
	public final UserStore localInfoUtil;

	/**
	 * 构造方法
	 *
	 * @param localInfoUtil 用户本地信息存储接口
	 */
	public UserApi(final String mark, UserStore localInfoUtil) {
		this.mark = mark;
		this.localInfoUtil = localInfoUtil;
	}

	/** {@inheritDoc} */
	@Override
	public ParseResult<User1LoginBean> login(String phone, String password) {
		// 执行登录请求
		final ParseResult<User1LoginBean> parseResult = ResponseParser.instance.parseResult(User1LoginBean.post(phone, password, mark),
		                                                                                User1LoginBean.class);

		// A non-null body is treated as a successful login, and its nested data supplies token,
		// id, name and phone, with the id turned into a String by String.valueOf.
		User1LoginBean body = parseResult.getData();
		if (body != null) {
			// 保存用户信息到用户本地存储接口
			localInfoUtil.saveLogin(body.getData().getToken(),       // 用户的Token
			                        String.valueOf(body.getData().getId()), // 用户的id
			                        body.getData().getName(),        // 用户名
			                        body.getData().getPhone(),       // 登录的手机号
			                        password);                       // 相应的密码
		}
		// The full ParseResult is returned whether or not anything was saved, so callers check it
		// for errors.
		return parseResult;
	}

	/**
	 * [提供给上层使用] 注册账号
	 *
	 * @param phone the phone number
	 * @param password the password of the account
	 * @param verificationCode the verification code that is sent to the phone by SMS
	 * @param fcode the invitation code to verifying the agency
	 *
	 * @return the parsed result of registering
	 */
	public final ParseResult<User1RegisteredBean> register(String phone, String password, String verificationCode, String fcode) {
		// Nothing is saved locally on registration; the store is filled only by a later login.
		return ResponseParser.instance.parseResult(User1RegisteredBean.post(phone, password, verificationCode, mark, fcode),
				User1RegisteredBean.class);
	}

	/** {@inheritDoc} */
	@Override
	public ParseResult<User1PasswordForgetBean> resetPassword(String phone, String password, String verificationCode) {
		return ResponseParser.instance.parseResult(User1PasswordForgetBean.post(phone, password, verificationCode, mark),
		                                       User1PasswordForgetBean.class);
	}

	/**
	 * 获取用户信息
	 *
	 * @return 用户信息对象，为null时可能本地用户还未登录或者用户信息获取失败
	 */
	@Override
	public User1InfoBean fetchUserInfo() {
		// Token and id are read straight from the store without an isLoggedIn call; with
		// UserLocalInfoStore they are null until its cached flag is set.
		User1InfoBean data = ResponseParser.parseBody(User1InfoBean.post(localInfoUtil.getToken(),
		                                                                 localInfoUtil.getId(),
		                                                                 mark),
		                                              User1InfoBean.class);
		if (data != null) {
			User1InfoBean.DataBean userData = data.getData();
			// The server's reply replaces every stored field, including the password taken from
			// getPwd.
			localInfoUtil.saveLogin(userData.getToken(),
			                        String.valueOf(userData.getId()),
			                        userData.getName(),
			                        userData.getPhone(),
			                        userData.getPwd());
		}
		return data;
	}

	/**
	 * 修改用户信息，修改成功时以返回的新数据更新用户本地信息
	 */
	@Override
	public boolean updateUserInfo(String name, char sex, int year, int month, int day) {
		// 格式化性别参数
		final String mSex = (sex == '男' || sex == '女') ? String.valueOf(sex) : "";
		// 格式化出生年月日，年份非0、月份在1到12之间且日在1到31之间时才生效
		final String mBirthday = (year != 0) && ((1 <= month) && (12 >= month)) && ((1 <= day) && (31 >= day)) ? (year + "-" + month + "-" + day) : "";
		// 发起请求
		User1InfoModifyBean data = ResponseParser.parseBody(User1InfoModifyBean.post(localInfoUtil.getToken(),  // Token
		                                                                             localInfoUtil.getId(),     // User Id
		                                                                             mark,                      // Mark
		                                                                             name,                      // New Name
		                                                                             mSex,                      // New Sex
		                                                                             mBirthday),                // New Birthday
		                                                    User1InfoModifyBean.class);
		boolean result = false;
		if (data != null) {
			User1InfoModifyBean.DataBean userData = data.getData();
			// The password argument is evaluated before saveLogin runs, so the previously stored
			// password is written back unchanged beside the new profile data.
			localInfoUtil.saveLogin(userData.getToken(),        // New "Token"
			                        String.valueOf(userData.getId()), // New "User Id"
			                        userData.getName(),         // New "Name"
			                        userData.getPhone(),        // New "Phone"
			                        localInfoUtil.getPassword());
			// True means the reply parsed, and by this point the store has already been updated.
			result = true;
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public ParseResult<VerificationCode1Bean> sendVerificationCode(String phone, boolean isRegister) {
		// The purpose is sent as "2" for a registration code and "1" for any other.
		return ResponseParser.instance.parseResult(VerificationCode1Bean.post(phone, this.mark, isRegister ? "2" : "1"),
		                                       VerificationCode1Bean.class);
	}
}
