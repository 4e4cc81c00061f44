/*
 * Pairs a video SDK downloader with its stored download record and a list of listener models, so
 * one download can be tracked as a unit. compareTo acts only as a match test on the records: it
 * yields 0 when type, item id, subject id and account match, and 1 otherwise, never a negative
 * value. The nested interface declares callbacks for start, stop, error, progress and completion.
 */
package com.bellenor.app;

import com.easefun.polyvsdk.PolyvDownloader;
import com.bellenor.bean.DownloadListenerModel;
import com.bellenor.db.entity.DownloadInformation;

import java.util.List;

public class Downloader implements Comparable<Downloader> {

    private PolyvDownloader polyvDownloader;
    private DownloadInformation downloadInformation;
    private List<DownloadListenerModel> mDownloadListenerModel;

    /**
     * 返回 0 表示两者的下载信息一致（或任一方没有下载信息），否则返回 1
     *
     * @param other 要比较的下载器
     * @return 0 或 1
     */
    @Override
    public int compareTo(Downloader other) {

        DownloadInformation old = other.getDownloadInformation();
        DownloadInformation news = getDownloadInformation();

        // A missing record on either side counts as a match, so two downloaders without records
        // compare as 0.
        if (old == null) return 0;
        if (news == null) return 0;

        // Example: records with the same type, item and subject but different accounts give 1.
        return (java.util.Objects.equals(old.getType(), news.getType())
                && java.util.Objects.equals(old.getItemId(), news.getItemId())
                && java.util.Objects.equals(old.getSubjectId(), news.getSubjectId())
                && old.getAccount().equals(news.getAccount()) ? 0 : 1);

    }

    public DownloadInformation getDownloadInformation() {
        return downloadInformation;

    }

    public void setDownloadInformation(DownloadInformation downloadInformation) {

        if (this.downloadInformation != null)
            this.downloadInformation = null;

        this.downloadInformation = downloadInformation;
    }

    /**
     * The previous list is cleared before it is replaced, which also empties it for any other
     * holder; passing in the list already held leaves it empty.
     */
    public void setListener(List<DownloadListenerModel> downloadListenerModel) {
        if (mDownloadListenerModel != null) {
            mDownloadListenerModel.clear();
            mDownloadListenerModel = null;
        }

        mDownloadListenerModel = downloadListenerModel;
    }

    public List<DownloadListenerModel> getListener() {
        return mDownloadListenerModel;
    }

    public PolyvDownloader getPolyvDownloader() {
        return polyvDownloader;
    }

    public void setPolyvDownloader(PolyvDownloader polyvDownloader) {
        this.polyvDownloader = polyvDownloader;
    }

    /**
     * 下载状态监听
     */
    public interface DownloadStatusListener {
        void onStart();

        void onStop(int position);

        void onError(String msg);

        void onInfomation(long current, long max);

        void onSeccuss();
    }
}
