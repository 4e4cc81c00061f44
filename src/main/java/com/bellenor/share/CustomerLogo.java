package com.bellenor.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Holds one extra button for the share panel: the same pair of images, label and click handler
 * that ShareWindow passes to ShareDialog.addCustomButton.
 */
public class CustomerLogo {
    public Bitmap enableLogo;
    public Bitmap disableLogo;
    public String label;
    public View.OnClickListener listener;
}
