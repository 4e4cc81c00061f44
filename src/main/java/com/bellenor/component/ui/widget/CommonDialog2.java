/*
 * Wraps a Dialog built from the common_dialog layout, with a title, a message and cancel and
 * confirm buttons. The constructor inflates the layout and looks up the views once, and every
 * later setter relies on that lookup. The cancel button closes the dialog until setCancelListener
 * replaces its handler. Callers set the title, message and listeners, then call show.
 */
package com.bellenor.component.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellenor.app.R;

public class CommonDialog2 {
	private TextView titleView;
	private TextView messageView;
	private Button cancelButton;
	private Button confirmButton;
	private View dividerView;
	private Context context;
	private Dialog dialog;
	
	public CommonDialog2(Context context){
		this.context = context;
		initViews(this.context);
	}
	
	private void initViews(Context context){
		dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.common_dialog);
        titleView = (TextView)dialog.findViewById(R.id.tvTitle);
        messageView = (TextView)dialog.findViewById(R.id.tvMsg);
        cancelButton = (Button)dialog.findViewById(R.id.btnCancel);
        confirmButton = (Button)dialog.findViewById(R.id.btnYes);
        dividerView = dialog.findViewById(R.id.ivMiddleLine);
        
        // This default handler is replaced by setCancelListener, so a custom cancel listener has
        // to call dismiss itself if the dialog should close.
        cancelButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void show(){
		if(dialog != null){
        	dialog.show();
        }
	}
	
	public void setCancelListener(View.OnClickListener listener){
		if(cancelButton != null){
			cancelButton.setOnClickListener(listener);
		}
	}
	
	public void setTitle(String str){
		// A null or empty title hides the title view, so the message sits at the top. A non-empty
		// title makes it visible again, even after an earlier empty call.
		if(TextUtils.isEmpty(str)){
        	titleView.setVisibility(View.GONE);
        }else{
        	titleView.setVisibility(View.VISIBLE);
        	titleView.setText(str);
        }
        // This runs whatever the title value is, so every setTitle call also sets the message
        // view's minimum height to one line.
        messageView.setMinLines(1);		
	}
	
	public void setOutsideCancelable(boolean value){
		dialog.setCanceledOnTouchOutside(value);
	}
	
	public void dismiss(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
	
	public void setConfirmListener(View.OnClickListener listener){
		if(confirmButton != null){
			confirmButton.setOnClickListener(listener);
		}
	}
	
	public void setMessage(String str){
		messageView.setText(str);
	}
}
