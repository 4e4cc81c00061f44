/*
 * Exercise requests keyed by a store id: load a reply, analysis, error or favourite item, submit,
 * or favourite.
 */
package com.bellenor.component.module.testify.presenter;

public interface ExercisePresenter {
    void loadFavouriteItem(int id);
    void favour(int id, int act);
    void loadReply(int exerciseId, int versionId, int storeId);
    void submit(int during, String reply, int storeId);
    void loadErrorItem(int id);
    void loadAnalysis(int exerciseId, int versionId, int storeId);
}
