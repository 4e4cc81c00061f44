/*
 * A round control with two drawing models. In model 1 it shows a status icon over a grey ring and
 * a coloured progress arc. In model 2 it shows a checkbox-style ring with a tick when checked.
 * setDownloader copies the stored status and progress from a Downloader, then registers an entry
 * in the downloader's listener list, keyed by TAG and position, that forwards callbacks to this
 * button only while it is still bound to that downloader. Callbacks and setters update status,
 * progress or checked and invalidate, and onDraw repaints from those fields. Icons are decoded
 * once, scaled to the first usable inner size, and shared statically by all instances.
 */
package com.bellenor.component.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.bean.DownloadListenerModel;
import com.bellenor.db.entity.DownloadInformation;
import com.bellenor.utils.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义下载进度控件-继承View
 */
public class ProgressButton extends View implements View.OnClickListener, Downloader.DownloadStatusListener
{
    /**
     * Static icons are loaded by the first measure that yields a usable size, then reused by every
     * button whatever its own size.
     */
    private static Bitmap cacheIcon;
    private static Bitmap downloadingIcon;
    private static Bitmap errorIcon;
    private static Bitmap waitingIcon;
    private static Bitmap playIcon;
    private static Bitmap checkIcon;
    private static Bitmap stopIcon;
    /**
     * Shared by all instances. padding copies its value of 2 at class initialisation, so later
     * setStrokeWidth calls leave padding unchanged.
     */
    private static int strokeWidth = 2;
    private final static int padding = strokeWidth;
    /**
     * 手机屏幕宽高
     * 用于所设置宽度过大，而导致OOM
     */
    private static int screenWidth, screenHeight;

    private Paint paint = null;
    /**
     * 1 draws download status and 2 draws checkbox state. Any other value draws nothing, and
     * clicks in that state neither act nor redraw.
     */
    private int model = 1;
    /**
     * Starts at 4911, the same status setDownloader assigns when there is no download information.
     */
    private int status = 4911;
    private int maxProgress;//最大进度
    private int currentProgress; //当前进度
    private boolean checked = false; //当前状态信息
    private OnDownloadClickListener actionListener; //进度操作的监听器，用于处理点击等事件的相应
    private int viewWidth, viewHeight;
    private Downloader downloader;
    private OnCheckedChangeListener checkListener;
    boolean touched = false;

