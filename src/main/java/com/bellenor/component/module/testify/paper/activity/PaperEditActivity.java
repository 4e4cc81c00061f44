/*
 * Edits one answer made of text and picked images, stored in ExamAnswerCache under the key passed
 * as the intent extra "answer_edit_key". onCreate binds the key and prefills the editor from the
 * cached answer list, and the image picker's result rebuilds the editor content and the list of
 * local paths to upload. Tapping the operation area uploads those paths through ImageUploader when
 * the content changed. onNetDataSuccess then builds an HTML answer from the editor content and the
 * upload map, caches media, answer and content list under the key, posts the key on EventBus and
 * finishes. Close, Back and onDestroy all clear the pending selection lists.
 */
package com.bellenor.component.module.testify.paper.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellenor.app.R;
import com.bellenor.app.router.NavigatorConstants;
import com.bellenor.app.base.BaseExpandActivity;
import com.bellenor.bean.FileUploadModel;
import com.bellenor.component.module.testify.cache.ExamAnswerCache;
import com.bellenor.component.module.testify.presenter.ImageUploader;
import com.bellenor.component.module.testify.widget.PictureAndTextEditorView;
import com.bellenor.utils.JsonUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Paper 编辑页
 */
@Route(path = NavigatorConstants.NAV_PAPER_EXAM_EDIT_ACTIVITY)
public class PaperEditActivity extends BaseExpandActivity {


    @BindView(R.id.btnClose)
    ImageView mBtnClose;

    @BindView(R.id.titleTv)
    TextView mTitleTv;

    @BindView(R.id.oprationTv)
    TextView mOprationTv;

    @BindView(R.id.maxCountTv)
    TextView mMaxCountTv;

    @BindView(R.id.pictureAndTxTv)
    PictureAndTextEditorView mPictureAndTxTv;

    /**
     * Created in onCreate, so it exists before any click can trigger an upload.
     */
    ImageUploader imageUploader;


    /**
     * Key for every ExamAnswerCache read and write here, and the payload posted on EventBus; null
     * if the extra is absent.
     */
    private String answerKey;

    /**
     * Set by every text change, including programmatic ones, and reset only after the prefill in
     * setupEditor, so opening a cached answer does not count as a change.
     */
    private boolean contentChanged = false;

    /**
     * Filled from the cached answers on open and replaced by each picker result; every entry is
     * turned into a File and uploaded.
     */
    private List<String> imagePaths = new ArrayList<>(); //待上传的图片路径

    /**
     * The picker result replaces this list object, so clearSelection empties whichever list is
     * current.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @OnClick({R.id.btnClose, R.id.oprationLL, R.id.image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image:
                /*选图片*/
                PictureSelectionModel model = PictureSelector.create(this).openGallery(PictureMimeType.ofImage());
                // Up to 9 images, with a camera entry in the gallery.
                model.theme(R.style.picture_my_style)
                        .isCamera(true)
                        .maxSelectNum(9)
                        .isDragFrame(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // When the text was edited, the preselection is recomputed from the editor's
                // current content list and the previous selection before being passed to the
                // picker.
                if (contentChanged) {
                    /*编辑框文本有变化时，按当前内容更新已选图片*/
                    selectedMedia = ExamAnswerCache.getInstance().findMedia(mPictureAndTxTv.getContentList(), selectedMedia);
                }
                model.selectionMedia(selectedMedia);

                break;
            case R.id.btnClose:
                /*清理选择*/
                clearSelection();
                finish();
                break;
            case R.id.oprationLL:
                // The busy status is shown before the branch; the unchanged path closes the page
                // right away.
                showBusyStatus("图片上传中...");
                // Example: opening a cached answer and tapping the operation area with no edit
                // leaves contentChanged false, so nothing is uploaded and the page just finishes.
                if (contentChanged) {
                    /*上传本次选择的图片*/
                    File[] files = new File[imagePaths.size()];
                    // Paths map to Files in the same order; an empty list yields a zero-length
                    // array that is still passed to upload.
                    for (int i = 0; i < files.length; i++) {
                        String path = imagePaths.get(i);
                        files[i] = new File(path);
                    }
                    // Breaking here keeps the page open; the upload callbacks close it or report
                    // failure.
                    imageUploader.upload(files);
                    break;
                }
                /*修改没变化，直接结束页面*/
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_paper_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View contentView) {
        super.onCreate(savedInstanceState, contentView);
        imageUploader = new ImageUploader(this);
        answerKey = getIntent().getStringExtra("answer_edit_key");
        /*设置编辑框*/
        setupEditor();
    }

