/*
 * Builds a simple dialog of text rows: one for each platform the share SDK reports, then the
 * custom buttons added here. Tapping a platform row dismisses the dialog and shares the stored
 * fields as a webpage through that platform. The listener is the one set by setCallback, or this
 * object by default. This object's listener methods show a short toast for success, failure or
 * cancel, posted to the main thread with the context saved by show.
 */
package com.bellenor.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The one-key share panel: one row per platform the share SDK knows, then the custom buttons. A
 * platform row shares the fields set here through that platform and reports to the callback (this
 * panel itself when none is set); the panel's own handlers tell the user the outcome.
 */
public class ShareDialog implements PlatformActionListener {
    private String title;
    private String text;
    private String url;
    private String site;
    private String siteUrl;
    private String titleUrl;
    private boolean disableSso;
    private boolean silent;
    private PlatformActionListener callback;
    /**
     * Custom rows appear in the order they were added, after all platform rows.
     */
    private final List<CustomerLogo> customButtons = new ArrayList<>();
    private Context context;

    public void setTitle(String title) { this.title = title; }
    public void setText(String text) { this.text = text; }
    public void setUrl(String url) { this.url = url; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setDisableSso(boolean disableSso) { this.disableSso = disableSso; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void addCustomButton(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        CustomerLogo logo = new CustomerLogo();
        logo.enableLogo = enableLogo;
        logo.disableLogo = disableLogo;
        logo.label = label;
        logo.listener = listener;
        customButtons.add(logo);
    }

    public void show(Context context) {
        this.context = context;
        // The SDK is initialised on every show, before its platform list is read.
        ShareSDK.initSDK(context);
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("分享");
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The padding is 12 dp converted to pixels: with density 2.0 it is 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final Platform platform : ShareSDK.getPlatformList()) {
            TextView row = row(context, platform.getName(), null, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    share(platform);
                }
            });
            panel.addView(row);
        }
        for (final CustomerLogo logo : customButtons) {
            // Only the enabled logo is drawn; without one the row is text only.
            Drawable icon = logo.enableLogo == null ? null : new BitmapDrawable(context.getResources(), logo.enableLogo);
            TextView row = row(context, logo.label, icon, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener receives the tapped row, whose tag holds its label.
                    logo.listener.onClick(v);
                }
            });
            panel.addView(row);
        }
        dialog.setContentView(panel);
        dialog.show();
    }

    private TextView row(Context context, String label, Drawable icon, int pad) {
        TextView row = new TextView(context);
        row.setText(label);
        // The label is also set as the tag, so a click listener can tell rows apart through
        // getTag().
        row.setTag(label);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return row;
    }

    private void share(Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Every platform gets the same fields as a webpage share; fields never set are passed as
        // null.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);
        sp.setTitleUrl(titleUrl);
        // A listener set through setCallback replaces this object's toast handlers for that
        // platform.
        platform.setPlatformActionListener(callback != null ? callback : this);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        toast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        toast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("分享已取消");
    }

    private void toast(final String message) {
        // No toast is shown when show was never called, since no context was kept.
        if (context == null) {
            return;
        }
        // Posting to the main looper lets the listener methods be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
