/*
 * Holds the state of one course screen: the subject model, three paginated lists (periods,
 * learning-case bounds, learning-base bounds) and access flags derived from the subject and the
 * selected period. Each list has a first-page loader, which reads a cached BaseResponse through
 * ObjectCache or fetches one with BellenorHttpClient, and a load-more method that follows the
 * stored next link and appends. loadSubject has to deliver a subject before refreshFlags or the
 * is* getters run, because they dereference it, and the play-message methods read the flags
 * refreshFlags sets. Results come back through ErrorCallback, where onError(null) means success
 * and a string carries an error or message.
 */
package com.bellenor.api.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.bellenor.api.SubjectLivingService;
import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.CourseModel;
import com.bellenor.bean.Href;
import com.bellenor.bean.Link;
import com.bellenor.bean.LivingSubjectModel;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.SubjectLivingBoundModel;
import com.bellenor.bean.SubjectModel;
import com.bellenor.bean.SubjectStatsModel;
import com.bellenor.bean.TapedBean;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.VideoIdProvider;
import com.bellenor.common.VideoUrlProvider;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.net.callback.HttpCallback;
import com.bellenor.utils.CacheHelper;
import com.bellenor.utils.JsonUtils;
import com.bellenor.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses ObjectCache's hasObject, loadObject and saveObject, keyed by CacheHelper.getCacheKey of the
 * request path, and serves the case and base lists through SubjectLivingService.
 */
public class CourseLearningRepository extends ObjectCache implements SubjectLivingService {
    /**
     * getPeriodItems, getLivingBounds and getCachedLivingBounds return these same list objects, so
     * every clear and append made here is seen at once by whoever holds them.
     */
    private List<LivingSubjectModel> periodItems = new ArrayList<>();
    private List<SubjectLivingBoundModel> caseItems = new ArrayList<>();
    private List<SubjectLivingBoundModel> baseItems = new ArrayList<>();
    /**
     * Each next link comes from the latest response for its list; null makes the matching
     * load-more method report the end instead of fetching.
     */
    private Href periodNextLink;
    private Href caseNextLink;
    private Href baseNextLink;
    private SubjectModel subject;
    /**
     * The end-of-list checks compare each meta's totalCount with the size of its list.
     */
    private MetaModel periodMeta;
    private MetaModel caseMeta;
    private MetaModel baseMeta;
    /**
     * These flags are cached by refreshFlags and are not recomputed on their own when subject or
     * selectedPeriod changes.
     */
    private boolean inClass;
    private boolean free;
    private boolean bought;
    private boolean hasAccess;
    private int subjectId;
    private boolean trialActive;
    /**
     * A value above zero counts as a chosen period, and only then can a free subject grant trial
     * access.
     */
    private int selectedPeriod;
    /**
     * Fetched from the download service on the first lookup that finds a service, and then kept.
     */
    private Map<String, Downloader> downloaders;
    private boolean initialized = false;

    /**
     * Fetches one page of periods. With refresh true, the list is emptied and the whole response
     * is cached under key before its items are appended. With refresh false, items are appended
     * and nothing is cached. The next link and meta are always replaced by the response's own.
     */
    private void loadPeriodPage(String postfix, final String key, final ErrorCallback callback, final boolean refresh) {
        BellenorHttpClient.getAsyn(postfix, new HttpCallback<BaseResponse<LivingSubjectModel, Link, MetaModel>>() {
            @Override
            public void onError(String e, Exception ex) {
                // On a network failure the message is passed on and the list, link and meta stay
                // as they were.
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<LivingSubjectModel, Link, MetaModel> livingSubjectItemBaseResponse) {
                if (periodItems.size() > 0 && refresh) {
                    periodItems.clear();
                }
                if (refresh) {
                    saveObject(livingSubjectItemBaseResponse, key);
                }
                periodItems.addAll(livingSubjectItemBaseResponse.get_items());
                periodNextLink = livingSubjectItemBaseResponse.get_links().getNext();
                periodMeta = livingSubjectItemBaseResponse.get_meta();
                callback.onError(null);
            }
        });
    }

