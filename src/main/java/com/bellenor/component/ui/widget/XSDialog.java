/*
 * Wraps a Dialog built from xsdialog_layout with a message, a cancel control and a confirm
 * control, both TextViews. The constructor builds everything through initDialog, after which
 * callers set the message, attach a confirm listener and call show. Cancel always dismisses, and
 * unlike CommonDialog there is no title setter and no way to replace the cancel action.
 */
package com.bellenor.component.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellenor.app.R;

/**
 * 限时弹出框
 *
 */
public class XSDialog {


    private Context context;

    private TextView tvTitle;

    private TextView tvMsg;

    private TextView btnCancel;

    private TextView btnYes;
    /**
     * 对话框
     */
    private Dialog dialog;

    public XSDialog(Context context) {
        this.context = context;
        initDialog(context);
    }

    /**
     * 初始化对话框
     *
     * @param context
     */
    private void initDialog(Context context) {
        this.dialog = new Dialog(context, R.style.CustomDialog);
        // Not cancelable, yet closed by outside touches; on Android's Dialog the next call also
        // turns cancelling back on.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentView(R.layout.xsdialog_layout);
        this.tvTitle = (TextView) this.dialog.findViewById(R.id.tvTitle);
        this.tvMsg = (TextView) this.dialog.findViewById(R.id.tvMsg);
        this.btnCancel = (TextView) this.dialog.findViewById(R.id.btnCancel);
        this.btnYes = (TextView) this.dialog.findViewById(R.id.btnYes);
        // Cancel's listener is fixed here and has no public setter, so it always just dismisses.
        this.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * 设置消息
     *
     * @param msg
     */
    public void setMsg(String msg) {
        this.tvMsg.setText(msg);
    }

    /**
     * 显示
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 关闭
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 确认 响应
     *
     * @param onClickListener
     */
    public void setOnClickYesListener(View.OnClickListener onClickListener) {
        // Until a listener is set, tapping confirm does nothing.
        if (btnYes != null) {
            btnYes.setOnClickListener(onClickListener);
        }
    }


}
