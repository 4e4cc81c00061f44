/*
 * Stand-in for PictureSelector's com.luck.picture.lib.PictureSelectionModel (not served by any
 * registry): collects the options its callers set and, on forResult, starts the system's image pick
 * intent for the calling activity. The library's own screen (theme, drag frame, preselection) has no
 * counterpart in the system picker, so those options are accepted but do not change the intent.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private boolean camera;
    private int maxSelectNum = 1;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean dragFrame) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        return this;
    }

    /**
     * Starts the system picker; the caller's onActivityResult gets its answer under requestCode and
     * reads it with PictureSelector.obtainMultipleResult.
     */
    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        Intent intent = pick;
        if (camera) {
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        selector.getActivity().startActivityForResult(intent, requestCode);
    }
}
