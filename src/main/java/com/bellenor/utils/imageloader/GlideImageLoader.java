/*
 * Implements ImageLoader on top of Glide by turning a LoaderOptions into Glide RequestOptions and
 * starting the load. display and loadBitmap both run buildRequestOptions first, which stores its
 * result in the shared requestOptions field. display then sends ImageView targets through
 * displayImageWithOptions or displayImage, while loadBitmap either hands a Bitmap to the options'
 * LoadCallback or loads a GIF straight into the target view. The loading calls skip null contexts
 * and finishing Activities, and they catch exceptions and OutOfMemoryError instead of passing them
 * on. pause and resume stop and restart Glide requests bound to the application instance.
 */
package com.bellenor.utils.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellenor.app.BellenorApplication;
import com.bellenor.utils.DebugPrinter;

/**
 * Glide Image Loader Engine
 */
public class GlideImageLoader implements ImageLoader {
	/**
	 * Overwritten by each buildRequestOptions call, so it holds the options of the most recent
	 * request only.
	 */
	private RequestOptions requestOptions;
	@SuppressLint("CheckResult")
	private RequestOptions buildRequestOptions(LoaderOptions<?> options) {
		// With a radius, start from options that round the corners; otherwise start empty.
		// Example: cornerRadius 8 with centerCrop false gives rounded corners only.
		if (options.cornerRadius > 0) {
			requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(options.cornerRadius));
		} else {
			requestOptions = new RequestOptions();
		}
		if(options.centerCrop){
			// Crop and rounding are combined in one MultiTransformation with center crop first, so
			// the corners are rounded on the cropped image.
			if (options.cornerRadius > 0) {
				requestOptions.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(options.cornerRadius)));
			} else {
				requestOptions.centerCrop();
			}
		}
		else if (options.circleCrop) {
			requestOptions.circleCrop();
		}

		// A zero resource id means none, so zero leaves Glide's own behaviour for that case.
		if (options.fallbackResId != 0) {
			requestOptions.fallback(options.fallbackResId);
		}
		if (options.placeholderResId != 0) {
			requestOptions.placeholder(options.placeholderResId);
		}
		// The memory cache is skipped when memoryCacheEnabled is false, which is also the default.
		if (!options.memoryCacheEnabled) {
			requestOptions.skipMemoryCache(true);
		}
		// A null strategy, which is the LoaderOptions default, falls through to DATA, and a null
		// priority below likewise ends up as NORMAL.
		if (options.getDiskCacheStrategy() == LoaderOptions.OpDiskCacheStrategy.ALL) {
			requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
		} else if (options.getDiskCacheStrategy() == LoaderOptions.OpDiskCacheStrategy.AUTOMATIC) {
			requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
		} else if (options.getDiskCacheStrategy() == LoaderOptions.OpDiskCacheStrategy.RESOURCE) {
			requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		} else if (options.getDiskCacheStrategy() == LoaderOptions.OpDiskCacheStrategy.NONE) {
			requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
		} else { // Glide 定义的缓存策略
			requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
		}

		if (options.getPriority() == LoaderOptions.OpPriority.HIGH) {
			requestOptions.priority(Priority.HIGH);
		} else if (options.getPriority() == LoaderOptions.OpPriority.LOW) {
			requestOptions.priority(Priority.LOW);
		} else if (options.getPriority() == LoaderOptions.OpPriority.IMMEDIATE) {
			requestOptions.priority(Priority.IMMEDIATE);
		} else { //default(NORMAL)
			requestOptions.priority(Priority.NORMAL);
		}
		return requestOptions;
	}

	/**
	 * Skips the load for a null context or view and for an Activity that is already finishing.
	 */
	public <T> void displayImage(Context context, T imageUrl, ImageView imageView) {
		if (context == null) {
			return;
		}
		if (imageView == null) {
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}

		try {
			// This path applies none of the built request options.
			Glide.with(context).load(imageUrl).into(imageView);
		}catch (Exception e){
			e.printStackTrace();
		}catch (OutOfMemoryError out){
			// An OutOfMemoryError only triggers a GC request and a log line, and the image is
			// simply not shown.
			System.gc();
			DebugPrinter.printInfo("--Glide----OutOfMemoryError-----");
		}
	}

	/**
	 * Same guards as displayImage, but applies the given options to the request.
	 */
	public <T> void displayImageWithOptions(Context context, T imageUrl, ImageView imageView,RequestOptions options) {
		if (context == null) {
			return;
		}
		if (imageView == null) {
			return;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return;
			}
		}
		try {
			Glide.with(context).load(imageUrl).apply(options).into(imageView);
		}catch (Exception e){
			e.printStackTrace();
		}catch (OutOfMemoryError out){
			System.gc();
			DebugPrinter.printInfo("--Glide----OutOfMemoryError-----");
		}
	}


	@Override
	public void display(LoaderOptions options) {
		if (options == null) {
			return;
		}
		// 0. build request options
		requestOptions = buildRequestOptions(options);
		// Only ImageView targets are loaded, so any other View or a null target leaves display
		// doing nothing beyond building options. The synchronous flag picks the plain displayImage
		// path.
		if (options.target instanceof ImageView) {
			if (options.getSynchronous()) {
                displayImage(options.context, options.getModel(), (ImageView) options.target);
			} else {
				displayImageWithOptions(options.context,options.getModel(), (ImageView) options.target,requestOptions);
			}

		}
	}


	@Override
	public boolean pause() {
		try {
			// Pausing is tried only on the main thread; from any other thread nothing is paused
			// and false is returned.
			if(Looper.myLooper() == Looper.getMainLooper()){
				Glide.with(BellenorApplication.getInstance()).pauseRequests();
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 非同步时以 Bitmap 回调结果, 同步时以 GIF 加载到 target
	 * 出现错误时不中止App
	 * @param options
	 */
	@Override
	public void loadBitmap(final LoaderOptions options) {
		// 0. check
		if (options == null) {
			return;
		}
		if (options.context == null) {
			return;
		}
		if (options.context instanceof Activity) {
			Activity activity = (Activity) options.context;
			if (activity.isFinishing()) {
				return;
			}
		}


		try {
			// 0. build request options && create target by data types
			requestOptions = buildRequestOptions(options);
			// The default path decodes a Bitmap at overrideWidth by overrideHeight. Their
			// Integer.MIN_VALUE defaults equal Glide's Target.SIZE_ORIGINAL, so the full-size
			// bitmap is requested.
			if (!options.getSynchronous()) {
				Glide.with(options.context).asBitmap().load(options.getModel()).apply(requestOptions).into(new SimpleTarget<Bitmap>(options.overrideWidth, options.overrideHeight) {

					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						if (resource == null) { //失败
							return;
						}
						if (options.getListener() != null) {
							options.getListener().onBitmapReady(resource);
						}
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						if (options.getListener() != null) {
							options.getListener().onDrawableLoadFailed(errorDrawable);
						}
					}

				});
				return;
			}
			// Synchronous requests load the model as an animated GIF straight into the target,
			// which must be an ImageView for the cast to succeed.
			if (options.target != null) {
				Glide.with(options.context).asGif().apply(requestOptions).load(options.getModel()).listener(new RequestListener<GifDrawable>() {

					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
						if (options.getListener() != null) {
							options.getListener().onLoadFailed();
						}
						// Returning false from both listener methods lets Glide go on to set the
						// error or GIF drawable on the view itself.
						return false;
					}

					@Override
					public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
						if(options.getListener()!=null) {
							options.getListener().onResourceReady();
						}
						return false;
					}
				}).into((ImageView) options.target);
			}
		}catch (Exception e){
			e.printStackTrace();
		}catch (OutOfMemoryError out){
			System.gc();
			DebugPrinter.printInfo("--Glide----OutOfMemoryError-----");
		}
	}



	@Override
	public boolean resume() {
		try {
			// On the main thread the resume is moved to a new thread. Either way true is returned
			// once the call is made, before a background resume has necessarily run.
			if(Looper.myLooper() == Looper.getMainLooper()){
				new Thread(new Runnable() {
					@Override
					public void run() {
						Glide.with(BellenorApplication.getInstance()).resumeRequests();
					}
				}).start();
			}else{
				Glide.with(BellenorApplication.getInstance()).resumeRequests();
			}
			return true;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}



}
