/*
 * Declares the account calls: logging in, resetting a password with a verification code, reading
 * and updating the profile, and sending a code. isRegister tells sendVerificationCode whether the
 * code is meant for registering.
 */
package app.futures.core.data.contract.util;

import app.common.ResponseParser.ParseResult;

import com.valnerix.yjw.futuresguess.entity.bean.one.User1InfoBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1LoginBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.User1PasswordForgetBean;
import com.valnerix.yjw.futuresguess.entity.bean.one.VerificationCode1Bean;

/**
 * The user's account on the server.
 */
public interface UserRepository {
    ParseResult<User1LoginBean> login(String phone, String password);

    ParseResult<User1PasswordForgetBean> resetPassword(String phone, String password, String verificationCode);

    User1InfoBean fetchUserInfo();

    /**
     * The birth date is passed as separate year, month and day ints and the sex as one char. The
     * answer is a plain boolean rather than a ParseResult.
     */
    boolean updateUserInfo(String name, char sex, int year, int month, int day);

    ParseResult<VerificationCode1Bean> sendVerificationCode(String phone, boolean isRegister);
}
