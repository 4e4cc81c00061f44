/*
 * Builds a message dialog from the xsdialog_layout layout. It has a title view, a message and text
 * views used as cancel and confirm buttons. Cancel always dismisses, because no setter replaces
 * its handler. Callers set the message and confirm listener, then call show.
 */
package com.bellenor.component.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellenor.app.R;

public class SimpleMessageDialog {
	private TextView titleView;
	private TextView messageView;
	private TextView confirmView;
	private TextView cancelView;
	private Context context;
	private Dialog dialog;
	
	public SimpleMessageDialog(Context context){
		this.context = context;
		initViews(this.context);
	}
	
	private void initViews(Context context){
		dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.xsdialog_layout);

        titleView = (TextView)dialog.findViewById(R.id.tvTitle);
        messageView = (TextView)dialog.findViewById(R.id.tvMsg);
        // The layout's cancel and confirm controls are used as TextViews, so any view type
        // extending TextView works.
        cancelView = (TextView)dialog.findViewById(R.id.btnCancel);
        confirmView = (TextView)dialog.findViewById(R.id.btnYes);
        cancelView.setOnClickListener(new View.OnClickListener() {
			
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
	
	/**
	 * The confirm listener does not dismiss the dialog on its own. It has to call dismiss if the
	 * dialog should close.
	 */
	public void setConfirmListener(View.OnClickListener listener){
		if(confirmView != null){
			confirmView.setOnClickListener(listener);
		}
	}
		
	/**
	 * There is no title setter, so the title view keeps whatever text the layout gives it.
	 */
	public void setMessage(String str){
		messageView.setText(str);
	}
	
	public void dismiss(){
		if(dialog != null){
			dialog.dismiss();
		}
	}
}
