package com.bellenor.bean;

import com.bellenor.common.IDownloadBean;
import com.bellenor.common.VideoIdProvider;
import com.bellenor.utils.PolyvHelper;

import java.io.Serializable;

/**
 * A scheduled period of a course class: playStatus 0 not started, 1 live, 2 past (replay in
 * record). Its downloads are keyed by the video id of the replay.
 */
public class LivingSubjectModel implements Serializable, VideoIdProvider, IDownloadBean {
    private int id;
    /**
     * 0 is not started, 1 is live and 2 is past; only a past period has a record to replay.
     */
    private int playStatus;
    private long start_time;
    private Record record;
    private LivingPeriodModel period;

    public int getId() {
        return id;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public long getStart_time() {
        return start_time;
    }

    public Record getRecord() {
        return record;
    }

    public LivingPeriodModel getPeriod() {
        return period;
    }

    @Override
    public String getVid() {
        // Null until a replay exists; the id comes from the replay URL and is also the key of its
        // downloads.
        return record == null ? null : PolyvHelper.extractVideoId(record.getVideo_url());
    }

    /**
     * The replay of a past live period.
     */
    public static class Record implements Serializable {
        private String video_url;

        public String getVideo_url() {
            return video_url;
        }
    }
}
