/*
 * Declares the account operations: SMS sending and checks, registration, password reset, password
 * and SMS login, sign-out, profession and avatar changes, and image upload. Operations that take a
 * callback report their outcome through it, while the getters return state kept from earlier
 * calls.
 */
package com.bellenor.api;

import com.bellenor.bean.LoginModel;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.TaggedErrorCallback;

import java.io.File;
import java.util.List;

public interface AccountService {
	/**
	 * Registered through setSignOutListener; the implementation calls onSignOut only after the
	 * local session has been cleared.
	 */
	interface SignOutListener {
		void onSignOut();
	}

	void sendSms(String mobile, ErrorCallback callback);

	void verifySms(String mobile, String smsCode, ErrorCallback callback);

	void resetPassword(String mobile, String smsCode, String password,
					   ErrorCallback callback);

	void resetPasswordBySms(String smsCode, String password,
							ErrorCallback callback);

	void verifyResetSms(String smsCode, ErrorCallback callback);

	void verifyMemberResetSms(String mobile, String smsCode,
							  ErrorCallback callback);

	void register(String mobile, String password, String smsCode,
				  ErrorCallback callback);

	void login(String username, String password, ErrorCallback callback);

	void loginBySms(String mobile, String smsCode, ErrorCallback callback);

	void signOut();

	void setSignOutListener(SignOutListener listener);

	LoginModel getLoginModel();

	void loadProfessions(ErrorCallback callback);

	List<ProfessionModel> getProfessions();

	void setProfession(int id, ErrorCallback callback);

	void updateAvatar(String avatar, final ErrorCallback callback);

	void uploadImage(File file, TaggedErrorCallback callback);

	/**
	 * 登录的用户名
	 */
	String getLoginName();

	/**
	 * 登录密码
	 */
	String getLoginPassword();

}
