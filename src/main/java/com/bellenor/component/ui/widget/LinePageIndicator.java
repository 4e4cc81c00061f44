/*
 * Page indicator drawn as a row of equal-width lines. setViewPager adds it as the pager's
 * page-change listener and as an observer of the pager's adapter. onPageSelected records the
 * current page and redraws, and a data change only redraws. onDraw divides the padded width by the
 * page count with fixed gaps, and onMeasure uses the exact height or else the stroke width plus
 * padding.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one short line per page of a ViewPager across its width; the current page's line takes
 * the selected colour.
 */
public class LinePageIndicator extends View implements PageIndicator {

    private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float gapWidth;
    private ViewPager viewPager;
    private int currentPage;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The gap is 4dp and the default stroke 2dp, converted to pixels with the screen density.
        gapWidth = 4 * density;
        paintUnselected.setColor(0xFFBBBBBB);
        paintSelected.setColor(0xFF33B5E5);
        setStrokeWidth(2 * density);
    }

    public void setSelectedColor(int selectedColor) {
        paintSelected.setColor(selectedColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        paintSelected.setStrokeWidth(strokeWidth);
        paintUnselected.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing, so the listener is not added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            // setViewPager must be called after ViewPager.setAdapter, or this throws.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        adapter.registerDataSetObserver(observer);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Clamps when the adapter shrank below the recorded page, e.g. page 4 of 5 becomes page 2
        // when only 3 pages remain.
        if (currentPage >= count) {
            currentPage = count - 1;
        }
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: 300px available, 4 pages and an 8px gap give (300 - 24) / 4 = 69px per line,
        // each starting 77px after the previous one.
        float lineWidth = (available - gapWidth * (count - 1)) / count;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
            x += lineWidth + gapWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (paintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 0.5f);
        // The width is the spec's size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called by the pager through the listener added in setViewPager.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
