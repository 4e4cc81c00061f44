package com.bellenor.app.net;

// 网络回调接口
@SuppressWarnings("unused")
public interface OnNetDateCallBackListener {
        /**
         * @param tag    请求标签，用于区分
         * @param object 回调信息
         */
        void onNetDataSuccess(String tag, Object object);

        /**
         * @param tag    请求标签，用于区分
         */
        void onNetDataFailed(String tag, String error);
}
