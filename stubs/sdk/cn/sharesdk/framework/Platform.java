/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served by any registry): a named share
 * target with its ShareParams. share() takes the parameters and answers on the main thread through the
 * listener set with setPlatformActionListener: onComplete with the shared fields, or onError when no
 * parameters are given.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (params == null) {
                    l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("no share params"));
                    return;
                }
                HashMap<String, Object> res = new HashMap<>();
                res.put("shareType", params.getShareType());
                res.put("title", params.getTitle());
                res.put("text", params.getText());
                res.put("url", params.getUrl());
                l.onComplete(Platform.this, ACTION_SHARE, res);
            }
        });
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String site;
        private String siteUrl;
        private String titleUrl;

        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getSite() { return site; }
        public void setSite(String site) { this.site = site; }
        public String getSiteUrl() { return siteUrl; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    }
}
