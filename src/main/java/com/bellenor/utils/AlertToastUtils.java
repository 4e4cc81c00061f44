/*
 * Shows a short toast built from a custom layout near the top of the screen, placed lower when a
 * reference view is given.
 */
package com.bellenor.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellenor.app.R;

public class AlertToastUtils {

    public static <T extends Context> void show(T context, String msg, int style, View rootView) {
        View view = null;
        // Every style value falls into the default branch, so style does not change which layout
        // is inflated.
        switch (style) {
            default:
                view = LayoutInflater.from(context).inflate(R.layout.alert_toast_layout, null, false);
                break;
        }
        Toast toast = new Toast(context);
        TextView tv = (TextView) view.findViewById(R.id.msgText);
        tv.setText(msg);
        toast.setView(view);
        // y is the top of rootView on screen, or 0 without one, and the toast sits half of the
        // px180 dimension below that. Example: a view at y 200 with px180 at 180 pixels gives an
        // offset of 290.
        int y = 0;
        if (rootView != null) {
            int[] location = new int[2];
            rootView.getLocationOnScreen(location);
            y = location[1];
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, (int) (y + context.getResources().getDimension(R.dimen.px180) / 2.0F));
        toast.show();
    }

}
