/*
 * Persists and queries download tasks. It loads all tasks grouped into nested maps, adds, updates
 * and deletes single tasks, and picks the next unfinished or waiting one.
 */
package com.bellenor.service;

import com.bellenor.app.Downloader;
import com.bellenor.bean.CourseModel;
import com.bellenor.bean.DownloadSubjectInfo;
import com.bellenor.db.entity.DownloadInformation;

import java.util.List;
import java.util.Map;

public interface DownloadInformationService {

    public Map<Integer,Map<String,Downloader>> loadDownloadInformations();

    public void add(Downloader downloader);

    public void update(Downloader downloader);

    public void delete(Downloader downloader);

    /**
     * Deletes by the stored entity rather than by a live downloader.
     */
    public void delete(DownloadInformation downloader);

    public Downloader getUnCompletedDownloader();

    public Downloader getWaitingDownloader();

    public List<DownloadSubjectInfo> getDownloadSubjectInfo();

    public void addCourseInfo(int subjectId, CourseModel courseModels);
}
