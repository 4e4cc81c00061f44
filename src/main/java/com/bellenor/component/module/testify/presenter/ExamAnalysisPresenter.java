/*
 * Turns each exam action into a single request through the base presenter. Reads go out as get
 * calls with a query string built by hand. Writes go out as post calls with a map of string
 * values. No method returns anything; request results are handled outside this class.
 */
package com.bellenor.component.module.testify.presenter;

import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseActivityPresenter;

import java.util.HashMap;
import java.util.Map;

public class ExamAnalysisPresenter extends BaseActivityPresenter implements ExamPresenter {

    public ExamAnalysisPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void loadFavouriteItem(int id) {
        this.get("user/favourite-exam-item", "?paper_id=" + id);
    }

    @Override
    public void loadExam(int exerciseId, int versionId) {
        // exerciseId is sent as course_id and versionId as paper_id. For example, (3, 7) gives
        // ?course_id=3&paper_id=7.
        this.get("learning/exam", "?course_id=" + exerciseId + "&paper_id=" + versionId);
    }

    @Override
    public void submit(int during, int id, String replay) {
        Map<String, String> params = new HashMap<>();
        params.put("during", String.valueOf(during));
        params.put("paper_id", String.valueOf(id));
        // The replay argument is sent under the key reply, alongside the elapsed during value.
        params.put("reply", replay);
        this.post("learning/exam-submit", params);
    }

    @Override
    public void mark(String replay, int versionId) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf returns a String unchanged, and a null becomes the text "null". This
        // replay is sent as scores, not reply.
        params.put("scores", String.valueOf(replay));
        params.put("version_id", String.valueOf(versionId));
        this.post("learning/exam-mark", params);
    }

    @Override
    public void loadAnalysis(int exerciseId, int versionId) {
        this.get("learning/exam-analysis", "?course_id=" + exerciseId + "&paper_id=" + versionId);
    }

    @Override
    public void favour(int id, int act) {
        // act is sent under the key type. id carries no paper or store key here, unlike the load
        // methods.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("type", String.valueOf(act));
        this.post("user/favour", params);
    }
}
