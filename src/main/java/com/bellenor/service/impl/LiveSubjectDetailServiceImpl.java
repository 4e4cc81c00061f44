/*
 * Loads one course's details and three paged lists for it from the HTTP API: live sessions,
 * learning cases and knowledge points. Each list is kept in instance fields together with its
 * next-page link and paging metadata. A first-page load reads a serialized copy from a cache file
 * named by the MD5 of the request path, unless a refresh is asked for. It goes to the network when
 * no usable copy exists, while next-page loads always go to the network and append. Flags derived
 * from the course model and freeDay drive the validation methods, which return a user-facing
 * reason or null; loaders report null on success, or an error text.
 */
package com.bellenor.service.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.BellenorHttpClient;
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
import com.bellenor.common.IDownloadBean;
import com.bellenor.common.IVideoPlayBean;
import com.bellenor.common.ServiceCallBack;
import com.bellenor.service.LiveSubjectDetailService;
import com.bellenor.utils.EncryptionMD5Util;
import com.bellenor.utils.FileUtil;
import com.bellenor.utils.OkHttpClientManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveSubjectDetailServiceImpl extends BaseServiceImpl implements LiveSubjectDetailService {
    /**
     * Course detail set by loadSubjectInformation; the course and stats getters and the flag
     * derivation dereference it, so they need a prior successful load.
     */
    private SubjectModel subjectModel = null;
    /**
     * Next-page links for the three paged lists; null means the server gave no further page, which
     * the NextPage methods and the load-complete checks treat as the end.
     */
    private Href livingListnextHref;
    private Href subjectCasebaseNextHref;
    private Href subjectKnowledgePointNextHref;
    /**
     * Downloads for the current course keyed by video id, fetched on the first checkSubjectExists
     * call and not fetched again afterwards.
     */
    private Map<String, Downloader> downloadInfomations;
    /**
     * Course id from the last loadSubjectInformation call; it also picks which download map
     * checkSubjectExists fetches.
     */
    private int id;
    /**
     * Result of the last loadAudition request.
     */
    boolean isAudition;
    private boolean loadingService = false;
    /**
     * Accumulated items of the paged lists; first-page loads replace them and next-page loads
     * append. Getters return these live lists, not copies.
     */
    private List<LivingSubjectModel> LivingSubjectModels = new ArrayList<>();
    private List<SubjectLivingBoundModel> SubjectCasebaseList = new ArrayList<>();
    private List<SubjectLivingBoundModel> SubjectKnowledgePointList = new ArrayList<>();

    /**
     * Paging metadata from the latest response of each list; its total count is compared with the
     * list size to decide completion.
     */
    private MetaModel subjectLivingListMetaModel;
    private MetaModel subjectCaseBaseListMetaModel;
    private MetaModel subjectKnowledgePointListMetaModel;
    /**
     * Flags cached by initSubjectValidateFlag, so the validation methods read these fields instead
     * of subjectModel.
     */
    private boolean isInClass;
    private boolean isFreeSubject;
    private boolean isBuySubject;
    private boolean isFreeSubjectValidate;
    private boolean isSubjectValidate;

    /**
     * Any positive value makes isFreeSubjectExpire true.
     */
    private int freeDay;

    /**
     * Re-derives the flags because free validity depends on freeDay; subjectModel must already be
     * loaded, since the derivation reads it.
     */
    public void setFreeDay(int freeDay) {
        this.freeDay = freeDay;
        initSubjectValidateFlag();
    }

    public SubjectModel getSubjectModel() {
        return subjectModel;
    }

    public List<SubjectLivingBoundModel> getSubjectCasebaseList() {
        return SubjectCasebaseList;
    }

    public List<SubjectLivingBoundModel> getSubjectKnowledgePointList() {
        return SubjectKnowledgePointList;
    }

    public List<LivingSubjectModel> getLivingSubjectModels() {
        return LivingSubjectModels;
    }

    public CourseModel getCourseModel() {
        return subjectModel.getCourse();
    }

    public SubjectStatsModel getSubjectStatsModel() {
        return subjectModel.getStats();
    }

    public void loadSubjectInformation(final int id, final ServiceCallBack callBack) {
        this.id = id;
        // The request path doubles as the cache key: its MD5 names the cache file, so a given id
        // always maps to the same file.
        final String url = "course/" + id + "?" + "expand=stats,courseClass";
        final String file = EncryptionMD5Util.encodeByMD5(url);
        if (isExistDataCache(file)) {
            // A cache hit answers synchronously, before this method returns; a copy that reads
            // back null falls through to the network request below.
            SubjectModel tmp = (SubjectModel) readObject(file);
            if (tmp != null) {
                subjectModel = tmp;
                initSubjectValidateFlag();
                callBack.onCall(null);
            } else BellenorHttpClient.getAsyn(url, new OkHttpClientManager.ResultCallback<SubjectModel>() {

                @Override
                public void onError(String errorInfo, Exception e) {
                    callBack.onCall(errorInfo);

                }

                @Override
                public void onResponse(SubjectModel model) {
                    // Flags are derived before the callback so the caller can query validity at
                    // once; the response is then written to the cache for later calls.
                    subjectModel = model;
                    initSubjectValidateFlag();
                    callBack.onCall(null);
                    saveObject(model, file);
                }
            });

        } else BellenorHttpClient.getAsyn(url, new OkHttpClientManager.ResultCallback<SubjectModel>() {

            @Override
            public void onError(String errorInfo, Exception e) {
                callBack.onCall(errorInfo);
            }

            @Override
            public void onResponse(SubjectModel model) {
                // Same handling as the cache-miss branch above: derive the flags, notify, then
                // cache.
                subjectModel = model;
                initSubjectValidateFlag();
                callBack.onCall(null);
                saveObject(model, file);

            }
        });
    }

    /**
     * Order matters: isBuySubject and isFreeSubjectValidate must be assigned before
     * isSubjectValidate, which reads those fields rather than recomputing them.
     */
    private void initSubjectValidateFlag() {
        isFreeSubjectValidate = isFreeSubjectExpire();
        isInClass = isInClass();
        isBuySubject = isBuySubject();
        isFreeSubject = isFreeSubject();
        isFreeSubjectValidate = isFreeSubjectValidate();
        isSubjectValidate = isSubjectValidate();
    }

    /**
     * isRefresh true bypasses the cache; otherwise a readable cached first page replaces the list
     * and answers synchronously, and anything else fetches from the network as a refresh.
     */
    public void loadSubjectLivingList(final int id, final ServiceCallBack callBack, boolean isRefresh) {
        final String url = "course/period/" + id;
        final String file = EncryptionMD5Util.encodeByMD5(url);
        if (isRefresh) {
            loadSubjectLivingList(url, file, callBack, true);
        } else {
            if (isExistDataCache(file)) {
                // Unchecked cast; the cache file is expected to hold the whole paged response
                // saved by the refresh path.
                BaseResponse<LivingSubjectModel, Link, MetaModel> tmp = (BaseResponse<LivingSubjectModel, Link, MetaModel>) readObject(file);
                if (tmp != null) {
                    // Replacing rather than appending keeps a reload from duplicating the first
                    // page.
                    if (LivingSubjectModels.size() > 0) LivingSubjectModels.clear();
                    LivingSubjectModels.addAll(tmp.get_items());
                    livingListnextHref = tmp.get_links().getNext();
                    subjectLivingListMetaModel = tmp.get_meta();
                    callBack.onCall(null);
                } else loadSubjectLivingList(url, file, callBack, true);
            } else loadSubjectLivingList(url, file, callBack, true);
        }

    }

    /**
     * Complete when there is no next link or the server total equals the loaded count; e.g. total
     * 25 with 20 loaded and a next link gives false, while 25 loaded gives true.
     */
    public boolean isSubjectLivingListLoadComplete() {
        return livingListnextHref == null || ((subjectLivingListMetaModel != null && subjectLivingListMetaModel.getTotalCount() == LivingSubjectModels.size()));
    }

    @Override
    public boolean isSubjectCaseBaseLoadComplete() {
        return subjectCasebaseNextHref == null || ((subjectCaseBaseListMetaModel != null && subjectCaseBaseListMetaModel.getTotalCount() == SubjectCasebaseList.size()));
    }

    @Override
    public boolean isSubjectKnowledgePointLoadComplete() {
        return subjectKnowledgePointNextHref == null || ((subjectKnowledgePointListMetaModel != null && subjectKnowledgePointListMetaModel.getTotalCount() == SubjectKnowledgePointList.size()));
    }

    /**
     * Shared network path for the living list: only a refresh clears the list and writes the cache
     * file.
     */
    private void loadSubjectLivingList(final String url, final String file, final ServiceCallBack callBack, final boolean isRefresh) {
        BellenorHttpClient.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse<LivingSubjectModel, Link, MetaModel>>() {
            @Override
            public void onError(String errorInfo, Exception e) {
                callBack.onCall(errorInfo);
            }

            @Override
            public void onResponse(BaseResponse<LivingSubjectModel, Link, MetaModel> model) {
                if (LivingSubjectModels.size() > 0 && isRefresh) LivingSubjectModels.clear();
                if (isRefresh) saveObject(model, file);
                LivingSubjectModels.addAll(model.get_items());
                livingListnextHref = model.get_links().getNext();
                subjectLivingListMetaModel = model.get_meta();
                callBack.onCall(null);
            }
        });
    }


    /**
     * Appends the page behind the stored next link. With no link it reports an all-loaded message
     * after 2000 ms through a Handler bound to the calling thread's Looper, so it must be called
     * on a thread that has one. isRefresh is not read.
     */
    public void loadSubjectLivingListNextPage(final ServiceCallBack callback, boolean isRefresh) {
        if (livingListnextHref == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onCall("已加载完所有数据");
                }
            }, 2000);
            return;
        }
        BellenorHttpClient.getAsyn(livingListnextHref.getHref(), new OkHttpClientManager.ResultCallback<BaseResponse<LivingSubjectModel, Link, MetaModel>>() {
            @Override
            public void onError(String errorInfo, Exception e) {
                callback.onCall(errorInfo);
            }

            @Override
            public void onResponse(BaseResponse<LivingSubjectModel, Link, MetaModel> model) {
                // A null response leaves state untouched and the callback is never called.
                if (model != null) {
                    LivingSubjectModels.addAll(model.get_items());
                    livingListnextHref = model.get_links().getNext();
                    subjectLivingListMetaModel = model.get_meta();
                    callback.onCall(null);
                }
            }
        }, null, true);
    }

    /**
     * Unlike the living list, this always clears and always caches, whatever isRefresh says; both
     * callers pass true.
     */
    private void loadSubjectCaseBaseList(final String url, final String file, final ServiceCallBack callBack, final boolean isRefresh) {
        BellenorHttpClient.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse<SubjectLivingBoundModel, Link, MetaModel>>() {
            @Override
            public void onError(String errorInfo, Exception e) {
                callBack.onCall(errorInfo);
            }

            @Override
            public void onResponse(BaseResponse<SubjectLivingBoundModel, Link, MetaModel> model) {
                if (SubjectCasebaseList.size() > 0) SubjectCasebaseList.clear();
                SubjectCasebaseList.addAll(model.get_items());
                subjectCasebaseNextHref = model.get_links().getNext();
                subjectCaseBaseListMetaModel = model.get_meta();
                callBack.onCall(null);
                saveObject(model, file);
            }
        });
    }


    /**
     * Same cache-or-network rule as the living list, against the learning-case path.
     */
    @Override
    public void loadSubjectCaseBaseList(int id, final ServiceCallBack callBack, boolean isRefresh) {
        final String url = "course/learning-case/" + id;
        final String file = EncryptionMD5Util.encodeByMD5(url);
        if (isRefresh) {
            loadSubjectCaseBaseList(url, file, callBack, true);
        } else {
            if (isExistDataCache(file)) {
                BaseResponse<SubjectLivingBoundModel, Link, MetaModel> tmp = (BaseResponse<SubjectLivingBoundModel, Link, MetaModel>) readObject(file);
                if (tmp != null) {
                    if (SubjectCasebaseList.size() > 0) SubjectCasebaseList.clear();
                    SubjectCasebaseList.addAll(tmp.get_items());
                    subjectCasebaseNextHref = tmp.get_links().getNext();
                    subjectCaseBaseListMetaModel = tmp.get_meta();
                    callBack.onCall(null);
                } else loadSubjectCaseBaseList(url, file, callBack, true);
            } else loadSubjectCaseBaseList(url, file, callBack, true);
        }

    }

    /**
     * Same paging flow as the living list: a delayed all-loaded message when there is no next
     * link, otherwise the next page is appended.
     */
    @Override
    public void loadSubjectCaseBaseNextPage(final ServiceCallBack callback, boolean isRefresh) {
        if (subjectCasebaseNextHref == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onCall("已加载完所有数据");
                }
            }, 2000);
            return;
        }

        BellenorHttpClient.getAsyn(subjectCasebaseNextHref.getHref(), new OkHttpClientManager.ResultCallback<BaseResponse<SubjectLivingBoundModel, Link, MetaModel>>() {
            @Override
            public void onError(String errorInfo, Exception e) {
                callback.onCall(errorInfo);
            }

            @Override
            public void onResponse(BaseResponse<SubjectLivingBoundModel, Link, MetaModel> model) {
                if (model != null) {
                    SubjectCasebaseList.addAll(model.get_items());
                    subjectCasebaseNextHref = model.get_links().getNext();
                    subjectCaseBaseListMetaModel = model.get_meta();
                    callback.onCall(null);
                }
            }
        }, null, true);
    }

    /**
     * Clears only on refresh but caches every response; both callers pass true.
     */
    private void loadSubjectKnowledgePointList(final String url, final String file, final ServiceCallBack callBack, final boolean isRefresh) {
        BellenorHttpClient.getAsyn(url, new OkHttpClientManager.ResultCallback<BaseResponse<SubjectLivingBoundModel, Link, MetaModel>>() {
            @Override
            public void onError(String errorInfo, Exception e) {
                callBack.onCall(errorInfo);
            }

            @Override
            public void onResponse(BaseResponse<SubjectLivingBoundModel, Link, MetaModel> model) {
                if (SubjectKnowledgePointList.size() > 0 && isRefresh) SubjectKnowledgePointList.clear();
                SubjectKnowledgePointList.addAll(model.get_items());
                subjectKnowledgePointNextHref = model.get_links().getNext();
                subjectKnowledgePointListMetaModel = model.get_meta();
                callBack.onCall(null);
                saveObject(model, file);
            }
        });
    }

    /**
     * Same cache-or-network rule, against the learning-base path.
     */
    @Override
    public void loadSubjectKnowledgePointList(int id, final ServiceCallBack callBack, boolean isRefresh) {
        final String url = "course/learning-base/" + id;
        final String file = EncryptionMD5Util.encodeByMD5(url);
        if (isRefresh) {
            loadSubjectKnowledgePointList(url, file, callBack, true);
        } else {
            if (isExistDataCache(file)) {
                BaseResponse<SubjectLivingBoundModel, Link, MetaModel> tmp = (BaseResponse<SubjectLivingBoundModel, Link, MetaModel>) readObject(file);
                if (tmp != null) {
                    if (SubjectKnowledgePointList.size() > 0) SubjectKnowledgePointList.clear();
                    SubjectKnowledgePointList.addAll(tmp.get_items());
                    subjectKnowledgePointNextHref = tmp.get_links().getNext();
                    subjectKnowledgePointListMetaModel = tmp.get_meta();
                    callBack.onCall(null);
                } else loadSubjectKnowledgePointList(url, file, callBack, true);
            } else loadSubjectKnowledgePointList(url, file, callBack, true);
        }

    }

    /**
     * Knowledge-point paging, identical in flow to the other two NextPage methods.
     */
    @Override
    public void loadSubjectKnowledgePointNextPage(final ServiceCallBack callback, boolean isRefresh) {
        if (subjectKnowledgePointNextHref == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onCall("已加载完所有数据");
                }
            }, 2000);
            return;
        }

        BellenorHttpClient.getAsyn(subjectKnowledgePointNextHref.getHref(), new OkHttpClientManager.ResultCallback<BaseResponse<SubjectLivingBoundModel, Link, MetaModel>>() {
            @Override
            public void onError(String errorInfo, Exception e) {
                callback.onCall(errorInfo);
            }

            @Override
            public void onResponse(BaseResponse<SubjectLivingBoundModel, Link, MetaModel> model) {
                if (model != null) {
                    SubjectKnowledgePointList.addAll(model.get_items());
                    subjectKnowledgePointNextHref = model.get_links().getNext();
                    subjectKnowledgePointListMetaModel = model.get_meta();
                    callback.onCall(null);
                }
            }
        }, null, true);
    }

    /**
     * Computes the storage usage text off the main thread; the callback receives that text, not an
     * error, once the task finishes.
     */
    public void loadCacheSizeInformation(Context context, ServiceCallBack callBack) {
        new LoadCacheInformationTask(context, callBack).execute(0);
    }

    /**
     * Static, so it holds no reference to the service, only the context and callback until it
     * finishes.
     */
    public static class LoadCacheInformationTask extends AsyncTask<Integer, Void, String> {
        private Context context;
        private ServiceCallBack callBack;

        public LoadCacheInformationTask(Context context, ServiceCallBack callBack) {
            this.context = context;
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask runs this on the main thread, so the callback may touch UI.
            callBack.onCall(result);
        }

        @Override
        protected String doInBackground(Integer... params) {
            // Fills the use_info format string with the formatted size of the player SDK's
            // download folder and the free external storage; any exception returns a fixed failure
            // message instead.
            String use_info = context.getString(R.string.use_info);
            File file = new File(PolyvSDKClient.getInstance().getDownloadDir().getPath());
            String download_dir = "";
            try {
                String fileSize = FileUtil.FormetFileSize(FileUtil.getFileSize(file));
                String sdCardAvailSize = FileUtil.FormetFileSize(FileUtil.getSDCardAvailSize());
                download_dir = String.format(use_info, fileSize, sdCardAvailSize);
            } catch (Exception e) {
                e.printStackTrace();
                download_dir = "获取文件大小失败";
            }

            return download_dir;
        }

    }


    /**
     * Synchronized so concurrent callers share one fetched map. Returns the downloader for the
     * bean's video id, or null when none is registered; the map stays tied to the id current at
     * the first call.
     */
    public synchronized Downloader checkSubjectExists(IDownloadBean iDownloadBean) {
        if (downloadInfomations == null) {
            downloadInfomations = BellenorApplication.getInstance().getDownLoadService().getOrCreateDownloadMap(id);
        }
        String vid = iDownloadBean.getVid();
        if (downloadInfomations.containsKey(vid)) {
            return downloadInfomations.get(vid);
        } else {
            return null;
        }
    }

    /**
     * Returns null when the video may play, else the reason text. Valid access still needs a
     * non-empty video URL. Without valid access, a free course not bought gives the trial-expired
     * text, and any other course gives not-enrolled. E.g. is_free 1, freeDay 0, not bought: no
     * valid access, free course, so trial expired.
     */
    public String isSubjectValidate(IVideoPlayBean subject) {
        String errorMsg = null;
        if (isSubjectValidate) {// 如果满足要求的时候
            if (TextUtils.isEmpty(subject.getVideo_url())) {
                errorMsg = "课时暂无法观看";
            }
        } else if (isFreeSubject) {// 如果是试听的时候
            if (!isBuySubject) {
                errorMsg = "当前试听课已过期";
            }
        } else errorMsg = "尚未报名该课程";
        return errorMsg;
    }


    /**
     * Access is checked first as above, and the play status decides only when access is valid.
     * Status 0 gives not-started. Status 1 needs class membership unless the course is free.
     * Status 2 needs a record with a video URL, then the same membership check; other values pass.
     */
    public String isLiveSubjectValidate(LivingSubjectModel model) {
        String errorMsg = null;
        if (!isSubjectValidate) {
            if (isFreeSubject) {// 试听的时候
                if (!isBuySubject) errorMsg = "当前试听课已过期";
            } else errorMsg = "尚未报名该课程";
        } else {
            switch (model.getPlayStatus()) {
                case 0:
                    errorMsg = "直播尚未开始";
                    break;
                case 1:
                    if (!isInClass && !isFreeSubject) errorMsg = "尚未加入班期";
                    break;
                case 2:
                    if (model.getRecord() == null) {
                        errorMsg = "暂未提供回放";
                    } else {
                        if (TextUtils.isEmpty(model.getRecord().getVideo_url())) {
                            errorMsg = "暂未提供回放";
                        } else {
                            if (!isInClass && !isFreeSubject) errorMsg = "尚未加入班期";
                        }
                    }
                    break;
            }
        }
        return errorMsg;
    }

    /**
     * Taped lessons skip the status switch: with valid access, membership or a free course is
     * required, then a non-empty video URL.
     */
    public String isLiveSubjectValidate(TapedBean taped) {
        String errorMsg = null;
        if (!isSubjectValidate) {
            if (isFreeSubject) {// 试听的时候
                if (!isBuySubject) errorMsg = "当前试听课已过期";
            } else errorMsg = "尚未报名该课程";
        } else {
            if (!isInClass && !isFreeSubject) errorMsg = "尚未加入班期";
            else {
                if (TextUtils.isEmpty(taped.getVideo_url())) {
                    errorMsg = "播放地址暂时无效";
                }
            }
        }
        return errorMsg;
    }

    public int getId() {
        return id;
    }


    /**
     * These read subjectModel directly, so they throw if it has not been loaded; the value 1
     * counts as true for both inClass and is_free.
     */
    public boolean isInClass() {
        return subjectModel.getInClass() == 1;
    }

    public boolean isFreeSubject() {
        return subjectModel.getIs_free() == 1;
    }

    /**
     * Any non-null bought value from the server counts as bought.
     */
    public boolean isBuySubject() {
        return subjectModel.getBought() != null;
    }

    /**
     * Reads cached fields, so it reflects the last initSubjectValidateFlag run; e.g. not bought,
     * is_free 1 and freeDay 3 gives true, while freeDay 0 gives false.
     */
    public boolean isSubjectValidate() {
        return isBuySubject || isFreeSubjectValidate;
    }

    private boolean isFreeSubjectValidate() {
        return isFreeSubjectExpire() && subjectModel.getIs_free() == 1;
    }

    private boolean isFreeSubjectExpire() {
        return freeDay > 0;
    }

    /**
     * Posts the given id to start-learning and stores the server's boolean as the audition state
     * before notifying; this id argument does not touch the id field.
     */
    public void loadAudition(final Context context, final ServiceCallBack callBack, int id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id + "");
        BellenorHttpClient.postAsyn("course/start-learning", params, new OkHttpClientManager.ResultCallback<Boolean>() {
            @Override
            public void onError(String errorInfo, Exception e) {
                callBack.onCall(errorInfo);
            }

            @Override
            public void onResponse(Boolean response) {
                isAudition = response;
                callBack.onCall(null);
            }
        });
    }

    public boolean getAudition() {
        return isAudition;
    }


}
