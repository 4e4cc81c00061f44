/*
 * A horizontally scrolling row with one cell for each day of the month held by a static
 * CustomDate, which is captured when the class loads. Selecting a day marks its cell selected,
 * clears the rest and posts a Runnable that smooth-scrolls that cell to the middle. Only the
 * latest such scroll stays pending, and it is posted again on attach and removed on detach.
 * Clicking a cell selects it and passes its date to a CalendarView.CellClickListener. Each cell
 * paints itself: a filled circle for today, an outlined circle when selected, then its centred day
 * number.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.utils.CustomDate;
import com.bellenor.utils.DateUtil;

public class LinerCalendarView extends HorizontalScrollView implements View.OnClickListener
{
    private final LinearLayout container;
    private CalendarView.CellClickListener cellClickListener;
    private Runnable pendingScroll;
    private int selectedIndex;
    /**
     * Created once per process and shared by every instance; getCurrentCustomdate returns this
     * same object.
     */
    private static CustomDate today = new CustomDate();

    public static CustomDate getCurrentCustomdate()
    {
        return today;
    }

    public LinerCalendarView(Context context)
    {
        this(context, null);
    }

    public LinerCalendarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // For a 30-day month this adds cells for days 1 to 30 at child indices 0 to 29, so a
        // cell's index is always day - 1.
        int daysInMonth = DateUtil.getDaysInMonth(today.year, today.month);
        for (int day = 0; day < daysInMonth; day++)
        {
            CustomDate date = new CustomDate(today.year, today.month, day + 1);
            addDayCell(date);
        }
        // Selects today's cell: day 15 maps to index 14.
        setCurrentItem(today.day - 1);
    }

    private void scrollToItem(final int position)
    {
        // The child is looked up now, but its position is read later inside the Runnable, once
        // layout has given it a left edge and widths.
        final View child = container.getChildAt(position);
        if (pendingScroll != null)
        {
            // Cancelling the earlier Runnable keeps only the newest target, so rapid selections do
            // not produce competing scrolls.
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable()
        {
            @Override
            public void run()
            {
                // Scroll offset that centres the child. With child left 720, child width 144 and
                // view width 1080, the offset is 720 - (1080 - 144) / 2 = 252.
                int leftRelativeToParent = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                smoothScrollTo(leftRelativeToParent, 0);
                // Cleared after running, so a later attach does not scroll again.
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    private void addDayCell(CustomDate date)
    {
        DayCellView dayCellView = new DayCellView(getContext(), date);

        dayCellView.setGravity(Gravity.CENTER);
        dayCellView.setOnClickListener(this);
        dayCellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px42));
        dayCellView.setTextColor(Color.BLACK);
        dayCellView.setFocusable(true);
        dayCellView.setText(date.day + "");

        // Each cell is px144 wide and as tall as the row, so the row's width grows with the number
        // of days.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.px144), ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(dayCellView, lp);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // A scroll that was posted before attach, or that detach removed while pendingScroll kept
        // it, is posted again here.
        if (pendingScroll != null)
        {
            post(pendingScroll);
        }
    }

    /**
     * Notifies the cell click listener.
     */
    @Override
    public void onClick(View view)
    {
        // Only DayCellView children register this view as their click listener, so the cast holds.
        DayCellView d = (DayCellView) view;
        d.setSelected(true);
        final CustomDate date = d.getDate();
        // setCurrentItem resets the selected state of every cell and re-centres the clicked one,
        // before the listener is told.
        setCurrentItem(date.day - 1);
        if (cellClickListener != null)
        {
            cellClickListener.onCellClick(date);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (pendingScroll != null)
        {
            removeCallbacks(pendingScroll);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With an EXACTLY width, the content is stretched to at least the viewport width.
        boolean forceChange = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        setFillViewport(forceChange);

        int widthBefore = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthAfter = getMeasuredWidth();
        // When an exact width changes size, the selected cell is centred again, because the old
        // scroll offset no longer matches.
        if (forceChange && widthBefore != widthAfter)
        {
            setCurrentItem(selectedIndex);
        }
    }

    /**
     * An index outside 0 to childCount - 1 leaves every cell unselected and schedules no scroll,
     * but it is still stored in selectedIndex.
     */
    public void setCurrentItem(int item)
    {
        selectedIndex = item;
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = container.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected)
            {
                scrollToItem(item);
            }
        }
    }

    public void setOnCellClickListener(CalendarView.CellClickListener cellClickListener)
    {
        this.cellClickListener = cellClickListener;
    }

    /**
     * Same effect as setCurrentItem(date.day - 1). Only the day field is used, so a date in
     * another month selects the cell with the same day number.
     */
    public void setSelectedDat(CustomDate date)
    {
        selectedIndex = date.day - 1;
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = container.getChildAt(i);
            final boolean isSelected = i == date.day - 1;
            child.setSelected(isSelected);
            if (isSelected)
            {
                scrollToItem(date.day - 1);
            }
        }
    }

    /**
     * Keeps its own copies of the text and selected flag, which onDraw reads directly.
     */
    private class DayCellView extends TextView
    {
        private Paint textPaint;
        private Paint fillPaint;
        private Paint strokePaint;
        private boolean selected = false;
        private CharSequence text;
        private CustomDate date;

        public DayCellView(Context context, CustomDate date)
        {
            super(context, null);
            this.date = date;
            initPaints();
        }

        private void initPaints()
        {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(getResources().getDimension(R.dimen.px42));

            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.parseColor("#4385F4"));

            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#1254C3"));
        }

        public CustomDate getDate()
        {
            return date;
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            textPaint.setColor(Color.BLACK);

            // The today check comes first, so a selected cell for today still draws only the
            // filled circle.
            if (date.equals(today))
            {
                // The circle's centre is (width/2, width/2) and its radius is width/2.5. A 144 px
                // wide cell gives centre (72, 72) and radius 57.6.
                canvas.drawCircle(getWidth() / 2, getWidth() / 2, (float) (getWidth() / 2.5), fillPaint);
                textPaint.setColor(Color.WHITE);
            } else if (selected)
            {
                strokePaint.setStrokeWidth(2);
                canvas.drawCircle(getWidth() / 2, getWidth() / 2, (float) (getWidth() / 2.5), strokePaint);
            }

            String dayString = text.toString();
            // x centres the text horizontally. y adds half the width of the first character to
            // mid-height to place the baseline: a height of 144 and a first glyph 24 wide give 72
            // + 12 = 84.
            float xOffset = getWidth() / 2 - textPaint.measureText(dayString) / 2;
            float yOffset = getHeight() / 2 + textPaint.measureText(dayString, 0, 1) / 2;
            canvas.drawText(dayString, xOffset, yOffset, textPaint);
        }

        @Override
        public void setSelected(boolean selected)
        {
            super.setSelected(selected);
            this.selected = selected;
            invalidate();
        }

        @Override
        public void setText(CharSequence text, BufferType type)
        {
            this.text = text;
            super.setText(text, type);
            invalidate();
        }
    }
}