    /**
     * Unlike the other two page loaders, this one clears caseItems on every response whatever
     * refresh is, and caches every response, so its result is always the fetched page alone.
     */
    private void loadCasePage(String postfix, final String key, final ErrorCallback callback, final boolean refresh) {
        BellenorHttpClient.getAsyn(postfix, new HttpCallback<BaseResponse<SubjectLivingBoundModel, Link, MetaModel>>() {
            @Override
            public void onError(String e, Exception ex) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<SubjectLivingBoundModel, Link, MetaModel> subjectLivingBoundModelLinkMetaModelBaseResponse) {
                if (caseItems.size() > 0) {
                    caseItems.clear();
                }
                caseItems.addAll(subjectLivingBoundModelLinkMetaModelBaseResponse.get_items());
                caseNextLink = subjectLivingBoundModelLinkMetaModelBaseResponse.get_links().getNext();
                caseMeta = subjectLivingBoundModelLinkMetaModelBaseResponse.get_meta();
                // The caller is told of success before the response is written to the cache.
                callback.onError(null);
                saveObject(subjectLivingBoundModelLinkMetaModelBaseResponse, key);
            }
        });
    }

    /**
     * Same flow as the period loader, except that the response is cached on every success, after
     * the callback.
     */
    private void loadBasePage(String postfix, final String key, final ErrorCallback callback, final boolean refresh) {
        BellenorHttpClient.getAsyn(postfix, new HttpCallback<BaseResponse<SubjectLivingBoundModel, Link, MetaModel>>() {
            @Override
            public void onError(String e, Exception ex) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<SubjectLivingBoundModel, Link, MetaModel> subjectLivingBoundModelLinkMetaModelBaseResponse) {
                if (baseItems.size() > 0 && refresh) {
                    baseItems.clear();
                }
                baseItems.addAll(subjectLivingBoundModelLinkMetaModelBaseResponse.get_items());
                baseNextLink = subjectLivingBoundModelLinkMetaModelBaseResponse.get_links().getNext();
                baseMeta = subjectLivingBoundModelLinkMetaModelBaseResponse.get_meta();
                callback.onError(null);
                saveObject(subjectLivingBoundModelLinkMetaModelBaseResponse, key);
            }
        });
    }

    /**
     * Recomputes the cached flags and needs subject to be non-null. trialActive ends holding
     * isFreeTrial(), and it is set before hasAccess because canWatch reads both bought and
     * trialActive. Example: selectedPeriod 3, is_free 1 and no bought record give trialActive true
     * and hasAccess true; the same subject with selectedPeriod 0 gives hasAccess false.
     */
    private void refreshFlags() {
        trialActive = hasSelectedPeriod();
        inClass = isInClass();
        bought = isBought();
        free = isFree();
        trialActive = isFreeTrial();
        hasAccess = canWatch();
    }

    /**
     * True only when a period is chosen and the subject's is_free is 1.
     */
    private boolean isFreeTrial() {
        return hasSelectedPeriod() && subject.getIs_free() == 1;
    }

    private boolean hasSelectedPeriod() {
        return selectedPeriod > 0;
    }

    /**
     * Returns the Downloader stored under the provider's video id in the service's map for this
     * subject, or null. With no DownLoadService on the application yet, it starts one, whose
     * callback stores it on the application, and returns null, so a later call can find it. The
     * map is looked up once and kept, so it stays tied to the subjectId current at that first
     * lookup. Synchronized so two threads cannot both run the first lookup.
     */
    public synchronized Downloader getDownloader(VideoIdProvider provider) {
        DownLoadService downLoadService = BellenorApplication.getInstance().getDownLoadService();
        if (downLoadService == null) {
            DownLoadService.launch(BellenorApplication.getInstance(), new DownLoadService.ServiceCallback() {
                @Override
                public void onCallback(DownLoadService service) {
                    BellenorApplication.getInstance().setDownloadService(service);
                }
            });
            return null;
        } else {
            if (downloaders == null) {
                downloaders = downLoadService.getOrCreateDownloadMap(subjectId);
            }
            String tag = provider.getVid();
            if (downloaders.containsKey(tag)) {
                return downloaders.get(tag);
            }
            return null;
        }
    }

    /**
     * Returns null when the period may be played, otherwise the reason as user-facing text.
     * Without access, a free subject gives null if bought and an expired-trial message if not, and
     * a paid subject gives a not-enrolled message. With access, playStatus 0 gives a not-started
     * message, and 1 needs class membership unless free. Status 2 needs a record with a non-empty
     * video_url plus the same membership, and any other status gives null.
     */
    public String getPeriodPlayMessage(LivingSubjectModel item) {
        if (!hasAccess) {
            if (free) {
                if (bought) {
                    return null;
                } else {
                    return "当前试听课已过期";
                }
            } else {
                return "尚未报名该课程";
            }
        }
        switch (item.getPlayStatus()) {
            case 0: {
                return "直播尚未开始";
            }
            case 1: {
                if (!inClass && !free) {
                    return "尚未加入班期";
                }
                return null;
            }
            case 2: {
                // The record is checked for null first, so its URL is read only when it exists.
                if (item.getRecord() == null) {
                    return "暂未提供回放";
                }
                if (TextUtils.isEmpty(item.getRecord().getVideo_url())) {
                    return "暂未提供回放";
                }
                if (!inClass && !free) {
                    return "尚未加入班期";
                }
                return null;
            }
            default: {
                break;
            }
        }

        return null;
    }

    /**
     * Uses the same access gate as the period check, then requires class membership unless the
     * subject is free, and then a non-empty video URL; null means playable.
     */
    public String getTapedPlayMessage(TapedBean item) {
        if (!hasAccess) {
            if (free) {
                if (bought) {
                    return null;
                } else {
                    return "当前试听课已过期";
                }
            } else {
                return "尚未报名该课程";
            }
        }
        if (!inClass && !free) {
            return "尚未加入班期";
        } else {
            if (TextUtils.isEmpty(item.getVideo_url())) {
                return "播放地址暂时无效";
            }
        }
        return null;
    }

    /**
     * Has no class-membership check: with access, only an empty URL blocks playback. Without
     * access, it follows the same free, bought and enrolled rules as the other message methods.
     */
    public String getCourseVideoMessage(VideoUrlProvider provider) {
        if (hasAccess) {
            if (TextUtils.isEmpty(provider.getVideo_url())) {
                return "课时暂无法观看";
            }
            return null;

        } else {
            if (free) {
                if (bought) {
                    return null;
                } else {
                    return "当前试听课已过期";
                }
            } else {
                return "尚未报名该课程";
            }
        }
    }

    /**
     * Returns the learning-case list filled by loadLivingBoundsBySubject and loadLivingBounds.
     */
    @Override
    public List<SubjectLivingBoundModel> getLivingBounds() {
        return caseItems;
    }

    /**
     * Flags are recomputed at once, so subject must already be loaded.
     */
    public void setSelectedPeriod(int selectedPeriod) {
        this.selectedPeriod = selectedPeriod;
        refreshFlags();
    }

    /**
     * Stores subjectId, then serves the subject from the cache when a non-null model is stored
     * under the request's key, and returns without a network call. Otherwise it fetches the
     * subject, assigns it, refreshes the flags, reports success and then caches it. Both callback
     * branches behave the same.
     */
    public void loadSubject(int subjectId, final ErrorCallback callback) {
        this.subjectId = subjectId;
        // For subjectId 12 this is "course/12?expand=stats,courseClass", and the cache key is
        // derived from that whole string.
        String postfix = "course/" + subjectId + "?expand=stats,courseClass";
        final String key = CacheHelper.getCacheKey(postfix);
        HttpCallback<SubjectModel> callback1;
        if (hasObject(key)) {
            SubjectModel model = (SubjectModel) loadObject(key);
            if (model != null) {
                subject = model;
                refreshFlags();
                callback.onError(null);
                return;
            }
            callback1 = new HttpCallback<SubjectModel>() {
                @Override
                public void onError(String e, Exception ex) {
                    callback.onError(e);
                }

                @Override
                public void onResponse(SubjectModel subjectModel) {
                    subject = subjectModel;
                    refreshFlags();
                    callback.onError(null);
                    saveObject(subjectModel, key);
                }
            };
        } else {
            callback1 = new HttpCallback<SubjectModel>() {
                @Override
                public void onError(String e, Exception ex) {
                    callback.onError(e);
                }

                @Override
                public void onResponse(SubjectModel subjectModel) {
                    subject = subjectModel;
                    refreshFlags();
                    callback.onError(null);
                    saveObject(subjectModel, key);
                }
            };
        }
        BellenorHttpClient.getAsyn(postfix, callback1);
    }

    /**
     * 加载Case直播列表
     *
     * @param subjectId 专题ID
     * @param callback  回调
     */
    @Override
    public void loadLivingBoundsBySubject(int subjectId, final ErrorCallback callback, boolean refresh) {
        // A refresh always fetches the first learning-case page. Otherwise a cached response
        // replaces caseItems and its link and meta, and only a missing or null cache entry falls
        // through to the network.
        String prefix = "course/learning-case/";
        String postfix = prefix + subjectId;
        final String key = CacheHelper.getCacheKey(postfix);

        if (refresh) {
            loadCasePage(postfix, key, callback, true);
            return;
        } else {
            if (hasObject(key)) {
                BaseResponse<SubjectLivingBoundModel, Link, MetaModel> response = (BaseResponse<SubjectLivingBoundModel, Link, MetaModel>) loadObject(key);
                if (response != null) {
                    if (caseItems.size() > 0) {
                        caseItems.clear();
                    }
                    caseItems.addAll(response.get_items());
                    caseNextLink = response.get_links().getNext();
                    caseMeta = response.get_meta();
                    callback.onError(null);
                    return;
                }
            }
            loadCasePage(postfix, key, callback, true);
        }
    }

    /**
     * The callback receives the storage summary, or the failure text, through onError on the main
     * thread, not null, once the task finishes; buildUseInfo ignores the Integer argument.
     */
    public void computeUseInfo(Context context, ErrorCallback callback) {
        new UseInfoTask(context, callback).execute(new Integer[]{0});
    }

    //保存学习过的课程信息
    public void startLearning(Context context, final ErrorCallback callback, int subjectId) {

        // Posts the subject id as form parameter "id"; the Boolean the server returns is kept for
        // isLearningStarted.
        Map<String, String> params = new HashMap<>();
        params.put("id", subjectId + "");
        BellenorHttpClient.postAsyn("course/start-learning", params, new HttpCallback<Boolean>() {
            @Override
            public void onError(String e, Exception ex) {
                callback.onError(e);

            }

            @Override
            public void onResponse(Boolean aBoolean) {
                learningStarted = aBoolean;
                callback.onError(null);
            }
        });
    }

    /**
     * Stays false until a startLearning response sets it.
     */
    boolean learningStarted;

    public boolean isLearningStarted() {
        return learningStarted;
    }

    /**
     * Appends the next page of case bounds. When no next link is left, it reports the all-loaded
     * message after 2000 ms through a Handler created on the calling thread's Looper, so it must
     * be called from a Looper thread such as the main thread. A null response changes nothing and
     * does not call back.
     */
    @Override
    public void loadLivingBounds(final ErrorCallback callback, boolean refresh) {
        if (caseNextLink == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError("已加载完所有数据");
                }
            }, 2000);

            return;
        }
        BellenorHttpClient.getAsyn(caseNextLink.getHref(), new HttpCallback<BaseResponse<SubjectLivingBoundModel, Link, MetaModel>>() {
            @Override
            public void onError(String e, Exception ex) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<SubjectLivingBoundModel, Link, MetaModel> response) {
                if (response != null) {
                    caseItems.addAll(response.get_items());
                    caseNextLink = response.get_links().getNext();
                    caseMeta = response.get_meta();
                    callback.onError(null);
                }
            }
        }, null, true);
    }

    /**
     * Returns the learning-base list filled by reloadLivingBoundsBySubject and reloadLivingBounds.
     */
    @Override
    public List<SubjectLivingBoundModel> getCachedLivingBounds() {
        return baseItems;
    }

    /**
     * Same flow as loadLivingBoundsBySubject, but for the course/learning-base/ path, the base
     * list and its link and meta.
     */
    @Override
    public void reloadLivingBoundsBySubject(int subjectId, final ErrorCallback callback, boolean refresh) {
        String prefix = "course/learning-base/";
        String postfix = prefix + subjectId;
        final String key = CacheHelper.getCacheKey(postfix);

        if (refresh) {
            loadBasePage(postfix, key, callback, true);
            return;
        } else {
            if (hasObject(key)) {
                BaseResponse<SubjectLivingBoundModel, Link, MetaModel> response = (BaseResponse<SubjectLivingBoundModel, Link, MetaModel>) loadObject(key);
                if (response != null) {
                    if (baseItems.size() > 0) {
                        baseItems.clear();
                    }
                    baseItems.addAll(response.get_items());
                    baseNextLink = response.get_links().getNext();
                    baseMeta = response.get_meta();
                    callback.onError(null);
                    return;
                }
            }
            loadBasePage(postfix, key, callback, true);
        }
    }

    /**
     * The base-list counterpart of loadLivingBounds, with the same delayed end message and the
     * same Looper requirement.
     */
    @Override
    public void reloadLivingBounds(final ErrorCallback callback, boolean refresh) {
        if (baseNextLink == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError("已加载完所有数据");
                }
            }, 2000);

            return;
        }
        BellenorHttpClient.getAsyn(baseNextLink.getHref(), new HttpCallback<BaseResponse<SubjectLivingBoundModel, Link, MetaModel>>() {
            @Override
            public void onError(String e, Exception ex) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<SubjectLivingBoundModel, Link, MetaModel> response) {
                if (response != null) {
                    baseItems.addAll(response.get_items());
                    baseNextLink = response.get_links().getNext();
                    baseMeta = response.get_meta();
                    callback.onError(null);
                }
            }
        }, null, true);
    }

    /**
     * 加载直播课列表
     *
     * @param subjectId 专题ID
     * @param callback  回调
     */
    public void loadPeriods(final int subjectId, final ErrorCallback callback, boolean refresh) {
        // Same cache-or-network flow for the course/period/ path; a cache hit replaces
        // periodItems, periodNextLink and periodMeta.
        String prefix = "course/period/";
        String postfix = prefix + subjectId;
        final String key = CacheHelper.getCacheKey(postfix);

        if (refresh) {
            loadPeriodPage(postfix, key, callback, true);
            return;
        } else {
            if (hasObject(key)) {
                BaseResponse<LivingSubjectModel, Link, MetaModel> response = (BaseResponse<LivingSubjectModel, Link, MetaModel>) loadObject(key);
         Log.e("=-=-=-=>0", JsonUtils.toJson(response));
                if (response != null) {
                    if (periodItems.size() > 0) {
                        periodItems.clear();
                    }
                    periodItems.addAll(response.get_items());
                    periodNextLink = response.get_links().getNext();
                    periodMeta = response.get_meta();
                    callback.onError(null);
                    return;
                }
            }
            loadPeriodPage(postfix, key, callback, true);
        }
    }

    /**
     * Appends the next page of periods, or reports the all-loaded message after 2000 ms when no
     * next link is left.
     */
    public void loadMorePeriods(final ErrorCallback callback, boolean refresh) {
        if (periodNextLink == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError("已加载完所有数据");
                }
            }, 2000);

            return;
        }
        BellenorHttpClient.getAsyn(periodNextLink.getHref(), new HttpCallback<BaseResponse<LivingSubjectModel, Link, MetaModel>>() {
            @Override
            public void onError(String e, Exception ex) {
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<LivingSubjectModel, Link, MetaModel> response) {
                if (response != null) {
                    periodItems.addAll(response.get_items());
                    periodNextLink = response.get_links().getNext();
                    periodMeta = response.get_meta();
                    callback.onError(null);
                }
            }
        }, null, true);
    }


    /**
     * True when the case list is at its end: there is no next link, or meta's totalCount equals
     * the number of items held. Example: totalCount 20 with 20 items gives true even while a link
     * exists; 20 with 10 items and a link gives false.
     */
    @Override
    public boolean hasLivingBounds() {
        return caseNextLink == null || (caseMeta != null && caseMeta.getTotalCount() == caseItems.size());
    }

    /**
     * The same end-of-list test applied to the base list, its link and its meta.
     */
    @Override
    public boolean isLivingEnabled() {
        return baseNextLink == null || (baseMeta != null && baseMeta.getTotalCount() == baseItems.size());
    }


    public SubjectModel getSubject() {
        return subject;
    }

    public List<LivingSubjectModel> getPeriodItems() {
        return periodItems;
    }

    /**
     * Dereferences subject, so it is only valid after loadSubject has delivered one.
     */
    public CourseModel getCourse() {
        return subject.getCourse();
    }

    public SubjectStatsModel getStats() {
        return subject.getStats();
    }

    /**
     * Gives a loading message while subject is null. Once the subject is loaded, it gives an empty
     * string when the subject is free or bought, and a not-enrolled message otherwise.
     */
    public String getSubjectStatusText() {
        if (subject != null) {
            if (isFree() || isBought()) {
                return "";
            } else {
                return "尚未报名该课程";
            }
        }
        return "数据加载中";
    }

    /**
     * The same end test for periods: no next link, or totalCount equal to the number of periods
     * held.
     */
    public boolean isPeriodsEnd() {
        return periodNextLink == null || (periodMeta != null && periodMeta.getTotalCount() == periodItems.size());
    }

    public int getSubjectId() {
        return subjectId;
    }

    /**
     * Membership means the subject's inClass value is exactly 1.
     */
    public boolean isInClass() {
        return subject.getInClass() == 1;
    }

    public boolean isFree() {
        return subject.getIs_free() == 1;
    }

    /**
     * Any non-null bought record counts as purchased.
     */
    public boolean isBought() {
        return subject.getBought() != null;
    }

    /**
     * Reads the cached fields, so it reflects the last refreshFlags call rather than the current
     * subject.
     */
    public boolean canWatch() {
        return bought || trialActive;
    }

    /**
     * Computes on a background thread the size of the Polyv SDK download directory and the free
     * storage, fills both into the use_info string resource, and delivers the text on the main
     * thread.
     */
    public static class UseInfoTask extends AsyncTask {
        private Context context;
        private ErrorCallback callback;

        public UseInfoTask(Context context, ErrorCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        protected String buildUseInfo(Integer... integers) {
            String resFormat = context.getString(R.string.use_info);
            File sdcard = new File(PolyvSDKClient.getInstance().getDownloadDir().getPath());
            try {
                String sdcardSize = StorageUtil.formatSize(StorageUtil.getDirSize(sdcard));
                String freeSize = StorageUtil.formatSize(StorageUtil.getAvailableStorage());
                // The format receives the downloaded size first and the free space second, so the
                // resource's placeholders must expect that order.
                return String.format(resFormat, sdcardSize, freeSize);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the size calculations gives a fixed failure text instead of
                // propagating.
                return "获取文件大小失败";
            }
        }

        protected void deliverResult(String result) {
            // The result goes out through onError even on success, so the callback's argument here
            // is the display text.
            callback.onError(result);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast relies on execute being given an Integer[], as computeUseInfo does.
            return buildUseInfo((Integer[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResult((String) o);
        }
    }
}
