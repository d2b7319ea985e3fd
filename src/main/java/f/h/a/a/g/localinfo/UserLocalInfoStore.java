/*
 * Keeps the signed-in user's token, id, name, phone, password and a login flag in a
 * SharedPrefsHelper file named "UserLocalInfo", and also caches the flag in the loggedIn field.
 * isLoggedIn fills that cache from storage, saveLogin writes every value and sets the flag, and
 * logout clears it. The getters check only the cached field, so after construction they return
 * null until isLoggedIn or saveLogin has run.
 */
package f.h.a.a.g.localinfo;

import android.content.Context;

import app.common.SharedPrefsHelper;

import app.futures.core.data.contract.util.UserStore;

/**
 * 用户本地用户信息工具类
 */
public final class UserLocalInfoStore implements UserStore {

	/** 存储本地用户信息的偏好设置 */
	public final SharedPrefsHelper preferences;

	/**
	 * 用于缓存登录状态
	 */
	public boolean loggedIn;

	/**
	 * Constructor.
	 *
	 * @param mContext the context
	 */
	public UserLocalInfoStore(final Context mContext) {
		// 创建偏好设置对象
		preferences = new SharedPrefsHelper(mContext, "UserLocalInfo");
	}

	/** {@inheritDoc} */
	@Override
	public boolean isLoggedIn() {
		// Once the cached flag is true it is trusted and storage is not read again; while it is
		// false, every call re-reads the stored flag.
		if (loggedIn) {
			return true;
		} else {
			// 内存中未登录时从本地偏好读取登录状态
			loggedIn = preferences.getBoolean("UserStatue", false);
			return loggedIn;
		}
	}

	@Override
	public String getId() {
		// A missing key while logged in gives an empty string, while a cleared cache gives null.
		return loggedIn ? preferences.getString("UserId", "") : null;
	}

	@Override
	public String getName() {
		return loggedIn ? preferences.getString("UserName", "") : null;
	}

	@Override
	public String getPassword() {
		return loggedIn ? preferences.getString("UserPassword", "") : null;
	}

	@Override
	public String getToken() {
		return loggedIn ? preferences.getString("UserToken", "") : null;
	}

	@Override
	public String getPhone() {
		return loggedIn ? preferences.getString("UserPhone", "") : null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean saveLogin(final String token, final String id, String name, String phone, final String password) {
		// 更新内存登录状态
		loggedIn = true;
		// 保存用户登录状态级本地信息到偏好存储
		preferences.putBoolean("UserStatue", loggedIn);
		// The flag and all five strings are staged on the same helper and written by one commit
		// below.
		preferences.putString("UserToken", token);
		preferences.putString("UserId", id);
		preferences.putString("UserName", name);
		preferences.putString("UserPhone", phone);
		preferences.putString("UserPassword", password);
		// 提交保存
		preferences.commit();

		// 返回用户登录状态
		return loggedIn;
	}

	/** {@inheritDoc} */
	@Override
	public boolean logout() {
		if (isLoggedIn()) {
			// 更新内存登录状态
			loggedIn = false;
			// 更新本地偏好登录状态
			preferences.putBoolean("UserStatue", loggedIn);
			// Only the flag and the password are cleared; token, id, name and phone stay stored,
			// but the getters hide them while the flag is false.
			preferences.putString("UserPassword", "");
			preferences.commit();
			return true;
		}
		// Also returned when the stored flag was already false, so a second logout reports false.
		return false;
	}

}
