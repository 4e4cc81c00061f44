/*
 * onCreateView adds one centred TextView per name of the chosen array. Exercise rows are numbered
 * from 0 and paper rows from 3, so the indexes of the two lists don't overlap. The row whose index
 * equals the stored tab gets the highlight colour. A tap reports the index and name, then
 * dismisses, and each dismissal, by tap or otherwise, ends in onDialogDismissed.
 */
package com.bellenor.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenor.app.R;

/**
 * Chooser of the records hubs' list: type 0 (exercises) offers 0 答题记录, 1 错题本, 2 收藏题库; type 1
 * (papers) offers 3 考试记录, 4 收藏试卷. The chosen index and its name go to the listener.
 */
public class TestifyDialogFragment extends DialogFragment {

    public interface OnTestifyTabListener {
        /**
         * index is the global number from the class comment, not the row position, so the first
         * row of a paper chooser reports 3.
         */
        void onTabSelected(int index, String name);

        void onDialogDismissed();
    }

    private static final String[] EXERCISE_TABS = {"答题记录", "错题本", "收藏题库"};
    private static final String[] PAPER_TABS = {"考试记录", "收藏试卷"};

    private OnTestifyTabListener listener;
    private int type = 0;
    /**
     * Compared against those global indexes, so highlighting a paper entry needs 3 or 4 here, not
     * 0 or 1.
     */
    private int tab = 0;

    public void setListener(OnTestifyTabListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_testify_dialog, container, false);
        LinearLayout tabLL = (LinearLayout) root.findViewById(R.id.tabLL);
        // Any type other than 1 falls to the exercise names.
        String[] names = type == 1 ? PAPER_TABS : EXERCISE_TABS;
        int first = type == 1 ? 3 : 0;
        // Rows get this padding left and right and half of it top and bottom. With a 40 px
        // dimension that is 40 and 20 px; odd values round down, since pad / 2 is integer
        // division.
        int pad = getResources().getDimensionPixelSize(R.dimen.px40);
        for (int i = 0; i < names.length; i++) {
            final int index = first + i;
            final String name = names[i];
            TextView item = new TextView(getContext());
            item.setText(name);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            item.setTextColor(ContextCompat.getColor(getContext(), index == tab ? R.color.color_3292FD : R.color.color_34475B));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabSelected(index, name);
                    }
                    dismiss();
                }
            });
            tabLL.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also runs after a tap's onTabSelected, because the dismiss there ends here too.
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