    /**
     * 设置编辑框
     */
    private void setupEditor() {
        mBtnClose.setImageResource(R.drawable.ic_close_reply);
        mTitleTv.setText("编辑");
        mOprationTv.setText("完成");

        // Returning "" drops the whole inserted chunk, while null keeps it as typed, so a paste
        // with one character rejected by hasInvalidChar is discarded entirely.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourcedest = source.toString();
                if (mPictureAndTxTv.hasInvalidChar(sourcedest)) {
                    return "";
                }
                return null;
            }
        };

        // The custom filter runs first, then LengthFilter caps the total text at 10000 characters.
        mPictureAndTxTv.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10000) {

        }});

        mPictureAndTxTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                contentChanged = true;
                // Example: 25 characters show "25/10000"; an empty editor leaves the counter as it
                // was.
                if (!TextUtils.isEmpty(s.toString())) {
                    int length = s.toString().length();
                    if (length <= 10000)
                        mMaxCountTv.setText(length + "/10000");
                }

            }
        });
        // Prefill only when the cache holds a non-empty list for this key.
        List<String> answers = ExamAnswerCache.getInstance().getAnswerList(answerKey);
        if (answers != null && answers.size() > 0) {
            /*回填已有内容*/
            imagePaths.addAll(ExamAnswerCache.getInstance().unmarkImages(answers));
            selectedMedia.addAll(ExamAnswerCache.getInstance().getMedia(answerKey));
            mPictureAndTxTv.setContentList(answers);
            // setContentList fires the text watcher, so the flag is reset afterwards to mark the
            // prefilled content as unchanged.
            contentChanged = false;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for CHOOSE_REQUEST is handled; a cancelled pick leaves the editor and
        // both lists untouched.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // The content is read before setText("") clears the editor, and the editor
                        // is then rebuilt from this list.
                        List<String> oldContentList = mPictureAndTxTv.getContentList();
                        imagePaths.clear();
                        selectedMedia = PictureSelector.obtainMultipleResult(data);
                        /*最新选择*/
                        oldContentList = ExamAnswerCache.getInstance().removeEmptyAnswers(oldContentList, selectedMedia);
                        mPictureAndTxTv.setText("");
                        /*标记旧的图片*/
                        oldContentList = ExamAnswerCache.getInstance().markImages(oldContentList);
                        mPictureAndTxTv.setContentList(oldContentList);
                        int size = selectedMedia.size();
                        String key;
                        // Each picked path is appended to the editor if it is not there yet and
                        // queued for upload; three picked images give three entries in imagePaths.
                        for (int i = 0; i < size; i++) {
                            LocalMedia media = selectedMedia.get(i);
                            key = media.getPath();
                            mPictureAndTxTv.appendIfAbsent(key);
                            imagePaths.add(key);
                        }
                        break;
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key discards the pending selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearSelection();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSelection();
    }

    /**
     * 清理图片选择
     */
    private void clearSelection() {
        imagePaths.clear();
        selectedMedia.clear();
    }

    //-----------------------------------------
    // 网络接口响应
    //-----------------------------------------

    /**
     * 图片上传成功
     *
     * @param tag 请求接该接口时的请求标识
     * @param org 原始数据，即http请求的 response json
     */
    @SuppressWarnings("all")
    @Override
    public void onNetDataSuccess(String tag, Object org) {
        // Only NET_URL_IMAGE responses are handled; other tags fall through with nothing done.
        super.onNetDataSuccess(tag, org);
        switch (tag) {
            case NET_URL_IMAGE:
                cancelBusyStatus();
                TypeToken<Map<String, FileUploadModel>> listOfMediaItem = new TypeToken<Map<String, FileUploadModel>>() {
                };
                Type listOfMediaItemType = listOfMediaItem.getType();
                // The response is parsed into a map from string keys to FileUploadModel, which
                // buildHtml combines with the editor's content list.
                Map<String, FileUploadModel> upFileMap = JsonUtils.toUpFileMap(org, listOfMediaItemType);
                List<String> paths = mPictureAndTxTv.getContentList();
                String output = ExamAnswerCache.getInstance().buildHtml(paths, upFileMap);
                /*缓存已选图片及答案*/
                ExamAnswerCache.getInstance().putMedia(answerKey, selectedMedia);
                ExamAnswerCache.getInstance().putAnswer(answerKey, output);
                ExamAnswerCache.getInstance().putAnswerList(answerKey, paths);
                EventBus.getDefault().post(answerKey);
                clearSelection();
                finish();
                break;
        }
    }

    /**
     * 图片上传失败
     *
     * @param tag 请求接该接口时的请求标识
     * @param org 原始数据，即http请求的 response json
     */
    @Override
    public void onNetDataFailed(String tag, String org) {
        // On failure the page stays open with its lists intact, so the user can tap the operation
        // area again.
        super.onNetDataFailed(tag, org);
        switch (tag) {
            case NET_URL_IMAGE:
                cancelBusyStatus();
                showMessage("上传失败");
                break;
        }
    }

}
