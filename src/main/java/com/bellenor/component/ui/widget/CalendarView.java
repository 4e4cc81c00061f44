package com.bellenor.component.ui.widget;

import com.bellenor.utils.CustomDate;

/**
 * Callbacks of the calendar views.
 */
public class CalendarView {

    /** A day cell was tapped. */
    public interface CellClickListener {
        /**
         * Receives the day of the tapped cell.
         */
        void onCellClick(CustomDate date);
    }
}
