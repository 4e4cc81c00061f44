/*
 * Implements account handling over the app's HTTP client. It keeps the current login model in
 * memory and also as JSON in a private "Account" preference file. Network methods report to their
 * callback with null on success or with the error message otherwise. Logins, session refresh and
 * avatar change also replace and persist the login model. On construction a stored model is
 * restored and then refreshed from the server; an unauthorized refresh signs the user out,
 * clearing memory, cookies and the stored model before notifying the sign-out listener.
 */
package com.bellenor.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.BellenorCallback;
import com.bellenor.app.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.FileUploadModel;
import com.bellenor.bean.Link;
import com.bellenor.bean.LoginModel;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.common.ResultCallBack;
import com.bellenor.common.ServiceCallBack;
import com.bellenor.service.AccountService;
import com.bellenor.utils.DesUtil;
import com.bellenor.utils.OkHttpClientManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountServiceImpl implements AccountService {

    /**
     * Null until a login, registration or restore succeeds, and null again after sign-out.
     */
    private LoginModel loginModel;
    /**
     * Cached by getProfessions(ServiceCallBack); once the list is non-empty, later calls skip the
     * request.
     */
    private List<ProfessionModel> professions;
    /**
     * Initialised with the field, so BellenorApplication.getInstance() must already be set when
     * this service is constructed.
     */
    private SharedPreferences preferences= BellenorApplication.getInstance().getSharedPreferences("Account", Context.MODE_PRIVATE);
    private OnSignOutListener onSignOutListener;

    public AccountServiceImpl(){
        // An empty string means no stored session, which leaves loginModel null and skips the
        // refresh.
        String loginModelStr=preferences.getString("LoginModel","");
        if(!TextUtils.isEmpty(loginModelStr)){
            try {
                loginModel=new Gson().fromJson(loginModelStr,LoginModel.class);
                // The restored model is usable at once, and the refresh replaces it when the
                // server answers. This callback ignores the outcome.
                updateLoginModel(new ServiceCallBack() {
                    @Override
                    public void onCall(String error) {
                    }
                });
            }catch (Exception ex){
                // A stored value that Gson cannot parse is wiped and local session state is
                // cleared, with no server request and no listener call.
                setValue("LoginModel","");
                signOutLocal();
            }
        }
    }

    /**
     * Writes one preference of type Integer, String, Boolean or Long, choosing the put method by
     * runtime type. Any other type, including null, commits with nothing changed. commit writes
     * synchronously, so the value is stored when this returns.
     */
    private void setValue(String key,Object value){
        SharedPreferences.Editor editor=preferences.edit();
        if(value instanceof Integer){
            editor.putInt(key, Integer.parseInt(String.valueOf(value)));
        }else if(value instanceof String){
            editor.putString(key, String.valueOf(value));
        }else if(value instanceof Boolean){
            editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(value)));
        }else if(value instanceof Long){
            editor.putLong(key,Long.parseLong(String.valueOf(value)));
        }
        editor.commit();
    }

    @Override
    public String getLastLoginName() {
        return preferences.getString("loginName", "");
    }

    @Override
    public String getLastLoginPwd() {
        // The stored password is DES-encoded by saveLogin. A value that cannot be decoded is
        // cleared from preferences, and an empty string is returned instead.
        String pwd= preferences.getString("loginPwd","");
        if(!TextUtils.isEmpty(pwd)){
            try {
                pwd= DesUtil.decode(pwd, "DES_KEY_PLACEHOLDER");
            }catch (Exception ex){
                pwd="";
                setValue("loginPwd","");
            }
        }
        return pwd;
    }

    /**
     * Skips saving when the user name is empty. If encoding fails, the password is stored as an
     * empty string, so a new name is never left paired with an older saved password.
     */
    private void saveLogin(String user,String pwd){
        if(!TextUtils.isEmpty(user)){
            setValue("loginName",user);
            String pwdDes="";
            try{
                pwdDes= DesUtil.encode(pwd, "DES_KEY_PLACEHOLDER");
            }catch (Exception ex){
                System.out.println(ex);
            }
            setValue("loginPwd", pwdDes);
        }
    }

    /**
     * Fetches the current session. On success it persists and adopts the model before calling back
     * with null.
     */
    public void updateLoginModel(final ServiceCallBack callBack){
        BellenorHttpClient.getAsyn("session", new BellenorCallback<LoginModel>() {
            // Retries share this counter because the same callback object is resubmitted. Starting
            // at 3, a failing request is sent four times in all (counter 3, 2, 1, then 0) before
            // the error is reported.
            int retryCount=3;
            @Override
            public void onResponse(LoginModel response) {
                try {
                    setValue("LoginModel",new Gson().toJson(response));
                }catch (Exception ex){}
                loginModel=response;
                callBack.onCall(null);
            }

            @Override
            public void onError(String msg) {
                // A non-null getUnauthorizedError() ends retrying: the caller gets the message
                // first, and then the full sign-out runs, including the server delete and the
                // listener.
                if(getUnauthorizedError()!=null){
                    callBack.onCall(msg);
                    signOut();
                }else{
                    if(retryCount<1){
                        callBack.onCall(msg);
                    }else {
                        retryCount--;
                        BellenorHttpClient.getAsyn("session", this);
                    }
                }
            }
        });
    }

    @Override
    public void sendSms(String mobile, final ServiceCallBack callBack) {
        BellenorHttpClient.postAsyn("member/send-sms", "mobile=" + mobile, new BellenorCallback<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onCall(null);
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }

    @Override
    public void registerVerifySms(String mobile, String code, final ServiceCallBack callBack) {
        BellenorHttpClient.postAsyn("member/verify", "mobile=" + mobile + "&smsCode=" + code, new BellenorCallback<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onCall(null);
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }

    @Override
    public void resetPwdVerifySms(String mobile, String code, final ServiceCallBack callBack) {
        BellenorHttpClient.postAsyn("member/reset-verify", "mobile=" + mobile + "&smsCode=" + code, new BellenorCallback<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onCall(null);
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }

    @Override
    public void resetPwd(String mobile,String smsCode,String password,final ServiceCallBack callBack){
        // The password is percent-encoded so characters such as & or = in it stay inside its form
        // field.
        BellenorHttpClient.postAsyn("member/reset-password",
                "mobile=" + mobile + "&smsCode=" + smsCode+"&password="+Uri.encode(password), new BellenorCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        callBack.onCall(null);
                    }

                    @Override
                    public void onError(String msg) {
                        callBack.onCall(msg);
                    }
                });
    }

    @Override
    public void changePwdVerifySms(String code, final ServiceCallBack callBack) {
        BellenorHttpClient.postAsyn("user/reset-verify","smsCode="+code,new BellenorCallback<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onCall(null);
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }

    @Override
    public void changePwd(String smsCode, String password, final ServiceCallBack callBack){
        BellenorHttpClient.postAsyn("user/reset-password",
                "smsCode=" + smsCode+"&password="+Uri.encode(password), new BellenorCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        callBack.onCall(null);
                    }

                    @Override
                    public void onError(String msg) {
                        callBack.onCall(msg);
                    }
                });
    }

    @Override
    public void register(String mobile,String pwd,String smsCode,final ServiceCallBack callBack){
        BellenorHttpClient.postAsyn("member/create",
                "mobile=" + mobile + "&smsCode=" + smsCode+"&password="+Uri.encode(pwd), new BellenorCallback<LoginModel>() {
                    @Override
                    public void onError(String msg) {
                        callBack.onCall(msg);
                    }

                    @Override
                    public void onResponse(LoginModel response) {
                        // Here the new model is kept only in memory. Unlike the login paths, it is
                        // not written to preferences and no credentials are saved.
                        loginModel=response;
                        callBack.onCall(null);
                    }
                });
    }

    @Override
    public void setProfession(int id, final ServiceCallBack callBack) {
        BellenorHttpClient.postAsyn("user/set-profession", "id=" + id, new BellenorCallback<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                // The caller's callback is handed to updateLoginModel, so it fires after the
                // session refetch and any of its retries, not directly after this request.
                updateLoginModel(callBack);
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }

    @Override
    public void getProfessions(final ServiceCallBack callBack) {
        // A cached non-empty list answers at once without a request; an empty or null list is
        // fetched again.
        if(professions!=null&&professions.size()>0){
            callBack.onCall(null);
        }else {
            BellenorCallback<BaseResponse<ProfessionModel, Link, MetaModel>> bellenorCallback =  new BellenorCallback<BaseResponse<ProfessionModel, Link, MetaModel>>() {
                // Works like the counter in updateLoginModel but starts at 5, giving six requests
                // in all before the error reaches the caller.
                int loadCount=5;
                @Override
                public void onResponse(BaseResponse<ProfessionModel, Link, MetaModel> response) {
                    // The cache is replaced with the response items. An empty result still counts
                    // as not cached by the check above.
                    professions=response.get_items();
                    callBack.onCall(null);
                }

                @Override
                public void onError(String msg) {
                    if(loadCount<1){
                        callBack.onCall(msg);
                    }else {
                        loadCount--;
                        BellenorHttpClient.getAsyn("profession",this);
                    }
                }
            };
            BellenorHttpClient.getAsyn("profession",bellenorCallback );
        }
    }

    @Override
    public void loginPwd(final String mobile, final String pwd, final ServiceCallBack callBack) {

        BellenorHttpClient.postAsyn("session","mobile="+mobile+"&password="+Uri.encode(pwd),new BellenorCallback<LoginModel>() {
            @Override
            public void onResponse(LoginModel response) {
                loginModel=response;
                try {
                    setValue("LoginModel",new Gson().toJson(response));
                }catch (Exception ex){}
                // The callback runs before the credentials are saved, so getLastLoginName called
                // inside it still returns the previous name.
                callBack.onCall(null);
                saveLogin(mobile,pwd);
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }

    @Override
    public void loginSms(final String mobile, String sms, final ServiceCallBack callBack) {
        BellenorHttpClient.postAsyn("session/sms-login", "mobile=" + mobile + "&smsCode=" + sms, new BellenorCallback<LoginModel>() {
            @Override
            public void onResponse(LoginModel response) {
                loginModel = response;
                try {
                    setValue("LoginModel",new Gson().toJson(response));
                } catch (Exception ex) {
                }
                callBack.onCall(null);
                // SMS login saves the mobile number with an empty password, replacing any stored
                // password.
                saveLogin(mobile, "");
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }

    @Override
    public void signOut() {
        // The server session delete is sent without a callback, and local state is cleared
        // immediately rather than after the server answers.
        BellenorHttpClient.deleteAsyn("session", null);
        signOutLocal();
        // The listener runs last, after the in-memory model, the cookies and the stored model are
        // cleared.
        if(onSignOutListener!=null){
            onSignOutListener.onSignOut();
        }
    }

    /**
     * Clears the in-memory model, the HTTP client's cookie store and the stored model JSON. The
     * saved login name and password are kept, so they survive sign-out.
     */
    private void signOutLocal(){
        loginModel=null;
        OkHttpClientManager.getInstance().getHttpCookieStore().removeAll();
        setValue("LoginModel","");
    }


    @Override
    public LoginModel getLoginModel() {
        return loginModel;
    }

    @Override
    public List<ProfessionModel> getProfessions() {
        return professions;
    }

    @Override
    public void setOnSignOutListener(OnSignOutListener onSignOutListener) {
        this.onSignOutListener=onSignOutListener;
    }

    @Override
    public void changeAvatar(String fileId, final ServiceCallBack callBack) {
        // The given id is sent as the "avatar" field of a PUT. The returned model then replaces
        // and persists the current one, as a login does.
        Map<String,String> map=new HashMap<>();
        map.put("avatar",fileId);
        BellenorHttpClient.putAsyn("user/avatar", map, new BellenorCallback<LoginModel>() {
            @Override
            public void onResponse(LoginModel response) {
                loginModel=response;
                try {
                    setValue("LoginModel",new Gson().toJson(response));
                }catch (Exception ex){}
                callBack.onCall(null);
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }

    @Override
    public void uploadAvatar(File file, final ResultCallBack callBack) {
        BellenorHttpClient.UploadAsyn("image", "upfile", file, null, new BellenorCallback<FileUploadModel>() {
            @Override
            public void onResponse(FileUploadModel response) {
                // A response without a file id counts as failure and reports a fixed message.
                // Otherwise the result is set before onCall, so the callback can read it.
                if (TextUtils.isEmpty(response.getFileId())) {
                    callBack.onCall("上传失败");
                } else {
                    callBack.setResult(response);
                    callBack.onCall(null);
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onCall(msg);
            }
        });
    }
}
