/*
 * Builds share parameters from a ShareContent and shows a share dialog filled from them.
 * setShareContent stores the parameters in a field that showShareMenu and both custom buttons read
 * later, so it must run first with non-null content. The dialog gets a listener that passes error,
 * completion and cancel events back to the dialog. Any exception raised while passing an event on
 * is printed and then swallowed. Two extra buttons open the stored URL in a browser or copy it to
 * the clipboard.
 */
package com.bellenor.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.bellenor.app.R;

import java.util.HashMap;

public class ShareHelper {
    private Context context;
    /**
     * Set only by setShareContent. It stays null until a non-null ShareContent arrives, and each
     * later call replaces it.
     */
    private Platform.ShareParams shareParams;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads shareParams immediately, so calling this before setShareContent has stored a value
     * fails with a NullPointerException on the first getter.
     */
    public void showShareMenu() {
        final ShareDialog dialog = new ShareDialog();
        dialog.setTitle(shareParams.getTitle());
        dialog.setText(shareParams.getText());
        dialog.setUrl(shareParams.getUrl());
        dialog.setSite(shareParams.getSite());
        dialog.setSiteUrl(shareParams.getSiteUrl());
        dialog.setTitleUrl(shareParams.getTitleUrl());
        dialog.setDisableSso(true);
        // 监听回调
        dialog.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // Each callback wraps its forwarding call, so an exception thrown by the dialog is
                // printed rather than thrown back out of the listener.
                try {
                    dialog.onError(arg0, arg1, arg2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                try {
                    // Sina Weibo completions are not forwarded
                    if (!arg0.getName().equals(SinaWeibo.NAME)) {
                        dialog.onComplete(arg0, arg1, arg2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                try {
                    dialog.onCancel(arg0, arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // 添加一个自定义的按钮
        Bitmap web = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_web);
        dialog.addCustomButton(web, web, "浏览器打开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    // The URL is read when the button is clicked, so a later setShareContent
                    // changes which page opens; the copy button behaves the same way.
                    it.setData(Uri.parse(shareParams.getUrl()));
                    context.startActivity(it);
                } catch (Exception e) {
                }
            }
        });
        Bitmap copy = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_copy);
        dialog.addCustomButton(copy, copy, "复制链接", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the older android.text clipboard API, whose setText stores the URL as plain
                // text.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareParams.getUrl());
            }
        });
        dialog.show(context);
    }

    /**
     * A null argument is ignored, so any previously stored parameters stay in place.
     */
    public void setShareContent(ShareContent shareContent) {
        if (shareContent != null) {
            // A new params object is built on each call, so values from earlier content never
            // carry over into this one.
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_TEXT);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareContent.getTitle());
            sp.setText(shareContent.getText());
            sp.setUrl(shareContent.getUrl());
            sp.setSite(shareContent.getSite());
            sp.setSiteUrl(shareContent.getSiteUrl());
            sp.setTitleUrl(shareContent.getTitleUrl());
            shareParams = sp;
        }
    }
}
