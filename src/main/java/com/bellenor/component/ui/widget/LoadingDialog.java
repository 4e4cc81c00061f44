/*
 * Shows a centred dialog with a running frame animation and an optional message line. It closes
 * itself when its window loses focus.
 */
package com.bellenor.component.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.R;

public class LoadingDialog extends Dialog{
	private TextView messageView;

	public LoadingDialog(Context context, boolean canceledOnTouchOutside){
		// Uses an empty message and the DialogStyle theme.
		this(context, "", canceledOnTouchOutside);
	}
	
	public LoadingDialog(Context context, String message, boolean canceledOnTouchOutside){
		this(context, R.style.DialogStyle, message, canceledOnTouchOutside);
	}
	
	public LoadingDialog(Context context, int theme, String message, boolean canceledOnTouchOutside){
		super(context, theme);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
		this.setContentView(R.layout.progrssbar_item);
		// The window's attributes object is changed in place to centre the dialog.
		WindowManager.LayoutParams layout = this.getWindow().getAttributes();
		layout.gravity = Gravity.CENTER;
		messageView = (TextView)this.findViewById(R.id.id_tv_loadingmsg);
		ImageView imageView = (ImageView)this.findViewById(R.id.ivImageBar);
		// The image's background must be an AnimationDrawable. Any other drawable makes this cast
		// throw.
		AnimationDrawable drawable = (AnimationDrawable)imageView.getBackground();
		drawable.start();
		if(messageView != null){
			messageView.setText(message);
		}
	}
	
	public void setMessage(String message){
		if(messageView != null){
			messageView.setText(message);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if (!hasFocus) {
			dismiss();
		} 
	}	
}
