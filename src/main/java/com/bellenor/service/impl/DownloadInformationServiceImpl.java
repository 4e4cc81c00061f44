/*
 * Stores download records and course (subject) details through two DAOs, and rebuilds in-memory
 * downloader objects from the stored rows. The add, update and delete methods take the record held
 * by a downloader and skip it when it is null. loadDownloadInformations reads the logged-in
 * account's rows and groups new downloaders by subject id and then by vid. It also keeps the
 * downloaders found with status codes 4858 and 4860 in fields, which the two getters return until
 * the next load. getDownloadSubjectInfo joins per-subject download counts with the stored subject
 * names and images.
 */
package com.bellenor.service.impl;

import android.database.Cursor;

import com.bellenor.app.Downloader;
import com.bellenor.app.BellenorApplication;
import com.bellenor.bean.CourseModel;
import com.bellenor.bean.DownloadSubjectInfo;
import com.bellenor.db.DaoSessionProvider;
import com.bellenor.db.dao.DownloadInformationDao;
import com.bellenor.db.dao.SubjectInformationDao;
import com.bellenor.db.entity.DownloadInformation;
import com.bellenor.db.entity.SubjectInformation;
import com.bellenor.service.DownloadInformationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadInformationServiceImpl implements DownloadInformationService {

	/**
	 * Both fields stay null until loadDownloadInformations finds a row with the matching status,
	 * and a later load clears them first.
	 */
	private Downloader unCompletedDownloader = null;
	private Downloader waitingDownloader = null;

	private DownloadInformationDao dao = null;
	private SubjectInformationDao informationDao = null;

	/**
	 * Both DAOs are fetched once here and reused by every method of this instance.
	 */
	public DownloadInformationServiceImpl() {
		dao = DaoSessionProvider.getInstance()
				.getDownloadInformationDao();
		informationDao = DaoSessionProvider.getInstance()
				.getSubjectInformationDao();
	}

	@Override
	public synchronized void update(Downloader downloader) {
		DownloadInformation downloadInformation = downloader
				.getDownloadInformation();
		if (downloadInformation != null) {
			dao.update(downloadInformation);
		}
	}

	@Override
	public synchronized void delete(Downloader downloader) {
		DownloadInformation downloadInformation = downloader
				.getDownloadInformation();
		delete(downloadInformation);
	}

	@Override
	public synchronized void delete(DownloadInformation downloadInformation) {
		if (downloadInformation != null) {
			dao.delete(downloadInformation);
		}
	}

	@Override
	public synchronized void add(Downloader downloader) {
		DownloadInformation downloadInformation = downloader
				.getDownloadInformation();
		if (downloadInformation != null) {
			dao.insert(downloadInformation);
		}
	}

	@Override
	public Downloader getUnCompletedDownloader() {
		return unCompletedDownloader;
	}

	@Override
	public synchronized Map<Integer, Map<String, Downloader>> loadDownloadInformations() {
		// With no logged-in model there is no account to filter on, so this returns null rather
		// than an empty map, and callers must handle both.
		if (BellenorApplication.getInstance().getLoginModel() == null)
			return null;
		// 加入用户验证
		List<DownloadInformation> downloadInformations = dao
				.queryBuilder()
				.where(DownloadInformationDao.Properties.Account.eq(BellenorApplication.getInstance()
						.getLoginModel().getMobile())).list();
		Map<Integer, Map<String, Downloader>> maps = new HashMap<Integer, Map<String, Downloader>>();
		// These are reset before the scan so that markers from an earlier load do not survive when
		// no current row has those statuses.
		unCompletedDownloader = null;
		waitingDownloader = null;
		if (downloadInformations.isEmpty()) {
			return maps;
		} else {
			for (DownloadInformation information : downloadInformations) {
				Integer key = information.getSubjectId();
				// 初始化downloader
				Downloader downloader = new Downloader();
				downloader.setDownloadInformation(information);
				// Each matching row overwrites the field, so when several rows share status 4858
				// or 4860, the last one in query order is kept.
				if (information.getStatus().intValue() == 4858) {
					unCompletedDownloader = downloader;
				}
				else if(information.getStatus().intValue()==4860)
				{
					waitingDownloader = downloader;
				}
				// The result maps subject id to a map of vid to downloader. For example, rows (3,
				// "a") and (3, "b") give {3: {"a": d1, "b": d2}}. A repeated vid within one
				// subject replaces the earlier downloader.
				if (maps.containsKey(key)) {
					maps.get(key).put(information.getVid(), downloader);
				} else {
					Map<String, Downloader> lists = new HashMap<String, Downloader>();
					lists.put(information.getVid(), downloader);
					maps.put(key, lists);
				}
			}
		}

		return maps;
	}

	@Override
	public synchronized Downloader getWaitingDownloader() {
		return waitingDownloader;
	}

	@Override
	public void addCourseInfo(int id, CourseModel courseModel) {
		List<SubjectInformation> l = informationDao.queryBuilder()
				.where(SubjectInformationDao.Properties.SubjectId.eq(id)).list();
		// Subject id acts as the key: a new row is inserted when none exists, otherwise only the
		// first matching row gets the new image and name.
		if (l.isEmpty()) {
			SubjectInformation s = new SubjectInformation();
			s.setSubjectId(id);
			s.setSubjectImg(courseModel.getCoverImageUrl());
			s.setSubjectName(courseModel.getName());
			informationDao.insert(s);
		} else {
			SubjectInformation info = l.get(0);
			info.setSubjectId(id);
			info.setSubjectImg(courseModel.getCoverImageUrl());
			info.setSubjectName(courseModel.getName());
			informationDao.update(info);
		}
	}

	@Override
	public List<DownloadSubjectInfo> getDownloadSubjectInfo() {
		// The inner query counts this account's download rows per subject. The left join keeps
		// every counted subject even without stored details, and for those the image and name come
		// back null.
		String sql = " select * from (select subject_id,count(*) as count from download_information "
				+ "where account=?"
				+ "  group by subject_id ) a left join subject_information "
				+ "on a.[SUBJECT_ID]= subject_information.[SUBJECT_ID]";
		Cursor cursor = dao.getDatabase().rawQuery(sql, new String[] {
				String.valueOf(BellenorApplication.getInstance().getLoginModel().getMobile()) });
		List<DownloadSubjectInfo> lists = new ArrayList<DownloadSubjectInfo>();
		while (cursor.moveToNext()) {
			DownloadSubjectInfo downloadSubjectInfo = new DownloadSubjectInfo();
			// The id and count are read through the lowercase aliases produced by the inner query.
			int subjectId = cursor.getInt(cursor.getColumnIndex("subject_id"));
			int count = cursor.getInt(cursor.getColumnIndex("count"));

			String img = cursor.getString(cursor
					.getColumnIndex("SUBJECT_IMG"));
			String name = cursor.getString(cursor
					.getColumnIndex("SUBJECT_NAME"));
			downloadSubjectInfo.setSubjectId(subjectId);
			downloadSubjectInfo.setCount(count);
			downloadSubjectInfo.setImg(img);
			downloadSubjectInfo.setName(name);
			lists.add(downloadSubjectInfo);
		}
		// The cursor is closed only after every row has been copied into the list.
		cursor.close();
		return lists;
	}

}
