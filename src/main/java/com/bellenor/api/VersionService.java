/*
 * Declares loading the newest version information and reading back the loaded result.
 */
package com.bellenor.api;

import com.bellenor.bean.VersionModel;
import com.bellenor.common.ErrorCallback;

public interface VersionService {
	/**
	 * 获取最新版本信息
	 */
	VersionModel getVersion();
	
	/**
	 * 加载当前最新版本信息
	 */
	void loadVersion(ErrorCallback callback);
}
