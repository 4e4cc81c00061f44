/*
 * Shows a full-width, wrap-height PopupWindow anchored below a view. It keeps its own showing flag
 * so that repeated show calls do not re-show the popup.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupHelper {
	PopupWindow popupWindow;
	View contentView;
	/**
	 * Set by show and showAt and cleared only by hide. While it is true, further show calls return
	 * at once.
	 */
	private boolean showing = false;
	Context context;
	
	public PopupHelper(Context context, View contentView){
		this.contentView = contentView;
		this.context = context;
		popupWindow = new PopupWindow(this.contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);	
		
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				return false;
				// 这里如果返回true的话，touch事件将被拦截
			}
		});
		
		// 如果要实现点击popupwindow外面，让popupwindow弹窗消失就需要再加上这句
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);      
	}
	
	public void hide(){
		showing = false;
		popupWindow.dismiss();
	}
	
	public void show(View v){
		if(showing){
			return;
		}
		showing = true;
		// Anchors the popup below v with no offset.
		popupWindow.showAsDropDown(v, 0, 0); 
	}
	
	public void showAt(View v, int xOff, int yOff){
		if(showing){
			return;
		}
		showing = true;
		// The offsets are in pixels from the anchor's bottom-left corner.
		popupWindow.showAsDropDown(v, xOff, yOff);
	}
	
	public boolean isShowing(){
		return showing;
	}
}
