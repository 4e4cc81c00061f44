/*
 * Application object that starts crash reporting, preferences, the database, the download service,
 * sharing, rich text, image loading, the video SDK, emoji data and routing in onCreate, and then
 * holds the shared account service, version model and download service for the rest of the app.
 * Other code reaches it through the static getInstance, which is set at the start of onCreate and
 * cleared in onTerminate, so it is null before startup. The download service arrives later through
 * an asynchronous callback, so getDownLoadService can return null until that callback runs.
 * Signing out goes through the account service, whose listener closes the tracked activities and
 * opens the account screen.
 */
package com.bellenor.app;

import android.app.Application;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.bellenor.api.AccountService;
import com.bellenor.api.impl.AccountServiceImpl;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.bean.LoginModel;
import com.bellenor.bean.VersionModel;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.service.PolyvService;
import com.bellenor.component.ui.activity.AccountActivity;
import com.bellenor.db.DaoSessionProvider;
import com.bellenor.utils.EmojiManager;
import com.bellenor.utils.ImageLoaderUtil;
import com.bellenor.utils.Logger;
import com.bellenor.utils.PolyvHelper;
import com.bellenor.utils.PrefsHelper;
import com.bellenor.widget.richtext.tvrichview.RichText;

public class BellenorApplication extends Application {

    public static final String DESKEY = "YOUR_DES_KEY";

    private AccountService mAccountService;

    private static BellenorApplication mInstance = null;

    private VersionModel mVersionModel;

    private DownLoadService mDownLoadService;

    private boolean isReadCache = true;


    public static BellenorApplication getInstance() {
        return mInstance;
    }


    /**
     * Emoji data loads on a separate thread so startup does not wait for it; the thread reads
     * mInstance, which onCreate assigns before calling this.
     */
    private void initFace() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EmojiManager.getInstance().init(mInstance);
            }
        }).start();
    }

    public AccountService getAccountService() {
        return mAccountService;
    }

    public DownLoadService getDownLoadService() {
        return mDownLoadService;
    }


    /**
     * mAccountService is null until onCreate creates it, so this call needs onCreate to have run
     * first.
     */
    public LoginModel getLoginModel() {
        return this.mAccountService.getLoginModel();
    }

    public VersionModel getVersionModel() {
        return mVersionModel;
    }

    /**
     * The service is handed to the callback rather than returned, so mDownLoadService stays null
     * until DownLoadService invokes onCallback.
     */
    public void loadDownloadService() {
        DownLoadService.launch(this, new DownLoadService.ServiceCallback() {
            @Override
            public void onCallback(DownLoadService downLoadService) {
                setDownloadService(downLoadService);
            }
        });
    }

    public void loginOut() {
        this.mAccountService.signOut();
    }

    /**
     * 当应用启动时申请初始化资源
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Crash reports go to the replacement server when one is set (bellenor.server).
        if (com.bellenor.app.net.XLBHttpConfig.getServer() != null) {
            // The crash endpoint is the configured server with bugly/rqd/async appended, and it is
            // set before initCrashReport runs on the next line.
            CrashReport.setServerUrl(com.bellenor.app.net.XLBHttpConfig.getServer() + "bugly/rqd/async");
        }
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        Logger.logError("CrashReport   " + CrashReport.getAppChannel());
        PrefsHelper.setAppContext(this);
        DaoSessionProvider.init(this);
        /* 下载服务 */
        loadDownloadService();
        /* 初始化分享 SDK */
        ShareSDK.initSDK(getApplicationContext());
        RichText.init(this);
        ImageLoaderUtil.init(this);
        AppExceptionHandler.getInstance().init();
        PolyvHelper.initPolyvSdk(this);
        // Resets the stored video definition to 0 on every app start, overwriting any earlier
        // choice.
        PrefsHelper.getInstance(this).putValue("video_definition", 0);

        initFace();

        mAccountService = new AccountServiceImpl();

        mAccountService.setSignOutListener(new AccountService.SignOutListener() {
            @Override
            public void onSignOut() {
                // On sign out the tracked activities are finished and the account screen is
                // started from getCurrentContext, which BaseActivity clears in onPause and sets
                // again in onResume.
                BaseActivity.finishAll();
                Intent intent = new Intent(BaseActivity.getCurrentContext(), AccountActivity.class);
                BaseActivity.getCurrentContext().startActivity(intent);
                BaseActivity.getCurrentContext().overridePendingTransition(R.anim.common_slide_in_right, R.anim.common_slide_out_left);
            }
        });

        // Router logging and debug mode are switched on only when Constants.DEBUG is set, and
        // before ARouter.init runs below.
        if (Constants.DEBUG) {
            com.alibaba.android.arouter.launcher.ARouter.openLog();
            com.alibaba.android.arouter.launcher.ARouter.openDebug();
        }
        com.bellenor.app.router.RouterCenter.registerRoutes();
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mInstance = null;

        // Android calls onTerminate only in emulated process environments, never on production
        // devices, so this stop is not reached there.
        PolyvSDKClient.getInstance().stopService(getApplicationContext(), PolyvService.class);
    }


    public void setDownloadService(DownLoadService mDownLoadService) {
        this.mDownLoadService = mDownLoadService;
    }

    public void setIsReadCache(boolean isReadCache) {
        this.isReadCache = isReadCache;
    }

    public void setVersionModel(VersionModel versionModel) {
        mVersionModel = versionModel;
    }
}
