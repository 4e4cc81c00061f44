package com.bellenor.utils.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.bellenor.utils.Logger;

//全局配置 Glide
public class GlideConfiguration extends AppGlideModule {

    @Override
    public void a(Context context, Glide glide, Registry registry) {
        super.a(context, glide, registry);
    }

    @Override
    public void a(Context context, GlideBuilder builder) {
        Logger.logError("-----------GlideConfiguration-----context  "+context.toString());
        //设置磁盘缓存
        builder.a(new com.bumptech.glide.load.engine.b.f(context ,"XLBImage_Cache" ,150 * 1000 * 1000));
    }
}
