/*
 * Sends each exercise action as one request through the base presenter. It uses get with a query
 * string built by hand, or post with a map of string values.
 */
package com.bellenor.component.module.testify.presenter;

import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseActivityPresenter;

import java.util.HashMap;
import java.util.Map;

public class ExercisePresenterImpl extends BaseActivityPresenter implements ExercisePresenter {
    public ExercisePresenterImpl(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void loadFavouriteItem(int id) {
        this.get("user/favourite-exercise-item", "?store_id=" + id);
    }

    @Override
    public void favour(int id, int act) {
        // Builds the same user/favour request as the exam presenter's favour method.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(act));
        this.post("user/favour", params);
    }

    @Override
    public void loadReply(int exerciseId, int versionId, int storeId) {
        // versionId is sent as profession_course_id. For example, (2, 5, 9) gives
        // ?course_id=2&profession_course_id=5&store_id=9.
        this.get("learning/exercise-reply", "?course_id=" + exerciseId + "&profession_course_id=" + versionId + "&store_id=" + storeId);
    }

    @Override
    public void submit(int during, String reply, int storeId) {
        Map<String, String> params = new HashMap<>();
        params.put("during", String.valueOf(during));
        // reply goes into the map as given, so a null stays a null value.
        params.put("reply", reply);
        params.put("store_id", String.valueOf(storeId));
        this.post("learning/exercise-submit", params);
    }

    @Override
    public void loadErrorItem(int id) {
        // Uses the same store_id query as loadFavouriteItem, but on the error-item path.
        this.get("user/error-exercise-item", "?store_id=" + id);
    }

    @Override
    public void loadAnalysis(int exerciseId, int versionId, int storeId) {
        // Uses the same three-key query as loadReply, sent to the analysis path instead.
        this.get("learning/exercise-analysis", "?course_id=" + exerciseId + "&profession_course_id=" + versionId + "&store_id=" + storeId);
    }
}
