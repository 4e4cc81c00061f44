/*
 * Shows a grid of question numbers in a dialog fragment. onCreateView reads type, mode, the lists
 * and the selected position once, so the setters must be called before the view is created. With
 * type 1 it builds an exam-item adapter, and with any other type an exercise adapter. A tap on a
 * number goes through select, which reports the type and position to the listener and closes the
 * dialog.
 */
package com.bellenor.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bellenor.app.R;
import com.bellenor.bean.testify.ExamItem;
import com.bellenor.bean.testify.ExerciseList;
import com.bellenor.component.module.testify.exercise.adapter.ExerciseNumAdapter;
import com.bellenor.component.module.testify.paper.adapter.ExamNumberAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer card: a grid of question numbers coloured by the mode (answered / marks). Type 0 lists
 * exercise questions, type 1 exam items. A tap reports (type, position) and closes the card.
 */
public class CardDialogFragment extends DialogFragment {

    /**
     * Receives the type the card was built with and the tapped position within the adapter's list.
     */
    public interface OnCardSelectedListener {
        void onCardSelected(int type, int position);
    }

    private int type = 0;
    /**
     * Passed unchanged to whichever adapter is built; what each value means lies in the adapters.
     */
    private int mode = 0;
    /**
     * Only used to bring that position of the grid into view when the view is created.
     */
    private int selectedPosition = 0;
    private OnCardSelectedListener listener;
    private List<ExerciseList> exerciseList;
    private List<ExamItem> examItems;

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(OnCardSelectedListener listener) {
        this.listener = listener;
    }

    public void setExerciseList(List<ExerciseList> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public void setExamItems(List<ExamItem> examItems) {
        this.examItems = examItems;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_dialog, container, false);
        GridView gridView = (GridView) root.findViewById(R.id.gridView);
        // Any type other than 1 falls to the exercise branch. A missing list becomes an empty one,
        // giving an empty grid instead of handing null to the adapter.
        if (type == 1) {
            ExamNumberAdapter adapter = new ExamNumberAdapter(
                    examItems == null ? new ArrayList<ExamItem>() : examItems, getContext(), mode);
            adapter.setItemClickListener(new ExamNumberAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ExamItem item) {
                    select(position);
                }
            });
            gridView.setAdapter(adapter);
        } else {
            ExerciseNumAdapter adapter = new ExerciseNumAdapter(
                    exerciseList == null ? new ArrayList<ExerciseList>() : exerciseList, getContext(), mode);
            adapter.setItemClickListener(new ExerciseNumAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, ExerciseList exercise) {
                    select(position);
                }
            });
            gridView.setAdapter(adapter);
        }
        gridView.setSelection(selectedPosition);
        return root;
    }

    private void select(int position) {
        if (listener != null) {
            listener.onCardSelected(type, position);
        }
        // Dismisses even when no listener is set, so a tap always closes the card.
        dismiss();
    }
}
