/*
 * Draws one outlined circle for each page of a ViewPager, side by side and centred, and fills the
 * circle of the selected page. setViewPager registers the view for page changes and its observer
 * on the adapter. onPageSelected and adapter changes then trigger a redraw, and adapter changes
 * also trigger a new measure. onMeasure and onDraw both take the page count from getCount, and
 * both space the circles by the same radius, so the measured width fits the drawn row.
 */
package com.bellenor.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.bellenor.component.ui.widget.PageIndicator;

/**
 * Draws one circle per page of a ViewPager, centred; the current page's circle is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Created fully transparent in the constructor, so onDraw skips it unless its colour is
     * changed to one with alpha.
     */
    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three density-independent pixels. Example: at density 2 the radius is 6 px, the stroke is 2
     * px wide and circle centres are 18 px apart.
     */
    private float radius;
    private ViewPager viewPager;
    /**
     * Index of the page whose circle onDraw fills; updated by onPageSelected.
     */
    private int currentPage;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The page count may have changed, so the width is measured again as well as redrawn.
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        paintPageFill.setStyle(Paint.Style.FILL);
        paintPageFill.setColor(0x00000000);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(0xFFDDDDDD);
        paintStroke.setStrokeWidth(1 * density);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again does nothing, so its listener is not added twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            // Throws before changing any field, so a pager without an adapter leaves the view
            // bound to its old pager.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        adapter.registerDataSetObserver(observer);
        // Starts from the pager's current page, since no page-change event is sent for it.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // Gives 0 when no pager is set or its adapter is gone, which makes onDraw draw nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres are three radii apart, which leaves a gap of one radius between neighbouring
        // circles.
        float spacing = radius * 3;
        float total = spacing * (count - 1);
        // Centres the row inside the padding. Example: radius 6, four pages and width 200 with no
        // padding give total 54, startX 100 - 27 = 73 and centres at 73, 91, 109 and 127.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f - total / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            if (paintPageFill.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, radius, paintPageFill);
            }
            canvas.drawCircle(cx, cy, radius, paintStroke);
        }
        // Drawn after the outlines so that the fill lies on top. The index is clamped so that a
        // page beyond a shrunken count fills the last circle.
        canvas.drawCircle(startX + Math.min(currentPage, count - 1) * spacing, cy, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width of count diameters plus count - 1 gaps of one radius, plus padding and one pixel
        // for rounding. Example: radius 6 and four pages give 48 + 18 + 1 = 67 px.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int diameter = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        // resolveSize keeps the wanted size unless the parent's measure spec limits or fixes it.
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(diameter, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a completed selection moves the filled circle; scrolling between pages does not
        // move it.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
