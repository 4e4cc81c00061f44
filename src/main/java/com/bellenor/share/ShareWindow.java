/*
 * Builds share parameters from a ShareModel and shows a share dialog with them, plus two extra
 * buttons. initShareParams copies the model into the shareParams field. show reads that field back
 * into a new ShareDialog, so initShareParams must have run with a non-null model before show is
 * called. Platform results reach the dialog through a PlatformActionListener. The two custom
 * buttons open or copy the shared URL when they are clicked.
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

public class ShareWindow {

    private Context context;
    private Platform.ShareParams shareParams;

    public ShareWindow(Context context){
        this.context = context;
    }

    /**
     * A null model returns early and leaves shareParams as it was, which is still null if no
     * earlier call set it.
     */
    public void initShareParams(ShareModel shareModel){
        if(shareModel == null) return;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_TEXT);
        // Only the last setShareType call counts, so the type sent is SHARE_WEBPAGE and the
        // setting of SHARE_TEXT has no effect.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        sp.setTitle(shareModel.getTitle());  //分享标题
        sp.setText(shareModel.getContent());   //分享文本
        sp.setUrl(shareModel.getUrl());
        sp.setSite(shareModel.getSite());
        sp.setSiteUrl(shareModel.getSiteUrl());
        sp.setTitleUrl(shareModel.getTitleUrl());  //点击标题跳转的链接
        shareParams = sp;
    }


    public void show() {
        final ShareDialog oks = new ShareDialog();
        oks.setTitle(shareParams.getTitle());  //分享标题
        oks.setText(shareParams.getText());   //分享文本
        oks.setUrl(shareParams.getUrl());
        oks.setSite(shareParams.getSite());
        oks.setSiteUrl(shareParams.getSiteUrl());
        oks.setTitleUrl(shareParams.getTitleUrl());  //点击标题跳转的链接
        oks.setSilent(true);

        // Each callback forwards to the dialog inside its own try, so an exception thrown by the
        // dialog's handler is printed and does not escape the listener.
        PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                try{
                    oks.onError(platform,i,throwable);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                try{
                    //新浪微博不转发完成回调
                    if(!platform.getName().equals(SinaWeibo.NAME)){
                        oks.onComplete(platform,i,stringObjectHashMap);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                try{
                    oks.onCancel(platform,i);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        oks.setCallback(listener);

        // The same decoded bitmap is passed as both the enabled and the disabled image, so the
        // button looks the same in either state.
        Bitmap logoweb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_web);
        View.OnClickListener weblistener = new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                try {
                    //浏览器打开
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The URL is read from shareParams at click time, not when show runs, so a
                    // later initShareParams call changes the page that opens.
                    Uri content_url = Uri.parse(shareParams.getUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                }catch (Exception e){

                }
            }
        };
        oks.addCustomButton(logoweb, logoweb, "浏览器打开", weblistener);


        Bitmap logocopy = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_copy);
        View.OnClickListener copylistener = new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The copy button also reads the URL at click time and puts it on the clipboard as
                // plain text.
                ClipboardManager copyq = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                copyq.setText(shareParams.getUrl());
            }
        };
        oks.addCustomButton(logocopy, logocopy, "复制链接", copylistener);


        oks.show(context);
    }


}
