/*
 * Persists video download records and subject display data through the generated DAOs, and
 * rebuilds the in-memory download table from them. getDownloadMap loads the signed-in account's
 * records, wraps each in a new Downloader and groups them by subject id and then by vid. In the
 * same pass it picks the primary and secondary downloaders by status code, which the two getters
 * return until the next rebuild. Writes use the DownloadInformation held by each Downloader. Six
 * methods lock the instance, including getDownloadMap and every download-record write.
 */
package com.bellenor.api.impl;

import android.database.Cursor;

import com.bellenor.api.DownloadService;
import com.bellenor.app.Downloader;
import com.bellenor.app.BellenorApplication;
import com.bellenor.bean.CourseModel;
import com.bellenor.bean.DownloadSubjectInfo;
import com.bellenor.db.DaoSessionProvider;
import com.bellenor.db.dao.DownloadInformationDao;
import com.bellenor.db.dao.SubjectInformationDao;
import com.bellenor.db.entity.DownloadInformation;
import com.bellenor.db.entity.SubjectInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadServiceImpl implements DownloadService {

    /**
     * Set only by getDownloadMap, to the last record there with status 4858; null before the first
     * rebuild or when no record has that status.
     */
    private Downloader primaryDownloader = null;
    /**
     * Same as above, for status 4860.
     */
    private Downloader secondaryDownloader = null;
    /**
     * Both DAOs come from the shared session provider when the service is constructed.
     */
    private DownloadInformationDao downloadInformationDao = DaoSessionProvider.getInstance().getDownloadInformationDao();
    private SubjectInformationDao subjectInformationDao = DaoSessionProvider.getInstance().getSubjectInformationDao();

    //获得正在下载的downloader
    @Override
    public Downloader getPrimaryDownloader() {
        return primaryDownloader;
    }

    //下载subjectImg名称保存到本地数据库
    @Override
    public void saveCourse(int subjectId, CourseModel course) {
        // If several rows share the subject id, only the first is updated.
        List<SubjectInformation> subjectInformation = subjectInformationDao.queryBuilder().where(SubjectInformationDao.Properties.SubjectId.eq(subjectId)).list();
        if (subjectInformation.isEmpty()) {
            SubjectInformation subjectInformation1 = new SubjectInformation();
            subjectInformation1.setSubjectId(subjectId);
            subjectInformation1.setSubjectImg(course.getCoverImageUrl());
            subjectInformation1.setSubjectName(course.getName());
            //往数据库插入记录
            subjectInformationDao.insert(subjectInformation1);
        } else {
            // Re-setting the id on a row found by that id changes nothing; the image URL and name
            // are refreshed from the course.
            SubjectInformation subjectInformation1 = subjectInformation.get(0);
            subjectInformation1.setSubjectId(subjectId);
            subjectInformation1.setSubjectImg(course.getCoverImageUrl());
            subjectInformation1.setSubjectName(course.getName());
            //从数据库修改记录
            subjectInformationDao.update(subjectInformation1);
        }

    }

    //删除本地数据库中对应的记录
    @Override
    public synchronized void deleteDownload(Downloader downloader) {
        // A Downloader without a DownloadInformation is skipped. The map returned earlier by
        // getDownloadMap is not touched either way.
        DownloadInformation downloadInformation = downloader.getDownloadInformation();
        if (downloadInformation != null) {
            downloadInformationDao.delete(downloadInformation);
        }
    }

    //更新本地数据库 downloader对应的DownloadInformation
    @Override
    public synchronized void saveDownloadInformation(DownloadInformation downloadInformation) {
        if (downloadInformation != null) {
            // insertOrReplace adds the row or overwrites the one with the same key, so it serves
            // new and existing records alike; null is ignored.
            downloadInformationDao.insertOrReplace(downloadInformation);
        }
    }


    //从数据库中获得下载相关内容
    @Override
    public synchronized Map<Integer, Map<String, Downloader>> getDownloadMap() {
        // Returns null rather than an empty map when nobody is signed in, so callers must check
        // for it.
        if (BellenorApplication.getInstance().getLoginModel() == null) {
            return null;
        }
        // Records are matched by the account column against the signed-in mobile, so each account
        // sees only its own downloads.
        List<DownloadInformation> list = downloadInformationDao.queryBuilder().where(DownloadInformationDao.Properties.Account.eq(BellenorApplication.getInstance().getLoginModel().getMobile())).list();


        Map<Integer, Map<String, Downloader>> courses = new HashMap<>();
        // Reset before the loop, so picks from an earlier rebuild do not survive when no record
        // has those statuses now.
        primaryDownloader = null;
        secondaryDownloader = null;
        for (final DownloadInformation downloadInformation : list) {

            Integer subjectId = downloadInformation.getSubjectId();

            final Downloader downloader = new Downloader();
            downloader.setDownloadInformation(downloadInformation);

            // 按下载状态码记下当前和待下载的 downloader
            if (downloadInformation.getStatus() == 4858) {
                // When several records share a status, the later one in query order wins.
                primaryDownloader = downloader;
            } else if (downloadInformation.getStatus() == 4860) {
                secondaryDownloader = downloader;
            }

            // For example, records (subject 7, vid a), (7, b) and (9, c) give {7: {a, b}, 9: {c}}.
            // A repeated vid within one subject replaces the earlier Downloader.
            if (courses.containsKey(subjectId)) {
                courses.get(subjectId).put(downloadInformation.getVid(), downloader);
            } else {
                Map<String, Downloader> c;
                c = new HashMap<String, Downloader>();
                c.put(downloadInformation.getVid(), downloader);

                courses.put(subjectId, c);
            }
        }
        return courses;
    }

    //更新数据库中 downloader对应的下载信息
    @Override
    public synchronized void updateDownload(Downloader downloader) {
        DownloadInformation downloadInformation = downloader.getDownloadInformation();
        if (downloadInformation != null) {
            // update only changes a row that is already stored; use saveDownloadInformation for a
            // record that may be new.
            downloadInformationDao.update(downloadInformation);
        }
    }

    //获得正在等待的downloader
    @Override
    public synchronized Downloader getSecondaryDownloader() {
        return secondaryDownloader;
    }

    //下载相关信息保存到数据库
    @Override
    public synchronized void saveDownload(Downloader downloader) {
        // Calling the synchronized saveDownloadInformation while this method holds the same lock
        // is fine, because Java monitors are reentrant.
        saveDownloadInformation(downloader.getDownloadInformation());
    }

    //从本地数据库中获得下载课程备份信息
    @Override
    public List<DownloadSubjectInfo> getDownloadSubjects() {
        // The inner query counts this account's records per subject. The left join then adds the
        // image and name from subject_information, which come back null for subjects that
        // saveCourse never stored.
        String sql = " select * from (select subject_id,count(*) as count from download_information where account=?  group by subject_id ) a left join subject_information on a.[SUBJECT_ID]= subject_information.[SUBJECT_ID]";
        String mobile = BellenorApplication.getInstance().getLoginModel().getMobile();
        Cursor cursor = downloadInformationDao.getDatabase().rawQuery(sql, new String[]{String.valueOf(mobile)});
        List<DownloadSubjectInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadSubjectInfo info = new DownloadSubjectInfo();
            int subjectId = cursor.getInt(cursor.getColumnIndex("subject_id"));
            int count = cursor.getInt(cursor.getColumnIndex("count"));
            String subjectImg = cursor.getString(cursor.getColumnIndex("SUBJECT_IMG"));
            String subjectName = cursor.getString(cursor.getColumnIndex("SUBJECT_NAME"));
            info.setSubjectId(subjectId);
            info.setCount(count);
            info.setImg(subjectImg);
            info.setName(subjectName);
            list.add(info);
        }
        // Every row has been copied into plain DownloadSubjectInfo objects by now, so the returned
        // list stays usable after the cursor is closed.
        cursor.close();
        return list;
    }


}
