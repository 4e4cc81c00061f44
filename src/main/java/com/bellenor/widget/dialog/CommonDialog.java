/*
 * The constructor builds the content, fills the default Chinese title, message and button texts,
 * and wires the buttons. The set...Text methods overwrite those defaults afterwards. Cancel always
 * dismisses. Confirm hands the dialog to the listener when one is set, and otherwise dismisses.
 */
package com.bellenor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellenor.app.R;

/**
 * Confirm dialog with a title, a message, a cancel and a confirm button. Without texts set it asks
 * whether to submit the answers.
 */
public class CommonDialog extends Dialog {

    /**
     * Called when the confirm button is tapped; the listener dismisses the dialog itself.
     */
    public interface OnConfirmListener {
        void onConfirm(CommonDialog dialog);
    }

    private final TextView tvTitle;
    private final TextView tvMsg;
    private final TextView btnYes;
    private OnConfirmListener confirmListener;

    public CommonDialog(Context context) {
        // Uses the app's CustomDialog style; a tap outside the dialog also cancels it.
        super(context, R.style.CustomDialog);
        setContentView(R.layout.common_dialog);
        setCanceledOnTouchOutside(true);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        btnYes = (TextView) findViewById(R.id.btnYes);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancel);
        tvTitle.setText("提示");
        tvMsg.setText("确定提交本次作答吗？");
        btnYes.setText("提交");
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With a listener set, the dialog stays open until the listener dismisses the instance it
        // receives. Without a listener, confirm just closes the dialog like cancel.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(CommonDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Can be set after construction, since the click handler reads the field at tap time.
     */
    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setConfirmText(String text) {
        btnYes.setText(text);
    }

    public void setMessageText(String text) {
        tvMsg.setText(text);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }
}
