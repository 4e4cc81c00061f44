/*
 * Shows a centered loading dialog with an animated image and an optional message, and dismisses
 * itself as soon as its window loses focus. The two shorter constructors chain to the last one,
 * filling in an empty message and the DialogStyle theme.
 */
package com.bellenor.component.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.R;

/**
 * 加载提示窗口
 *
 */
public class BusyDialog extends Dialog {

    private TextView tvMsg;

    public BusyDialog(Context context, boolean canceledOnTouchOutside) {
        this(context, "", canceledOnTouchOutside);
    }

    public BusyDialog(Context context, String strMessage, boolean canceledOnTouchOutside) {
        this(context, R.style.DialogStyle, strMessage, canceledOnTouchOutside);
    }

    @SuppressWarnings("deprecation")
    public BusyDialog(Context context, int theme, String strMessage, boolean canceledOnTouchOutside) {
        super(context, theme);
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The content view must be set before the lookups below, or findViewById finds nothing.
        this.setContentView(R.layout.progrssbar_item);

        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.tvMsg = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        ImageView ivImageBar = (ImageView) this.findViewById(R.id.ivImageBar);

        // The ivImageBar background in progrssbar_item must be an AnimationDrawable for this cast
        // to succeed; start begins the frame animation immediately.
        AnimationDrawable ad = (AnimationDrawable) ivImageBar.getBackground();
        ad.start();
        if (this.tvMsg != null) {
            this.tvMsg.setText(strMessage);
        }
    }

    public void setMessage(String msg) {
        if (this.tvMsg != null) {
            this.tvMsg.setText(msg);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example when another window comes to the front, dismisses the dialog
        // instead of leaving it behind.
        if (!hasFocus) {
            dismiss();
        }
    }

}
