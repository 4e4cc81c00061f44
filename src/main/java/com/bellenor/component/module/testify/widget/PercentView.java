/*
 * Draws a ring gauge with these parts: a filled centre disc, a 288-degree track with rounded ends,
 * a progress arc over it, the number in the middle, a label near the bottom and nine tick marks.
 * All geometry is fixed in init from the screen size, not the measured view size. The gauge is
 * centred at half the screen width and a sixth of the screen height, with a radius of a quarter of
 * the screen width. setCurPercent and setTotalPercent animate the shared curPercent field from its
 * shown value to a new target. Each animation frame invalidates the view, so onDraw repaints from
 * that field.
 */
package com.bellenor.component.module.testify.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bellenor.app.R;
import com.bellenor.utils.DimenUtil;
import com.bellenor.utils.ScreenUtils;

/**
 * 饼状图
 */

public class PercentView extends View {
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int radius = 0;
    private Paint ringBgPaint;
    private Paint ringProgressPaint;
    private Paint centerPaint;
    private Paint signPaint;
    private Paint valuePaint;
    private Paint labelPaint;

    private int strokeWidth;
    private int ringInset;
    private int tickStrokeWidth;

    private Paint tickPaint;
    private int centerX = 0;
    private int centerY = 0;
    /**
     * Arc angles run clockwise from the 3 o'clock direction. Starting at 126 and sweeping 288 ends
     * at 414, which is 54 degrees, and leaves a 72-degree opening centred on straight down.
     */
    private int startAngle;
    private int sweepAngle;
    private String label = "正确率";
    /**
     * Displayed percentage, read by both drawProgress and drawValues; animation frames round it to
     * one decimal.
     */
    private float curPercent = 0;
    private ValueAnimator percentAnimator;
    /**
     * Raw value shown instead of the percentage when showPercent is false; only setTotalPercent
     * sets it.
     */
    private float totalValue = 0;
    private boolean showPercent = true;
    private float signTextSize;
    private float valueTextSize;
    private float labelTextSize;
    private int signGap;

    public PercentView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        viewWidth = ScreenUtils.getScreenWidth(context);
        viewHeight = ScreenUtils.getScreenHeight(context);
        // A quarter of the screen width makes the disc half the screen wide; for example, a
        // 1080-pixel-wide screen gives radius 270 centred at x = 540.
        radius = viewWidth / 4;
        strokeWidth = DimenUtil.getDimenFromApp(R.dimen.px36);//环的宽度
        // Ticks start this far inside the outer edge, which is the ring width plus a px14 gap, so
        // they sit inside the track.
        ringInset = strokeWidth+ DimenUtil.getDimenFromApp(R.dimen.px14);
        tickStrokeWidth = DimenUtil.getDimenFromApp(R.dimen.px6);
        signTextSize = DimenUtil.getDimenSp(context, R.dimen.px120);//正确率%
        valueTextSize = DimenUtil.getDimenSp(context, R.dimen.px500);//正确率count
        labelTextSize = DimenUtil.getDimenSp(context, R.dimen.px140);//正确率title
        signGap = DimenUtil.getDimenFromApp(R.dimen.px20);//%和count gap
        startAngle = 126;
        sweepAngle = 288;//圆弧角度
        centerX = viewWidth / 2;
        // A sixth of the screen height, not the view height; for example, a 1920-pixel screen puts
        // the centre at y = 320.
        centerY = viewHeight / 6;
        //初始化轨迹画笔
        ringBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringBgPaint.setStyle(Paint.Style.STROKE);//画笔风格
        ringBgPaint.setStrokeWidth(strokeWidth);//画笔宽度
        ringBgPaint.setColor(ContextCompat.getColor(context, R.color.color_73798d));//画笔颜色
        ringBgPaint.setStrokeCap(Paint.Cap.ROUND);

