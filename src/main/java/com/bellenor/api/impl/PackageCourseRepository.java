/*
 * Loads a package's course list into one shared list. The list comes from the ObjectCache entry
 * for the request URL, or from the network, in which case the fetched list is cached under that
 * URL's key. refreshSubjects appends pages through nextLink when one is set. With no link, it only
 * reports, after a delay, whether the network is available.
 */
package com.bellenor.api.impl;

import android.os.Handler;

import com.bellenor.api.SubjectService;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.BaseResponse;
import com.bellenor.bean.Href;
import com.bellenor.bean.Link;
import com.bellenor.bean.MetaModel;
import com.bellenor.bean.SubjectModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.net.callback.HttpCallback;
import com.bellenor.utils.CacheHelper;
import com.bellenor.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageCourseRepository extends ObjectCache implements SubjectService {
    private List<SubjectModel> courses = new ArrayList<>();
    private Href nextLink;

    private List<Object> cachedCourses = new ArrayList<>();

    /**
     * Empties the list, adds the models when they are not null, and reports success, so a null
     * list leaves the courses empty.
     */
    private void replaceCourses(List<SubjectModel> models, final ErrorCallback callback) {
        courses.clear();
        if (models != null) {
            courses.addAll(models);
        }
        callback.onError(null);
    }

    @Override
    public List<SubjectModel> getSubjects() {
        return courses;
    }

    @Override
    public void loadSubjects(final int packageId, int isFinished, final ErrorCallback callback, boolean refresh) {
        // Example: packageId 5 with isFinished 0 adds "&is_history=0", and isFinished 1 adds
        // "&is_history=1"; any value above 1 leaves the is_history parameter out.
        String url;
        if (isFinished > 1)
            url = "package/course/" + packageId + "?_format=json&type=detail";
        else
            url = "package/course/" + packageId + "?_format=json&type=detail&is_history=" + isFinished;
        final String key = CacheHelper.getCacheKey(url);
        // A refresh skips the cache lookup but still stores what it fetches.
        if (refresh) {
            BellenorHttpClient.getAsyn(url,

                    new HttpCallback<List<SubjectModel>>() {
                        @Override
                        public void onError(String e, Exception ex) {
                            callback.onError(e);
                        }

                        @Override
                        public void onResponse(List<SubjectModel> items) {

                            replaceCourses(items, callback);
                            // saveObject takes a Serializable, so the parsed list is cast to it.
                            saveObject((Serializable) items, key);
                        }
                    });
            return;
        }
        // On a cache hit the stored list replaces the courses with no network call; the cast
        // assumes the entry holds a List of SubjectModel.
        if (hasObject(key)) {
            List<SubjectModel> items = (List<SubjectModel>) loadObject(key);
            replaceCourses(items, callback);
            return;
        }
        BellenorHttpClient.getAsyn(url,

                new HttpCallback<List<SubjectModel>>() {
                    @Override
                    public void onError(String e, Exception ex) {
                        // On this path a failed fetch empties the list before reporting, while a
                        // failed refresh leaves the list unchanged.
                        courses.clear();
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(List<SubjectModel> items) {

                        replaceCourses(items, callback);
                        saveObject((Serializable) items, key);
                    }
                });
    }

    @Override
    public void refreshSubjects(final ErrorCallback callback) {

        // With no next link, after 2000 ms it reports null when the network is available and
        // "not_net" when it is not.
        if (nextLink == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError(NetworkUtils.isNetworkAvailable(BellenorApplication.getInstance().getApplicationContext()) ? null : "not_net");
                }
            }, 2000);

            return;
        }
        BellenorHttpClient.getAsyn(nextLink.getHref(), new HttpCallback<BaseResponse<SubjectModel, Link, MetaModel>>() {
            @Override
            public void onError(String e, Exception ex) {
                // A failed page fetch clears the whole list, not just the page.
                courses.clear();
                callback.onError(e);
            }

            @Override
            public void onResponse(BaseResponse<SubjectModel, Link, MetaModel> response) {
                courses.addAll(response.get_items());
                nextLink = response.get_links().getNext();
                callback.onError(null);
            }
        }, null, true);
    }
}
