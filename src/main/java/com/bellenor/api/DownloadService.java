package com.bellenor.api;

import com.bellenor.app.Downloader;
import com.bellenor.bean.CourseModel;
import com.bellenor.bean.DownloadSubjectInfo;
import com.bellenor.db.entity.DownloadInformation;

import java.util.List;
import java.util.Map;

/**
 * 下载视频功能提供
 */
public interface DownloadService {
	/**
	 * 下载相关信息保存到数据库
	 */
	public void saveDownloadInformation(DownloadInformation downloadInformation);


	/**
	 * 从本地数据库读取下载相关信息
	 */
	public Map<Integer, Map<String, Downloader>> getDownloadMap();

	/**
	 * 保存科目对应图片名称 到本地数据库
	 */
	public void saveCourse(int subjectId, CourseModel model);

	/**
	 * 删除下载任务
	 */
	public void deleteDownload(Downloader downloader);

	/**
	 * 更新下载任务对应的数据库记录
	 */
	public void updateDownload(Downloader downloader);

	/**
	 * 从下载列表中获得待下载状态的task
	 */
	public Downloader getSecondaryDownloader();

	/**
	 * 保存下载相关信息到本地数据库
	 */
	public void saveDownload(Downloader downloader);

	/**
	 * 从下载列表中获得正在下载的task
	 */
	public Downloader getPrimaryDownloader();

	/**
	 * 从本地数据库获取已缓存视频的科目相关信息
	 */
	public List<DownloadSubjectInfo> getDownloadSubjects();


}
