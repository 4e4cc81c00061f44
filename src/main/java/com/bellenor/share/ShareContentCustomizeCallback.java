/*
 * Callback interface that hands one platform and its ShareParams to onShare.
 */
package com.bellenor.share;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