        //轨迹进度
        ringProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringProgressPaint.setStyle(Paint.Style.STROKE);//画笔风格
        ringProgressPaint.setStrokeWidth(strokeWidth);//画笔宽度
        ringProgressPaint.setColor(ContextCompat.getColor(context, R.color.color_7FADFA));//画笔颜色
        ringProgressPaint.setStrokeCap(Paint.Cap.ROUND);//圆孤两端的弧度
        //中心
        centerPaint = new Paint();
        centerPaint.setColor(ContextCompat.getColor(context, R.color.color_3f4966));//画笔颜色
        centerPaint.setAntiAlias(true);//抗锯齿
        centerPaint.setStyle(Paint.Style.FILL);//画笔风格
        //%
        signPaint = new Paint();
        signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setColor(Color.WHITE);
        signPaint.setTextSize(signTextSize);
        //value
        valuePaint = new Paint();
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(valueTextSize);
        //标签
        labelPaint = new Paint();
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(labelTextSize);
        // Created once here and refilled by getTextBounds on every draw.
        signBounds = new Rect();
        valueBounds = new Rect();
        labelBounds = new Rect();

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(tickStrokeWidth);
        tickPaint.setColor(Color.WHITE);
    }

    private Rect signBounds;
    private Rect valueBounds;
    private Rect labelBounds;

    //正确率背景颜色
    private void drawCenter(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, centerPaint);
    }

    //正确率进度
    private void drawProgress(Canvas canvas) {
        // Inset by half the stroke on each side, so the outer edge of the stroked arc lands on the
        // disc's radius instead of spilling past it.
        RectF rect = new RectF(centerX - radius + strokeWidth / 2, centerY - radius + strokeWidth / 2, centerX + radius - strokeWidth / 2, centerY + radius - strokeWidth / 2);//椭圆封装
        // Maps 0 to 100 onto the 288-degree sweep: 50 percent gives 144 degrees and 100 gives the
        // full 288.
        float progressAngle = (curPercent / 100) * sweepAngle;
        canvas.drawArc(rect, startAngle, progressAngle, false, ringProgressPaint);//绘制进度圆弧
    }

    //正确率底部背景
    private void drawBackgroundRing(Canvas canvas) {
        RectF rect = new RectF(centerX - radius + strokeWidth / 2, centerY - radius + strokeWidth / 2, centerX + radius - strokeWidth / 2, centerY + radius - strokeWidth / 2);//椭圆封装
        canvas.drawArc(rect, startAngle, sweepAngle, false, ringBgPaint);//绘制底部圆弧
    }

    /**
     * 绘制百分比
     *
     * @param canvas
     */
    private void drawValues(Canvas canvas) {
        String sign = "";
        // Both branches draw only the integer part, so 87.6 is shown as 87.
        if (showPercent) {
            sign = "%";
            signPaint.getTextBounds(sign, 0, String.valueOf(sign).length(), signBounds);//测量文字边界
            valuePaint.getTextBounds(String.valueOf((int) curPercent), 0, String.valueOf((int) curPercent).length(), valueBounds);
            // The number starts left of centre by half the combined width of number, sign and gap,
            // which centres the pair as a unit. The baseline drops by half the number's height to
            // centre it vertically.
            canvas.drawText(String.valueOf((int) curPercent), centerX - (valueBounds.width() + signBounds.width() + signGap) / 2, centerY + valueBounds.height() / 2, valuePaint);//当前进度的百分比
        } else {
            signPaint.getTextBounds(sign, 0, String.valueOf(sign).length(), signBounds);//测量文字边界
            valuePaint.getTextBounds(String.valueOf((int) totalValue), 0, String.valueOf((int) totalValue).length(), valueBounds);
            // With no sign, the number alone is centred horizontally.
            canvas.drawText(String.valueOf((int) totalValue), centerX - (valueBounds.width()) / 2, centerY + valueBounds.height() / 2, valuePaint);//当前数值
        }
        // Runs in both modes and draws nothing visible when the sign is empty. The sign sits right
        // of centre by half the number's width plus the gap, and is raised by a quarter of its own
        // height.
        canvas.drawText(sign, centerX + (valueBounds.width() / 2 + signGap), centerY + valueBounds.height() / 2 - (signBounds.height() / 4), signPaint);
        labelPaint.getTextBounds(label, 0, String.valueOf(label).length(), labelBounds);
        // The label's baseline sits 1.6 label heights above the bottom of the circle, which keeps
        // the label inside the disc.
        canvas.drawText(label, centerX - labelBounds.width() / 2, centerY + radius - (int) (labelBounds.height() * 1.6), labelPaint);
    }

    //正确率刻度
    private void drawTicks(Canvas canvas) {
        // x uses sin and y uses cos, so angle 0 points straight down and larger angles turn toward
        // the right. Nine ticks at 39, 75 and so on up to 327 degrees are 36 degrees apart, and
        // eight gaps of 36 add up to 288, the track's sweep.
        int angle = 39;
        for (int i = 0; i < 9; i++) {
            float startX = centerX + (float) Math.sin(Math.toRadians(angle)) * (radius - ringInset);
            float startY = centerY + (float) Math.cos(Math.toRadians(angle)) * (radius - ringInset);
            // Each tick runs inward from radius minus ringInset to radius minus 1.5 ringInset, so
            // it is half a ringInset long.
            float endX = centerX + (float) Math.sin(Math.toRadians(angle)) * (radius - ringInset * 1.5f);
            float endY = centerY + (float) Math.cos(Math.toRadians(angle)) * (radius - ringInset * 1.5f);
            angle += 36;
            canvas.drawLine(startX, startY, endX, endY, tickPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters because later calls paint over earlier ones: the progress arc covers the
        // track, and the ticks sit on top of everything.
        drawCenter(canvas);
        drawBackgroundRing(canvas);
        drawProgress(canvas);
        drawValues(canvas);
        drawTicks(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is left to the normal measure; onDraw ignores it and uses the screen-based
        // coordinates from init.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurPercent(float curPercent, String label) {
        this.label = label;
        // Cancelling the running animator stops its updates, so the old animation stops writing
        // curPercent.
        if (percentAnimator != null) {
            percentAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.curPercent, curPercent);
        percentAnimator = valueAnimator;
        // 20 ms for each percentage point of change: going from 0 to 75 takes 1500 ms, and an
        // unchanged value gives a zero duration.
        valueAnimator.setDuration((long) (Math.abs(this.curPercent - curPercent) * 20));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Rounds to one decimal: 42.37 becomes 423.7, rounds to 424, and divides back to
                // 42.4.
                PercentView.this.curPercent = (float) Math.round(value * 10) / 10;
                invalidate();
            }
        });
        valueAnimator.start();
    }

    public void setTotalPercent(float totalPercent, float curPercent, String label, boolean showPercent) {
        this.showPercent = showPercent;
        this.label = label;
        // totalValue keeps the raw amount, and the target is its share of totalPercent: 15 of 20
        // gives 75. A totalPercent of zero does not throw, because float division yields Infinity,
        // or NaN when curPercent is also zero.
        this.totalValue = curPercent;
        float temp = curPercent / totalPercent * 100;
        if (percentAnimator != null) {
            percentAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(this.curPercent, temp);
        percentAnimator = valueAnimator;
        valueAnimator.setDuration((long) (Math.abs(this.curPercent - temp) * 20));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                PercentView.this.curPercent = (float) Math.round(value * 10) / 10;
                invalidate();

            }
        });
        valueAnimator.start();
    }
}
