/*
 * Requests an exam screen may make: load an exam, its analysis or a favourite item, submit, mark,
 * or favourite.
 */
package com.bellenor.component.module.testify.presenter;

public interface ExamPresenter {
    void loadFavouriteItem(int id);
    void loadExam(int exerciseId, int versionId);
    void submit(int during, int id, String replay);
    void mark(String replay, int versionId);
    void loadAnalysis(int exerciseId, int versionId);
    void favour(int id, int act);
}
