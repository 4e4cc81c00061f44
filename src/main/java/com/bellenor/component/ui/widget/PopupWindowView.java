/*
 * Shows a given view in a full-width drop-down popup anchored below another view, and tracks with
 * its own flag whether it is showing, so repeated show calls do nothing. The flag is set in show
 * and cleared both in dismiss and in the dismiss listener, which also catches popups closed by an
 * outside touch.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow的简单封装
 */
public class PopupWindowView {

    View rootView;
    Context context;
    PopupWindow popupWindow;
    private boolean isShowing = false;

    public PopupWindowView(Context context, View view) {
        this.rootView = view;
        this.context = context;
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        // A background drawable is set so that, together with outside-touchable, touches outside
        // the popup can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = false;
            }
        });
    }

    public void show(View v) {
        // isShowing is set by show and cleared whenever the popup is dismissed. A second show while it is
        // set does nothing.
        if (!isShowing) {
            isShowing = true;
            popupWindow.showAsDropDown(v, 0, 0);
        }
    }

    /**
     * x and y offset the popup from the anchor's bottom-left corner, in pixels.
     */
    public void show(View v, int x,int y) {
        if (!isShowing) {
            isShowing = true;
            popupWindow.showAsDropDown(v, x,y);
        }
    }

    public void dismiss() {
        isShowing = false;
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return isShowing;
    }
}
