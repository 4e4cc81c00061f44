/*
 * Hands an array of files to the base class's postFile in one call, adding no path or parameters
 * of its own.
 */
package com.bellenor.component.module.testify.presenter;

import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseActivityPresenter;

import java.io.File;

public class ImageUploader extends BaseActivityPresenter {
    public ImageUploader(BaseActivity activity) {
        super(activity);
    }

    public void upload(File[] files) {
        this.postFile(files);
    }
}
