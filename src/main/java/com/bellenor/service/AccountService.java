/*
 * Declares the account operations the app uses: SMS codes, registration, password and SMS login,
 * password reset and change, profession choice, avatar upload and change, and sign-out. Network
 * calls report through a callback. Cached results, such as the login model and the profession
 * list, are then read through plain getters.
 */
package com.bellenor.service;

import com.bellenor.bean.LoginModel;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.common.ResultCallBack;
import com.bellenor.common.ServiceCallBack;

import java.io.File;
import java.util.List;

public interface AccountService {

    String getLastLoginName();

    String getLastLoginPwd();

    void sendSms(String mobile,ServiceCallBack callBack);

    void registerVerifySms(String mobile,String code,ServiceCallBack callBack);

    void resetPwdVerifySms(String mobile,String code,ServiceCallBack callBack);

    void resetPwd(String mobile,String smsCode,String password,ServiceCallBack callBack);

    void changePwdVerifySms(String code,ServiceCallBack callBack);

    void changePwd(String smsCode,String password ,ServiceCallBack callBack);

    void register(String mobile,String pwd,String code,ServiceCallBack callBack);

    void setProfession(int id,ServiceCallBack callBack);

    void getProfessions(ServiceCallBack callBack);

    void loginPwd(String mobile, String pwd, ServiceCallBack callBack);

    void loginSms(String mobile, String sms, ServiceCallBack callBack);

    void signOut();

    LoginModel getLoginModel();

    /**
     * Returns the list loaded by getProfessions(ServiceCallBack); in the shown implementation it
     * is null until that load succeeds.
     */
    List<ProfessionModel> getProfessions();

    void setOnSignOutListener(OnSignOutListener onSignOutListener);

    void changeAvatar(String avatar,ServiceCallBack callBack);

    void uploadAvatar(File file,ResultCallBack callBack);

    /**
     * Notified after sign-out has cleared local session state.
     */
    interface OnSignOutListener {
        void onSignOut();
    }

}
