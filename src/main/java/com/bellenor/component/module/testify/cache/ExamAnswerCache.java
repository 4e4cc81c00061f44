/*
 * Holds, in one shared instance, the answers a user enters during an exam and the item and score
 * lists loaded for it. Typed answers go into maps under string keys, and buildAnswerSlots splits
 * each key on & to file its answer into a per-type list. getAllAnswers then merges those lists
 * into ExerciseCache's own answer map. Image answers are kept as local paths: markImages and
 * getAnswerList wrap them in ☆ for display, and unmarkImages strips the markers again. buildHtml
 * turns a mixed text-and-image list into HTML paragraphs, looking up uploaded URLs by local path.
 * loadItems refills the score, type and item lists from server groups, clearing the previous load
 * first.
 */
package com.bellenor.component.module.testify.cache;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.luck.picture.lib.entity.LocalMedia;
import com.bellenor.bean.FileUploadModel;
import com.bellenor.bean.testify.ExamCommonItem;
import com.bellenor.bean.testify.ExamItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamAnswerCache {
    /**
     * Created on the first getInstance call and then reused, so everything below lives in this one
     * object and persists until one of the clear methods runs.
     */
    private static ExamAnswerCache instance;

    private ExamAnswerCache() {
    }

    /**
     * Media chosen per key, filled only by putMedia; clearAnswers leaves it as it is.
     */
    private Map<String, List<LocalMedia>> localMedia = new HashMap<>();

    /**
     * Single text answers under keys made of &-separated parts, which buildAnswerSlots parses.
     */
    private Map<String, String> answers = new HashMap<>();

    private Map<String, List<String>> answerLists = new HashMap<>();

    /**
     * Per-type answer lists built from answers; they persist across buildAnswerSlots calls until
     * clearAnswers, so slots filled earlier stay filled.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<String>> answerSlots = new HashMap<>();

    /**
     * Intros set through setIntro, kept apart from typeIntros, which loadItems fills.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, String> introByType = new HashMap<>();

    public static ExamAnswerCache getInstance() {
        if (instance == null) {
            instance = new ExamAnswerCache();
        }
        return instance;
    }

    /**
     * 答案可能由图片和文字组合而成
     * 图片的地址在map中存储,答案中包含的是图片的本地地址,故需要做对应关系
     *
     * @param answer 答案
     * @param imgMap 以本地路径为键的上传文件
     * @return html paragraphs
     */
    private String toHtmlParagraph(String answer, Map<String, FileUploadModel> imgMap) {
        // Returns the literal "empty" for blank text or an image with no uploaded URL, and
        // joinAnswers drops that marker. Text over four chars ending in a listed image extension
        // becomes an img tag; anything else is HTML-escaped and wrapped.
        String answers;
        if (TextUtils.isEmpty(answer))
            return "empty";
        // The length check runs before the extension test, so a bare ".png" (four chars) is
        // escaped as text rather than treated as an image.
        if (answer.length() > 4) {
            if (answer.endsWith(".JPG") || answer.endsWith(".jpg") || answer.endsWith(".JPEG") || answer.endsWith(".jpeg")
                    || answer.endsWith(".png") || answer.endsWith(".PNG")) {
                // The map is keyed by the local path found in the answer; a path that was never
                // uploaded has no entry and falls through to the empty marker.
                FileUploadModel upFile = imgMap.get(answer);
                String url = null;
                if (upFile != null) {
                    url = upFile.getUrl();
                }
                if (TextUtils.isEmpty(url))
                    return "empty";
                answers = "<p><img src=\"" + url + "\" /></p>";
            } else {
                // Escaping keeps typed characters such as < and & from being read as markup in the
                // joined HTML.
                answers = "<p>" + TextUtils.htmlEncode(answer) + "</p>";
            }
        } else {
            answers = "<p>" + TextUtils.htmlEncode(answer) + "</p>";
        }
        return answers;
    }

    /**
     * join the answers splitted by image
     *
     * @param answers answers group mix with string and img
     * @return join result
     */
    private String joinAnswers(List<String> answers) {
        int size = answers.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            String answerText = answers.get(i);
            // Drops null, empty and marker items, so a list holding only images that were never
            // uploaded joins to an empty string.
            if (!TextUtils.isEmpty(answerText) && !answerText.equals("empty")) {
                builder.append(answerText);
            }
        }
        return builder.toString();
    }

    public static Map<Integer, List<String>> getAllAnswers() {
        // The map from ExerciseCache is its live field, not a copy, so the slot lists stay in that
        // cache afterwards and replace any exercise entry with the same integer key.
        Map<Integer, List<String>> answers = ExerciseCache.getInstance().getAnswersByExercise();
        answers.putAll(ExamAnswerCache.getInstance().buildAnswerSlots());
        return answers;
    }

    public String getIntro(int type) {
        String intro = introByType.get(type);
        // A missing or empty intro reads as "", never null.
        return TextUtils.isEmpty(intro) ? "" : intro;
    }

    /**
     * Example: ["hi", "/a.png"] with /a.png uploaded gives the escaped hi paragraph followed by an
     * img paragraph holding the upload's URL; if /a.png has no upload, only the hi paragraph
     * remains.
     */
    public String buildHtml(List<String> answers, Map<String, FileUploadModel> imageMap) {
        List<String> htmlItems = new ArrayList<>();
        int size = answers.size();
        for (int i = 0; i < size; i++) {
            String answerText = answers.get(i);
            htmlItems.add(toHtmlParagraph(answerText, imageMap));
        }
        return joinAnswers(htmlItems);
    }

    public List<LocalMedia> getMedia(String key) {
        List<LocalMedia> localMedias = localMedia.get(key);
        // The fresh empty list is not stored, so adding to it registers no media for the key; use
        // putMedia.
        return localMedias == null ? new ArrayList<LocalMedia>() : localMedias;
    }

    private boolean isImagePath(String path) {
        // Only these six exact extensions count, so ".Png" or ".gif" paths are treated as text.
        return !TextUtils.isEmpty(path) && path.length() > 4 && (path.endsWith(".JPG") || path.endsWith(".jpg") || path.endsWith(".JPEG") || path.endsWith(".jpeg")
                || path.endsWith(".png") || path.endsWith(".PNG"));
    }

    /**
     * 添加标记.☆☆包含图片
     *
     * @param localAnswers 需要添加标记的答案列表
     * @return 添加标记后的答案列表
     */
    public List<String> markImages(List<String> localAnswers) {
        // A null input gives an empty result rather than an exception.
        if (localAnswers == null)
            localAnswers = new ArrayList<>();

        List<String> markedAnswers = new ArrayList<>();
        for (int i = 0; i < localAnswers.size(); i++) {
            String path = localAnswers.get(i);
            if (isImagePath(path)) {
                // Example: "/a.jpg" becomes "☆/a.jpg☆"; text and names of four chars or fewer pass
                // through unchanged.
                markedAnswers.add("☆" + path + "☆");
            } else {
                markedAnswers.add(path);
            }
        }
        return markedAnswers;
    }

    /**
     * 去除图片标记
     *
     * @param images 图片地址列表
     */
    public List<String> unmarkImages(List<String> images) {
        List<String> unmarkImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String image = images.get(i);
            // Only marked entries are kept, so plain text is dropped, and every ☆ is removed:
            // ["☆/a.png☆", "hi"] gives ["/a.png"].
            if (image.contains("☆")) {
                unmarkImages.add(image.replace("☆", ""));
            }
        }
        return unmarkImages;
    }

    /**
     * 从所有的图片列表中过滤出需要的列表
     */
    public List<LocalMedia> findMedia(List<String> images, List<LocalMedia> medias) {
        List<LocalMedia> targets = new ArrayList<>();
        for (int j = 0; j < images.size(); j++) {
            String image = images.get(j);
            // Marked paths end in ☆ and fail this check, so pass unmarked paths. Output follows
            // the order of images, and every media with a matching path is added, so a path listed
            // twice adds its media twice.
            if (isImagePath(image)) {
                for (int k = 0; k < medias.size(); k++) {
                    LocalMedia media = medias.get(k);
                    if (image.equals(media.getPath()))
                        targets.add(media);
                }
            }
        }
        return targets;
    }

    public void putAnswer(String key, String answer) {
        answers.put(key, answer);
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getAnswerList.
     */
    public void putAnswerList(String key, List<String> answers) {
        answerLists.put(key, answers);
    }

    public void putMedia(String key, List<LocalMedia> media) {
        localMedia.put(key, media);
    }

    public String getAnswer(String key) {
        return answers.get(key);
    }

    public List<String> getAnswerList(String key) {
        // Builds a new marked copy, as markImages does, so editing the result leaves the stored
        // list untouched; a missing key gives an empty list.
        List<String> answers = answerLists.get(key);
        if (answers == null) {
            answers = new ArrayList<>();
        }
        List<String> markedAnswers = new ArrayList<>();
        for (int i = 0; i < answers.size(); i++) {
            String answer = answers.get(i);
            if (isImagePath(answer)) {
                markedAnswers.add("☆" + answer + "☆");
            } else {
                markedAnswers.add(answer);
            }
        }
        return markedAnswers;
    }

    /**
     * Null or empty keys give null, which buildAnswerSlots skips; parts 1 to 3 of any other key
     * must parse as integers and the key needs at least four parts, or parsing throws.
     */
    private String[] splitKey(String key) {
        if (!TextUtils.isEmpty(key))
            return key.split("&");
        else return null;
    }

    public Map<Integer, List<String>> buildAnswerSlots() {
        Iterator<String> iterator = answers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String[] keySplits = splitKey(key);
            if (keySplits == null)
                continue;
            //题目类型
            int type = Integer.valueOf(keySplits[1]);
            //输入框位置
            int pos = Integer.valueOf(keySplits[2]);
            //题目中包含输入框的数量
            int totalEditCount = Integer.valueOf(keySplits[3]);
            //初始化answer缓存
            List<String> tempAnswers = answerSlots.get(type);
            // The list is sized from the first key seen for a type, and later keys of that type
            // reuse it, so their position must stay below that first count. Example: key "q&2&1&3"
            // gives type 2 and the list ["", answer, ""].
            if (tempAnswers == null) {
                tempAnswers = new ArrayList<>();
                for (int i = 0; i < totalEditCount; i++) {
                    tempAnswers.add("");
                }
                answerSlots.put(type, tempAnswers);
            }
            if (answerSlots.containsKey(type)) {
                tempAnswers = answerSlots.get(type);
                if (tempAnswers != null)
                    tempAnswers.set(pos, answers.get(key));
            }
        }
        // Returns the live map, not a copy.
        return answerSlots;
    }

    public void clearAnswers() {
        // Local media, intros, loaded items and marks are not touched here.
        answers.clear();
        answerLists.clear();
        answerSlots.clear();
        //同时把题库的答案清空
        ExerciseCache.getInstance().clear();
    }

    public void setIntro(int type, String intro) {
        introByType.put(type, intro);
    }

    public Map<Integer, String> getIntroMap() {
        // Returns the live map, so changes by the caller alter the cache.
        return introByType;
    }

    public void clearIntros() {
        introByType.clear();
    }

    /**
     * Item buckets filled by loadItems; argument 10 shares typeThreeItems with 3.
     */
    private List<ExamItem> typeFourItems = new ArrayList<>();
    private List<ExamItem> typeSevenItems = new ArrayList<>();
    private List<ExamItem> typeThreeItems = new ArrayList<>();
    /**
     * Parallel per-group lists: index i in myScores, totalScores, scores and types all describe
     * the i-th group of the last loadItems call.
     */
    private List<Integer> myScores = new ArrayList<>();
    private List<Integer> totalScores = new ArrayList<>();
    private List<Integer> scores = new ArrayList<>();
    private List<Integer> types = new ArrayList<>();
    private Map<Integer, String> typeNames = new HashMap<>();
    private SparseArray<String> typeIntros = new SparseArray<>();
    /**
     * Read through getMark, which gives 0 for a type never set; loadItems does not clear it.
     */
    private SparseIntArray markValues = new SparseIntArray();

    public void setMark(int type, int mark) {
        markValues.put(type, mark);
    }

    public int getMark(int type) {
        return markValues.get(type, 0);
    }

    public List<ExamItem> loadItems(List<ExamCommonItem> examCommonItems, int type) {
        //clear last fetch and reload
        typeFourItems.clear();
        typeThreeItems.clear();
        typeSevenItems.clear();
        totalScores.clear();
        myScores.clear();
        typeIntros.clear();
        scores.clear();
        types.clear();

        // With a null list everything stays cleared and the method returns an empty list.
        if (examCommonItems != null) {
            int size = examCommonItems.size();
            for (int i = 0; i < size; i++) {
                ExamCommonItem commonItem = examCommonItems.get(i);
                myScores.add(commonItem.getMy_score());
                totalScores.add(commonItem.getTotal_score());
                types.add(commonItem.getType());
                scores.add(commonItem.getScore());
                // Keyed by group type, so a later group with the same type overwrites the earlier
                // intro.
                typeIntros.put(commonItem.getType(), commonItem.getIntro());
                List<ExamItem> items = commonItem.getList();
                for (int j = 0; j < items.size(); j++) {
                    ExamItem item = items.get(j);
                    // The input's items are changed in place to carry their group's type and type
                    // name.
                    item.setType(commonItem.getType());
                    item.setType_name(commonItem.getType_name());
                    // The bucket follows the type argument, not the group's type, so every item of
                    // every group lands in one list; for any other argument items are stamped but
                    // stored nowhere.
                    switch (type) {
                        case 4:
                            typeFourItems.add(item);
                            break;

                        case 3:
                            typeThreeItems.add(item);
                            break;
                        case 10:
                            typeThreeItems.add(item);
                            break;
                        case 7:
                            typeSevenItems.add(item);
                            break;
                    }
                }
            }
        }
        // Returns the live list, which the next loadItems clears; any other type gets a new empty
        // list.
        switch (type) {
            case 4:
                return typeFourItems;
            case 3:
                return typeThreeItems;
            case 10:
                return typeThreeItems;
            case 7:
                return typeSevenItems;
        }
        return new ArrayList<>();
    }

    public List<ExamItem> getTypeThreeItems() {
        return typeThreeItems;
    }

    public List<Integer> getMyScores() {
        return myScores;
    }

    public List<Integer> getTotalScores() {
        return totalScores;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public List<Integer> getScores() {
        return scores;
    }

    public List<ExamItem> getTypeSevenItems() {
        return typeSevenItems;
    }

    public List<ExamItem> getMarkedItems() {
        List<ExamItem> markedItems = new ArrayList<>();
        List<ExamItem> items = getTypeSevenItems();
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ExamItem item = items.get(i);
                // Only type-seven items whose mark equals 3 count.
                if (item.getMark() == 3) {
                    markedItems.add(item);
                }
            }
        }
        return markedItems;
    }

    public boolean hasMarkedItems() {
        List<ExamItem> items = getMarkedItems();
        return items != null && items.size() > 0;
    }


    /**
     * Removes null and empty entries from the caller's list in place and returns that same list;
     * an empty entry is kept only when some media path is itself empty. Removal is by value, and
     * each empty entry is collected once, so ["", "a", ""] becomes ["a"].
     */
    public List<String> removeEmptyAnswers(List<String> answers, List<LocalMedia> medias) {
        List<String> removeItems = new ArrayList<>();
        List<String> currentMediaPaths = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            LocalMedia media = medias.get(i);
            currentMediaPaths.add(media.getPath());
        }

        for (int i = 0; i < answers.size(); i++) {
            String answer = answers.get(i);
            if (TextUtils.isEmpty(answer) && !currentMediaPaths.contains(answer)) {
                removeItems.add(answer);
            }
        }

        for (int i = 0; i < removeItems.size(); i++) {
            answers.remove(removeItems.get(i));
        }
        return answers;
    }
}