    public void setCheckListener(OnCheckedChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    public ProgressButton(Context context)
    {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The screen size is read once per process, and only while the static values are still
        // unset.
        if (screenWidth <= 0)
        {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (screenHeight <= 0)
        {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        initPaint();
    }


    /**
     * 加载缩放的进度条背景资源图片
     *
     * @param width  内切圆的直径
     * @param height 内切圆的直径
     * @param resId  资源图片的 resid
     */
    private Bitmap loadScaledBitmap(final float width, final float height, int resId)
    {
        try
        {
            Bitmap bitmap;
            float scaleWidth = 0.0f;
            float scaleHeight = 0.0f;
            // Decodes the whole resource, then resizes it with a Matrix to exactly width by
            // height. A 120x120 image for a 96x96 area scales by 0.8 each way.
            InputStream inputStream = getContext().getResources().openRawResource(resId);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses half the memory per pixel of ARGB_8888 but keeps no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            // The decode fills outWidth and outHeight, which give the source size used to compute
            // the scale factors.
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;
            scaleWidth = width / imgWidth;
            scaleHeight = height / imgHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true);
            return bitmap;
        } catch (Exception e)
        {
            // Any failure during decoding or scaling is logged, and the method returns null; the
            // draw methods then skip that icon.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 进度条绘图初始化
     */
    private void initPaint()
    {
        // If any one side has zero padding, all four sides are set to 2.
        if (getPaddingBottom() == 0 || getPaddingTop() == 0 || getPaddingLeft() == 0 || getPaddingRight() == 0)
        {
            setPadding(padding, padding, padding, padding);
        }
        // Progress counts out of 100 unless setMaxProgress changes it.
        maxProgress = 100;
        currentProgress = 0;
        // The view is its own View.OnClickListener. The overload
        // setOnClickListener(OnDownloadClickListener) below only sets actionListener.
        setOnClickListener(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void loadBitmaps(int width, int height)
    {
        // Sizes come from onMeasure. A zero, negative or larger-than-screen size skips loading, so
        // no icon is decoded at an unusable size.
        if (width <= 0 || height <= 0 || height > screenHeight || width > screenWidth)
        {
            return;
        }

        // Each icon loads only while still null, so the first accepted size fixes the icon size
        // for every instance.
        if (cacheIcon == null)
        {
            cacheIcon = loadScaledBitmap(width, height, R.drawable.download_cache);
        }
        if (downloadingIcon == null)
        {
            downloadingIcon = loadScaledBitmap(width, height, R.drawable.download_downloading);
        }
        if (errorIcon == null)
        {
            errorIcon = loadScaledBitmap(width, height, R.drawable.download_error);
        }
        if (waitingIcon == null)
        {
            waitingIcon = loadScaledBitmap(width, height, R.drawable.download_waiting);
        }
        if (playIcon == null)
        {
            playIcon = loadScaledBitmap(width, height, R.drawable.download_paly);
        }
        if (checkIcon == null)
        {
            checkIcon = loadScaledBitmap(width, height, R.drawable.download_check);
        }
        if (stopIcon == null)
        {
            stopIcon = loadScaledBitmap(width, height, R.drawable.download_stop);
        }

    }

    /**
     * 绘制进度条CheckBox选择状态
     */
    private void drawCheckState(Canvas canvas)
    {
        Bitmap bitmap = null;
        // Checked draws the tick icon and a coloured ring; unchecked draws only a grey ring.
        if (checked){
            paint.setColor(0xFF3BC041);
            bitmap = checkIcon;
        } else {
            paint.setColor(0xFFC8C8C8);
        }
        if (bitmap != null){
            canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), paint);
        }
        int progressArc = 360;
        int startAngle = -90;
        // The ring bounds are the view minus its padding: a 100x100 view with padding 2 gives the
        // rect (2,2)-(98,98).
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
        // A 360-degree sweep starting at -90 degrees, the top of the circle, draws a full circle.
        canvas.drawArc(rect, startAngle, progressArc, false, paint);
    }

    /**
     * 绘制当前进度条状态(状态,动画,进度)
     */
    private void drawStatus(Canvas canvas)
    {
        Bitmap bitmap = null;
        int drawColor1 = 0xFFD7E1F1;
        int drawColor2 = 0;
        // 4911 and 5371 force currentProgress to 100 so their arc is full; the other listed
        // statuses keep the stored progress. An unlisted status draws no icon and an arc in colour
        // 0, which is fully transparent.
        switch (status) {
            case 4911: // 未缓存
                currentProgress = 100;
                drawColor2 = 0xFF3BC041;
                bitmap = cacheIcon;
                break;
            case 4858: // 下载中
                drawColor2 = 0xFF4285F4;
                bitmap = downloadingIcon;
                break;
            case 81836: // 下载出错
                drawColor2 = 0xFFF16D60;
                bitmap = errorIcon;
                break;
            case 2355964:
                drawColor2 = 0xFF4285F4;
                bitmap = stopIcon;
                break;
            case 4860:
                drawColor2 = 0xFFB96CCC;
                bitmap = waitingIcon;
                break;
            case 5371: // 下载完成
                currentProgress = 100;
                drawColor2 = 0xFF4285F4;
                bitmap = playIcon;
                break;

        }
        if (bitmap != null)
        {
            canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), paint);
        }
        // Draws a full track ring first, then the progress arc over it, clockwise from the top.
        paint.setColor(drawColor1);
        int progressArc = 360;
        int startAngle = -90;
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
        canvas.drawArc(rect, startAngle, progressArc, false, paint);

        paint.setColor(drawColor2);
        // Uses integer division: progress 45 of 100 gives 360 * 45 / 100 = 162 degrees.
        progressArc = 360 * (currentProgress) / maxProgress;
        canvas.drawArc(rect, startAngle, progressArc, false, paint);
    }

    public Downloader getDownloader() {
        return downloader;
    }

    @Override
    public void onClick(View v)
    {
        // In model 1 the current status picks the OnDownloadClickListener callback. With no
        // actionListener the method returns before the redraw.
        if (model == 1)
        {
            if (actionListener == null)
            {
                return;
            }
            switch (status) {
                case 5371:
                    actionListener.finishDownload();
                    break;
                case 81836:
                    actionListener.errorDownload();

                    break;
                case 4860:
                case 4911:
                case 2355964:
                    actionListener.startDownload();
                    Logger.logInfo("ProgressButton","onClickListener.onStart();");
                    break;
                case 4858:
                    actionListener.stopDownload();
                    Logger.logInfo("ProgressButton","onClickListener.onStop(); ");
                    break;
            }
        }
        else if(model==2)
        {
            // Model 2 flips checked locally and reports the new value together with the bound
            // downloader.
            checked=!checked;
            if(checkListener != null) {
                checkListener.onCheckedChanged(getDownloader(), checked);
            }
        }
        else
        {
            return;
        }
        // Reached only after a handled click; the early returns skip the redraw.
        invalidate();
    }

    @SuppressLint("DrawAllocation") @Override
    protected void onDraw(Canvas canvas)
    {
        switch (model)
        {
            case 1:
                drawStatus(canvas);
                break;
            case 2:
                drawCheckState(canvas);
                break;
        }
    }

    @Override
    public void onError(String msg)
    {
        status = 81836;
        invalidate();
    }

    @Override
    public void onInfomation(long currentSize, long allSize)
    {
        status = 4858;
        // Converts bytes to a percentage: 3000 of 12000 gives 300000 / 12000 = 25. The product is
        // computed in long, so large sizes do not overflow int.
        int progress = (int) (currentSize * 100 / allSize);
        setCurrentProgress(progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY specs update the size. In other modes viewWidth and viewHeight keep their
        // last values, 0 at first, and those are what get reported.
        if (widthMode == MeasureSpec.EXACTLY)
        {
            viewWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY)
        {// 精确的
            viewHeight = heightSize;
        }
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        // The icon area is the inner size: a width of 100 with padding 2 on each side gives icons
        // 96 wide.
        int bitmapWidth = viewWidth - paddingWidth;
        int paddingHeigth = getPaddingTop() + getPaddingBottom();
        int bitmapHeight = viewHeight - paddingHeigth;
        loadBitmaps(bitmapWidth, bitmapHeight);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onSeccuss()
    {
        status = 5371;
        invalidate();
    }

    @Override
    public void onStart()
    {
        status = 4858;
        invalidate();
    }

    @Override
    public void onStop(int status)
    {
        // Takes whatever status the downloader passes; drawStatus draws an unlisted value without
        // an icon.
        this.status = status;
        Logger.logInfo("ProgressButton","onStop() ");
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * 设置当前的绘图状态
     * @param model 1:正常模式，2:选择模式
     */
    public void setCurrentModel(int model)
    {
        this.model = model;
        invalidate();
    }

    /**
     * 设定当前进度
     * @param currentProgress 进度百分比
     */
    public void setCurrentProgress(int currentProgress)
    {
        this.currentProgress = currentProgress;
        invalidate();
    }

    /**
     * 设定当前状态
     * @param currentStatus 状态
     */
    public void setCurrentStatus(int currentStatus)
    {
        this.status = currentStatus;
        invalidate();
    }


    /**
     * Without a downloader or download information, shows status 4911 with a full arc. Otherwise
     * copies the status and progress from DownloadInformation. Unless the status is 5371, it then
     * makes sure the downloader's listener list has an entry for this TAG and position that points
     * at this button.
     */
    public void setDownloader(Downloader downloader, int position, String TAG)
    {
        int progress = 100;
        this.downloader = downloader;
        if(this.downloader == null||this.downloader.getDownloadInformation()==null)
        {
            this.status = 4911;
            setCurrentProgress(progress);
            return;
        }
        DownloadInformation downloadInformation = downloader.getDownloadInformation();
        this.status = downloadInformation.getStatus();
        int current = downloadInformation.getProgress();
        progress = current;
        if(status!=5371)
        {
            List<DownloadListenerModel> list = downloader.getListener();
            // A null list is replaced by a new one stored back on the downloader, so later binds
            // find and extend it.
            if (list==null)
            {
                list = new ArrayList<DownloadListenerModel>();
                downloader.setListener(list);
            }
            boolean isHas = false;
            for (DownloadListenerModel listenerModel:list)
            {
                // A matching entry gets a fresh listener bound to this downloader, so the entry
                // for a TAG and position forwards to the button that showed it most recently.
                if (listenerModel.getTag().equals(TAG)&&listenerModel.getIndex() ==position)
                {
                    listenerModel.setmDownloadStatusListener(listenerFor(downloader));
                    isHas = true;
                }
            }
            // A new entry is added only when none matched, so each TAG and position pair has at
            // most one entry added here.
            if (!isHas)
            {
                DownloadListenerModel listenerModel = new DownloadListenerModel();
                listenerModel.setTag(TAG);
                listenerModel.setIndex(position);
                listenerModel.setmDownloadStatusListener(listenerFor(downloader));
                list.add(listenerModel);
            }
        }
        setCurrentProgress(progress);
    }

    /**
     * Forwards status updates to this button only while it is still bound to the given downloader.
     */
    private Downloader.DownloadStatusListener listenerFor(final Downloader bound)
    {
        // Every callback checks that downloader is still bound; once the button is rebound, events
        // from the old downloader are dropped.
        return new Downloader.DownloadStatusListener()
        {
            @Override
            public void onError(String msg) { if (downloader == bound) ProgressButton.this.onError(msg); }

            @Override
            public void onInfomation(long currentSize, long allSize) { if (downloader == bound) ProgressButton.this.onInfomation(currentSize, allSize); }

            @Override
            public void onSeccuss() { if (downloader == bound) ProgressButton.this.onSeccuss(); }

            @Override
            public void onStart() { if (downloader == bound) ProgressButton.this.onStart(); }

            @Override
            public void onStop(int status) { if (downloader == bound) ProgressButton.this.onStop(status); }
        };
    }

    /**
     * 设定最大进度
     * @param maxProgress 进度值
     */
    public void setMaxProgress(int maxProgress)
    {
        // Used as the divisor for the progress arc in drawStatus; zero would make that division
        // fail.
        this.maxProgress = maxProgress;
    }

    /**
     * 设置进度操作监听器
     */
    public void setOnClickListener(OnDownloadClickListener actionListener)
    {
        this.actionListener = actionListener;
    }

    /**
     * 设置进度条宽度
     * @param strokeWidth 正整数
     */
    public void setStrokeWidth(int strokeWidth)
    {
        // Changes the shared static value for every instance. The paint's stroke width was set in
        // initPaint and is not updated here.
        ProgressButton.strokeWidth = strokeWidth;
        invalidate();
    }

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(Downloader download, boolean isChecked);
    }

    /**
     * 监听器接口
     */
    public interface OnDownloadClickListener
    {
        void stopDownload();

        void startDownload();

        void finishDownload();

        void errorDownload();
    }


}
