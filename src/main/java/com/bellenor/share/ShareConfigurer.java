/*
 * Callback contract for adjusting the share parameters given for one platform.
 */
package com.bellenor.share;

import cn.sharesdk.framework.Platform;

public interface ShareConfigurer {

	void configure(Platform platform, Platform.ShareParams sp) ;

}
