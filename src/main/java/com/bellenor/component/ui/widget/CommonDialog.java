/*
 * Wraps a Dialog built from common_dialog with a title, a message, and cancel and confirm buttons.
 * The constructor builds everything through initDialog, after which callers set text, attach
 * listeners and call show. Cancel dismisses by default, while confirm does nothing until a
 * listener is set.
 */
package com.bellenor.component.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellenor.app.R;

/**
 * 通用提示
 *
 */
public class CommonDialog {


    private View ivMiddleLine;

    private Context context;

    private TextView tvTitle;

    private TextView tvMsg;

    private Button btnCancel;

    private Button btnYes;
    /**
     * 对话框
     */
    private Dialog dialog;

    public CommonDialog(Context context) {
        this.context = context;
        initDialog(context);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // An empty or null title hides the title view; both branches set the message's minimum
        // lines to 1.
        if (TextUtils.isEmpty(title)) {
            this.tvTitle.setVisibility(View.GONE);
            this.tvMsg.setMinLines(1);
        } else {
            this.tvTitle.setVisibility(View.VISIBLE);
            this.tvTitle.setText(title);
            this.tvMsg.setMinLines(1);
        }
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
     * 取消 响应
     *
     * @param onClickListener
     */
    public void setOnClickCancelListener(View.OnClickListener onClickListener) {
        // Replacing the cancel listener drops the default dismiss, so a custom listener has to
        // dismiss the dialog itself if it should close.
        if (btnCancel != null) {
            btnCancel.setOnClickListener(onClickListener);
        }
    }

    /**
     * 确认 响应
     *
     * @param onClickListener
     */
    public void setOnClickYesListener(View.OnClickListener onClickListener) {
        // Confirm has no default action; without a listener, tapping it leaves the dialog open.
        if (btnYes != null) {
            btnYes.setOnClickListener(onClickListener);
        }
    }

    /**
     * Overrides the outside-touch setting of true made in initDialog.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * 初始化对话框
     *
     * @param context
     */
    private void initDialog(Context context) {
        this.dialog = new Dialog(context, R.style.CustomDialog);
        // setCanceledOnTouchOutside(true) runs after setCancelable(false), and on Android's Dialog
        // that call also turns cancelling back on.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setContentView(R.layout.common_dialog);
        this.tvTitle = (TextView) this.dialog.findViewById(R.id.tvTitle);
        this.tvMsg = (TextView) this.dialog.findViewById(R.id.tvMsg);
        this.btnCancel = (Button) this.dialog.findViewById(R.id.btnCancel);
        this.btnYes = (Button) this.dialog.findViewById(R.id.btnYes);
        this.ivMiddleLine = this.dialog.findViewById(R.id.ivMiddleLine);          // 中间的分隔线
        // The default cancel action only dismisses the dialog.
        this.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
