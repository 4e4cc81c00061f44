/*
 * A bar with left and right arrows around a date label, starting from a new NewCustomDate. Each
 * arrow click asks that one NewCustomDate object for the previous or next day and shows the
 * returned text. The same text, with every "-" removed, goes to the DateChangeListener if one is
 * set. getDateText gives the current date's text in the same dash-free form.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.utils.NewCustomDate;

public class DateSelector extends LinearLayout {
    private TextView centerText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * The one date object behind the label; both arrow handlers call getBeforeDay or getNextDay on
     * it.
     */
    NewCustomDate date;
    public interface DateChangeListener {
        public void onDateChanged(String date);
    }
    DateChangeListener listener;

    public DateSelector(Context context) {
        this(context, null);
    }

    public DateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_date_seletor, this);
        leftArrow = (ImageView) view.findViewById(R.id.ivLeft);
        centerText = (TextView) view.findViewById(R.id.tvMiddle);
        rightArrow = (ImageView) view.findViewById(R.id.ivRight);
        date = new NewCustomDate();
        // The listener is still null during construction, so the first date is shown but not
        // reported.
        setCenterText(date.toString());
        bindArrowClicks();
    }

    private void setCenterText(String date) {
        centerText.setText(date);
        if (listener != null) {
            // Listeners always receive the label with all dashes stripped, matching what
            // getDateText returns.
            listener.onDateChanged(date.replace("-", ""));
        }
    }

    public String getDateText() {
        return date.toString().replace("-", "");
    }

    private void bindArrowClicks() {
        // findViewById returns null when the inflated layout lacks the id, and these checks then
        // skip binding that arrow.
        if (leftArrow != null) {
            leftArrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCenterText(date.getBeforeDay());
                }
            });
        }

        if (rightArrow != null) {
            rightArrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCenterText(date.getNextDay());
                }
            });
        }
    }

    public void setDateChangeListener(DateChangeListener listener) {
        this.listener = listener;
    }
}
