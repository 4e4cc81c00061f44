/*
 * Keeps one shared map from exercise id to the answers given for it, along with the exercise list
 * being worked on. addAnswer replaces or appends, removeAnswer deletes one entry, and hasAnswers
 * reports whether any list is non-empty. ExamAnswerCache reads and writes the same map, and
 * clearAll empties both caches.
 */
package com.bellenor.component.module.testify.cache;

import android.annotation.SuppressLint;

import com.bellenor.bean.testify.ExerciseList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExerciseCache {
    private static ExerciseCache instance;

    private ExerciseCache() {

    }


    public static ExerciseCache getInstance() {
        if (instance == null) {
            instance = new ExerciseCache();
        }
        return instance;
    }

    private List<ExerciseList> exerciseLists = new ArrayList<>();

    /**
     * Package-visible and returned directly by getAnswersByExercise, so other code, such as
     * ExamAnswerCache.getAllAnswers, can add to it.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, List<String>> answersByExercise = new HashMap<>();

    public List<String> getAnswers(int nodeId) {
        List<String> stringList = answersByExercise.get(nodeId);
        if (stringList != null) {
            return stringList;
        }
        // The empty list is new and not stored, so items added to it are lost; use addAnswer.
        return new ArrayList<>();
    }

    public void removeAnswer(int exerciseID, String path) {
        List<String> item = answersByExercise.get(exerciseID);
        if (item != null && item.contains(path)) {
            // Removes only the first equal entry, and an emptied list stays in the map.
            item.remove(path);
        }
    }

    public void addAnswer(int exerciseID, String item, int mode) {
        List<String> stringList = answersByExercise.get(exerciseID);

        // Mode 0 replaces any answers with a new one-item list, mode 1 appends and creates the
        // list if it is absent, and any other mode changes nothing.
        switch (mode) {
            case 0:
                //替换已有的答案
                stringList = new ArrayList<>();
                stringList.add(item);
                answersByExercise.put(exerciseID, stringList);
                break;
            case 1:
                //追加到已有的答案
                if (stringList != null) {
                    stringList.add(item);
                } else {
                    stringList = new ArrayList<>();
                    stringList.add(item);
                    answersByExercise.put(exerciseID, stringList);
                }
                break;
            default:
                break;
        }

    }


    public void setExerciseLists(List<ExerciseList> exerciseLists) {
        this.exerciseLists = exerciseLists;
    }

    public List<ExerciseList> getExerciseLists() {
        return exerciseLists;
    }

    public Map<Integer, List<String>> getAnswersByExercise() {
        return answersByExercise;
    }


    public boolean hasAnswers() {
        Map<Integer, List<String>> answers = getAnswersByExercise();
        Iterator<Integer> integerIterator = answers.keySet().iterator();
        while (integerIterator.hasNext()) {
            int key = integerIterator.next();
            List<String> answerSheet = answers.get(key);
            // Returns true at the first non-empty list; lists left empty by removeAnswer don't
            // count.
            if (answerSheet != null && answerSheet.size() > 0)
                return true;
        }
        return false;
    }

    public void clear() {
        answersByExercise.clear();
    }

    public void clearAll() {
        // Also empties ExamAnswerCache's answers and intros; its local media and loaded items
        // stay.
        clear();
        ExamAnswerCache.getInstance().clearAnswers();
        ExamAnswerCache.getInstance().clearIntros();
    }
}
