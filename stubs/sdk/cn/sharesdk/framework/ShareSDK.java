/*
 * Stand-in for the ShareSDK 2.x entry point (cn.sharesdk.framework.ShareSDK), which no registry serves:
 * initSDK plus the platform look-ups the app's share panel (com.bellenor.share.ShareDialog) calls.
 * It knows a fixed set of platforms; each takes a share and answers through the listener the code sets.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new LinkedHashMap<>();

    public static synchronized void initSDK(Context ctx) {
        if (platforms.isEmpty()) {
            add(new Platform("Wechat"));
            add(new Platform("WechatMoments"));
            add(new Platform("QQ"));
            add(new SinaWeibo());
        }
    }

    private static void add(Platform platform) {
        platforms.put(platform.getName(), platform);
    }

    public static synchronized Platform[] getPlatformList() {
        return platforms.values().toArray(new Platform[0]);
    }
}
