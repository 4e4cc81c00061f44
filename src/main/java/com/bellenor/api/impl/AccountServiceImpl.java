/*
 * Implements the account operations over BellenorHttpClient and keeps the signed-in state in
 * memory and in the "Account" shared preferences. Each request gets an anonymous BellenorCallback
 * whose onResponse casts the parsed result and passes it to handleSuccess. Callers learn of
 * success through onError(null) and of failure through a message. The login model is saved as Gson
 * JSON so the constructor can restore it and refresh it with loadSession, while clearSession wipes
 * it together with the cookie store. The login name and encrypted password are stored apart from
 * the session.
 */
package com.bellenor.api.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bellenor.api.AccountService;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.net.BellenorCallback;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.FileUploadModel;
import com.bellenor.bean.Link;
import com.bellenor.bean.LoginModel;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.TaggedErrorCallback;
import com.bellenor.net.PolyvClient;
import com.bellenor.utils.CryptoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountServiceImpl implements AccountService {
	/**
	 * Holds the keys "LoginModel", "loginName" and "loginPwd"; as a field initializer it is ready
	 * before the constructor body reads it.
	 */
	private SharedPreferences preferences = BellenorApplication.getInstance()
			.getSharedPreferences("Account", Context.MODE_PRIVATE);
	/**
	 * Null when nobody is signed in; set by login, loginBySms, register, updateAvatar and
	 * loadSession, and cleared by clearSession.
	 */
	private LoginModel loginModel;
	private List<ProfessionModel> professions;
	private SignOutListener signOutListener;

	public AccountServiceImpl() {
		// An empty string means no stored session, because clearSession writes "" instead of
		// removing the key.
		String content = preferences.getString("LoginModel", "");
		if (!TextUtils.isEmpty(content)) {
			try {
				Gson gson = new Gson();
				loginModel = gson.fromJson(content, LoginModel.class);
				// The restored model is usable at once; loadSession then refetches it, and the
				// empty callback ignores the outcome. A rejected session is handled inside
				// loadSession by signing out.
				loadSession(new ErrorCallback() {
					@Override
					public void onError(String message) {
					}
				});
			} catch (Exception e) {
				// Reached if any step in the try throws, such as malformed JSON. The stored model
				// and the cookies are both wiped, so the app starts signed out.
				putPreference("LoginModel", "");
				clearSession();
			}
		}
	}

	/**
	 * Picks the editor method by runtime type. Only Integer, String, Boolean and Long are handled,
	 * so any other type, or null, commits an edit that changes nothing.
	 */
	private void putPreference(String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		if (value instanceof Integer) {
			editor.putInt(key, Integer.parseInt(String.valueOf(value)));
		} else if (value instanceof String) {
			editor.putString(key, String.valueOf(value));
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(value)));
		} else if (value instanceof Long) {
			editor.putLong(key, Long.parseLong(String.valueOf(value)));
		}
		// commit writes synchronously, so the value is stored before the caller continues.
		editor.commit();
	}

	/**
	 * Does nothing when the name is empty. If encryption throws, an empty string is stored as the
	 * password, and getLoginPassword returns it without trying to decrypt.
	 */
	private void saveCredentials(String loginName, String password) {
		if (!TextUtils.isEmpty(loginName)) {
			putPreference("loginName", loginName);
			String securePassword = "";
			try {
				securePassword = CryptoUtils.encrypt(password, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER");
			} catch (Exception e) {
				System.out.println(e);
			}
			putPreference("loginPwd", securePassword);
		}
	}

	/**
	 * Only the session is cleared. loginName and loginPwd stay in preferences, so getLoginName and
	 * getLoginPassword still return the last credentials after sign-out.
	 */
	private void clearSession() {
		loginModel = null;
		PolyvClient.getInstance().getCookieStore().removeAll();
		putPreference("LoginModel", "");
	}

	@Override
	public String getLoginName() {
		return preferences.getString("loginName", "");
	}

	@Override
	public void sendSms(String mobile, final ErrorCallback callback) {
		String path = "member/send-sms";
		String parameters = "mobile=" + mobile;
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(String response) {
				// Success carries no data here; the null message alone tells the caller the
				// request went through.
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((String) o);
			}
		});
	}

	@Override
	public void verifySms(String mobile, String smsCode,
			final ErrorCallback callback) {
		String path = "member/verify";
		String parameters = "mobile=" + mobile + "&smsCode=" + smsCode;
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(String response) {
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((String) o);
			}
		});
	}

	@Override
	public void resetPassword(String mobile, String smsCode, String password,
			final ErrorCallback callback) {
		String path = "member/reset-password";
		// Only the password goes through Uri.encode, so characters such as & or = cannot split the
		// form body. For example, "a&b" is sent as "a%26b".
		String parameters = "mobile=" + mobile + "&smsCode=" + smsCode
				+ "&password=" + Uri.encode(password);
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(Boolean response) {
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((Boolean) o);
			}
		});
	}

	@Override
	public void resetPasswordBySms(String smsCode, String password,
			final ErrorCallback callback) {
		String path = "user/reset-password";
		String parameters = "smsCode=" + smsCode + "&password=" + Uri.encode(password);
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(Boolean response) {
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((Boolean) o);
			}
		});
	}

	@Override
	public void verifyResetSms(String smsCode, final ErrorCallback callback) {
		String path = "user/reset-verify";
		String parameters = "smsCode=" + smsCode;
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(String response) {
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((String) o);
			}
		});
	}

	@Override
	public void verifyMemberResetSms(String mobile, String smsCode,
			final ErrorCallback callback) {
		String path = "member/reset-verify";
		String parameters = "mobile=" + mobile + "&smsCode=" + smsCode;
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(String response) {
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((String) o);
			}
		});
	}

	@Override
	public void register(String mobile, String password, String smsCode,
			final ErrorCallback callback) {
		String path = "member/create";
		String parameters = "mobile=" + mobile + "&smsCode=" + smsCode
				+ "&password=" + Uri.encode(password);
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(LoginModel response) {
				// The new account's model is kept only in memory. Unlike login, it is not written
				// to preferences, so a restart does not restore it unless a later call saves it.
				loginModel = response;
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((LoginModel) o);
			}
		});
	}

	@Override
	public void login(final String mobile, final String password, final ErrorCallback callback) {
		String path = "session";
		// The interface's username argument is sent as the mobile field.
		String parameters = "mobile=" + mobile + "&password=" + Uri.encode(password);
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(LoginModel response) {
				loginModel = response;
				try {
					Gson gson = new Gson();
					// Persisted so the constructor can restore the session on the next start. A
					// Gson failure is swallowed, and the login still succeeds in memory.
					putPreference("LoginModel", gson.toJson(loginModel));
				} catch (Exception e) {
				}
				// The caller is notified before saveCredentials runs, so code inside the callback
				// that reads getLoginName or getLoginPassword still sees the previous values.
				callback.onError(null);
				saveCredentials(mobile, password);
			}

			@Override
			public void onError(String message) {
				Log.e("---2--->", message);
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((LoginModel) o);
			}
		});
	}

	@Override
	public void loginBySms(final String mobile, String smsCode, final ErrorCallback callback) {
		String path = "session/sms-login";
		String parameters = "mobile=" + mobile + "&smsCode=" + smsCode;
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(LoginModel response) {
				loginModel = response;
				try {
					Gson gson = new Gson();
					putPreference("LoginModel", gson.toJson(loginModel));
				} catch (Exception e) {
				}
				callback.onError(null);
				// Stores the mobile with an empty password, which replaces any password saved by
				// an earlier password login.
				saveCredentials(mobile, "");
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((LoginModel) o);
			}
		});
	}

	@Override
	public void signOut() {
		// The server-side delete has no callback and is not awaited. Local state is cleared and
		// the listener is notified at once, whatever the delete's outcome.
		BellenorHttpClient.deleteAsyn("session", null);
		clearSession();
		if (signOutListener != null) {
			this.signOutListener.onSignOut();
		}
	}

	@Override
	public void setSignOutListener(
			com.bellenor.api.AccountService.SignOutListener listener) {
		this.signOutListener = listener;
	}

	/**
	 * Refetches the login model and persists it; the constructor and setProfession call it. A
	 * failure is retried by reissuing the request with this same callback object, so the counter
	 * carries across attempts: at most four requests in total.
	 */
	public void loadSession(final ErrorCallback callback) {
		String path = "session";
		BellenorHttpClient.getAsyn(path, new BellenorCallback() {
			int retryCount = 3;

			public void handleSuccess(LoginModel response) {
				try {
					Gson gson = new Gson();
					putPreference("LoginModel", gson.toJson(response));
				} catch (Exception e) {
				}
				loginModel = response;
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				// An unauthorized error is never retried. The caller is told first, then signOut
				// clears local state and fires the sign-out listener.
				if (super.getUnauthorizedError() != null) {
					callback.onError(message);
					signOut();
					return;
				}
				if (retryCount < 1) {
					callback.onError(message);
					return;
				}
				retryCount--;
				BellenorHttpClient.getAsyn("session", this);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((LoginModel) o);
			}
		});
	}

	@Override
	public void updateAvatar(String avatar, final ErrorCallback callback) {
		String path = "user/avatar";
		Map<String, String> param = new HashMap<String, String>();
		param.put("avatar", avatar);
		BellenorHttpClient.putAsyn(path, param, new BellenorCallback() {
			public void handleSuccess(LoginModel response) {
				loginModel = response;
				try {
					Gson gson = new Gson();
					putPreference("LoginModel", gson.toJson(loginModel));
				} catch (Exception e) {
				}
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((LoginModel) o);
			}
		});
	}

	@Override
	public LoginModel getLoginModel() {
		return loginModel;
	}

	@Override
	public void loadProfessions(final ErrorCallback callback) {
		// A non-empty cached list counts as success without any request; a null or empty list is
		// fetched again.
		if (professions != null && professions.size() > 0) {
			callback.onError(null);
			return;
		}
		String path = "profession";
		BellenorHttpClient.getAsyn(path,
				new BellenorCallback() {
					// Every error is retried through the same callback instance, unauthorized ones
					// included, so up to six requests are made before the error reaches the
					// caller.
					int retryCount = 5;

					public void handleSuccess(
							BaseResponse<ProfessionModel, Link, MetaModel> response) {
						// Only the items of the paged response are kept; its links and meta are
						// dropped.
						professions = response.get_items();
						callback.onError(null);
					}

					@Override
					public void onError(String message) {
						if (retryCount < 1) {
							callback.onError(message);
							return;
						}
						retryCount--;
						BellenorHttpClient.getAsyn("profession", this);
					}

					@Override
					public void onResponse(Object o) {
						handleSuccess((BaseResponse) o);
					}
				});
	}

	@Override
	public List<ProfessionModel> getProfessions() {
		return professions;
	}

	@Override
	public void setProfession(int professionId, final ErrorCallback callback) {
		String path = "user/set-profession";
		String parameters = "id=" + professionId;
		BellenorHttpClient.postAsyn(path, parameters, new BellenorCallback() {
			public void handleSuccess(Boolean response) {
				// Success is reported only after loadSession has refetched the login model, so
				// getLoginModel returns the refetched model when the callback fires. A failed
				// refetch reaches the caller as an error even though the profession request
				// succeeded.
				loadSession(callback);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((Boolean) o);
			}
		});
	}

	@Override
	public void uploadImage(File file, final TaggedErrorCallback callback) {
		BellenorHttpClient.UploadAsyn("image", "upfile", file, null,
				new BellenorCallback() {
					public void handleSuccess(FileUploadModel response) {
						String message = null;
						// A response without a file id counts as failure even though the request
						// succeeded. Otherwise the response is attached with setTag before
						// onError(null), so the callback can read it when it fires.
						if (TextUtils.isEmpty(response.getFileId())) {
							message = "上传失败";
						} else {
							callback.setTag(response);
						}
						callback.onError(message);
					}

					@Override
					public void onError(String message) {
						callback.onError(message);
					}

					@Override
					public void onResponse(Object o) {
						handleSuccess((FileUploadModel) o);
					}
				});
	}

	@Override
	public String getLoginPassword() {
		String password = preferences.getString("loginPwd", "");
		if (!TextUtils.isEmpty(password)) {
			try {
				password = CryptoUtils.decrypt(password, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER");
			} catch (Exception e) {
				// A stored value that cannot be decrypted is erased, so later calls return "" at
				// once.
				password = "";
				putPreference("loginPwd", "");
			}
		}
		return password;
	}
}
