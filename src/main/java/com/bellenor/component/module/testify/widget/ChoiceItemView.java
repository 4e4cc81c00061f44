/*
 * Builds one tappable row for a multiple-choice answer, laid out left to right: an option label on
 * a round background, a result icon that starts hidden, and the answer text. A tap goes to an
 * ItemActionListener with the row's index, the trimmed label text and the current chosen flag. The
 * row never flips that flag itself, so the caller decides and then calls setChooseState, which
 * recolours the label and the text together. setOptionStates swaps the label for the result icon,
 * and setParentBackground tints the whole row.
 */
package com.bellenor.component.module.testify.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.component.module.testify.widget.listener.ItemActionListener;
import com.bellenor.utils.DimenUtil;

/**
 * @Description 选择题模式item
 */
public class ChoiceItemView extends LinearLayout implements android.view.View.OnClickListener {
    /**
     * Selection flag that onClick reports; only setChooseState changes it, so a tap on its own
     * leaves it as it was.
     */
    private boolean chosen = false;
    private TextView optionText;
    private TextView answerText;
    private ImageView checkIcon;
    private ItemActionListener clickListener;
    /**
     * Position reported to the listener; only the (Context, int) constructor sets it, and the XML
     * constructors leave it at 0.
     */
    private int index;

    public ChoiceItemView(Context context, int index) {
        super(context);
        this.index = index;
        init(context, null, 0);
    }

    public ChoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ChoiceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Clears any children first, so a repeated call rebuilds the row instead of adding a second
     * set. Children are added as label, icon, answer text, and that order fixes their
     * left-to-right places.
     */
    @SuppressLint("InflateParams")
    public void init(Context context, AttributeSet attrs, int defStyle) {
        //新增前初始化
        this.removeAllViews();
        //控件排列方式
        setOrientation(HORIZONTAL);
        // The whole row, not a child, is the click target.
        setOnClickListener(this);
        // The label is a fixed square sized by the px100 dimension, with a slightly smaller top
        // margin (px48) than the icon and the answer text (px50).
        LayoutParams param1 = new LayoutParams(DimenUtil.getDimenFromApp(R.dimen.px100),
                DimenUtil.getDimenFromApp(R.dimen.px100));
        param1.leftMargin = DimenUtil.getDimenFromApp(R.dimen.px32);
        param1.topMargin = DimenUtil.getDimenFromApp(R.dimen.px48);
        param1.bottomMargin = DimenUtil.getDimenFromApp(R.dimen.px50);
        optionText = new TextView(context);
        optionText.setGravity(Gravity.CENTER);
        optionText.setTextSize(DimenUtil.getDimenSp(context, R.dimen.px42));
        optionText.setTextColor(Color.parseColor("#34475B"));
        optionText.setBackgroundResource(R.drawable.ic_answer_def);
        optionText.setLayoutParams(param1);

        LayoutParams param2 = new LayoutParams(DimenUtil.getDimenFromApp(R.dimen.px100),
                DimenUtil.getDimenFromApp(R.dimen.px100));
        param2.leftMargin = DimenUtil.getDimenFromApp(R.dimen.px32);
        param2.topMargin = DimenUtil.getDimenFromApp(R.dimen.px50);
        param2.bottomMargin = DimenUtil.getDimenFromApp(R.dimen.px50);
        checkIcon = new ImageView(context);
        checkIcon.setBackgroundResource(R.drawable.ic_answer_right);
        checkIcon.setLayoutParams(param2);
        // Hidden and taking no space until setOptionStates(true, ...) shows it in place of the
        // label.
        checkIcon.setVisibility(View.GONE);

        LayoutParams param3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width lets the answer text take whatever width is left after the fixed
        // squares; while the icon is GONE, only the label's width is taken.
        param3.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        param3.leftMargin = DimenUtil.getDimenFromApp(R.dimen.px32);
        param3.rightMargin = DimenUtil.getDimenFromApp(R.dimen.px40);
        param3.topMargin = DimenUtil.getDimenFromApp(R.dimen.px50);
        param3.bottomMargin = DimenUtil.getDimenFromApp(R.dimen.px50);
        // Inflated with a null parent, so the layout file's root layout parameters are dropped and
        // param3 has to be set afterwards.
        answerText = (TextView)LayoutInflater
                .from(context)
                .inflate(R.layout.android_textview_layout,null,false);
        answerText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        answerText.setTextSize(DimenUtil.getDimenSp(context, R.dimen.px42));
        answerText.setTextColor(Color.parseColor("#34475B"));
        answerText.setLayoutParams(param3);

        addView(optionText);
        addView(checkIcon);
        addView(answerText);
    }

    /**
     * 标记是否选中的状态
     *
     * @return
     */
    public boolean isChosen() {
        return chosen;
    }

    @Override
    public void onClick(final View v) {
        // Nothing is reported until a listener has been set.
        if (clickListener != null)
            if (optionText != null) {
                // Passes the chosen state as it was before any change, and trims the label text,
                // so spaces around a value set through setOptionTvValue are not reported.
                clickListener.onItemAction(v, index, optionText.getText().toString().trim(), isChosen());
            }
    }

    /**
     * 设置监听事件
     *
     * @param clickListener
     */
    public void setChoiceItemViewClickListener(ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置选择状态
     *
     * @param choose
     */
    public void setChooseState(boolean choose) {
        // The flag and both colour sets change together, so after this call isChosen matches the
        // colours shown.
        this.chosen = choose;
        if (choose) {
            optionText.setTextColor(Color.WHITE);
            optionText.setBackgroundResource(R.drawable.ic_answer_sel);
            answerText.setTextColor(Color.parseColor("#3292FD"));
        } else {
            optionText.setTextColor(Color.parseColor("#34475B"));
            optionText.setBackgroundResource(R.drawable.ic_answer_def);
            answerText.setTextColor(Color.parseColor("#34475B"));
        }
    }

    /**
     * 设置选择的选项
     *
     * @param value
     */
    public void setOptionAnswerValue(String value) {
        if (answerText != null) {
            answerText.setText(value);
        }
    }

    /**
     * 改变选择状态
     *
     * @param state
     * @param success_error_id
     */
    public void setOptionStates(boolean state, int success_error_id) {
        // Only true has an effect; false neither hides the icon nor brings the label back.
        if (state) {
            optionText.setVisibility(View.GONE);
            // Same size and margins as the icon was given in init, so the icon takes over the
            // label's square slot.
            LayoutParams param1 = new LayoutParams(DimenUtil.getDimenFromApp(R.dimen.px100),
                    DimenUtil.getDimenFromApp(R.dimen.px100));
            param1.leftMargin = DimenUtil.getDimenFromApp(R.dimen.px32);
            param1.topMargin = DimenUtil.getDimenFromApp(R.dimen.px50);
            param1.bottomMargin = DimenUtil.getDimenFromApp(R.dimen.px50);
            checkIcon.setVisibility(View.VISIBLE);
            checkIcon.setLayoutParams(param1);
            // success_error_id is drawn as the image source, on top of the ic_answer_right
            // background set in init.
            checkIcon.setImageResource(success_error_id);
        }
    }

    /**
     * 设置选项背景
     *
     * @param resId
     */
    public void setOptionTvBackground(int resId) {
        if (optionText != null) {
            optionText.setBackgroundResource(resId);
        }
    }

    /**
     * 设置选项文字选项
     *
     * @param value
     */
    public void setOptionTvValue(String value) {
        if (optionText != null) {
            optionText.setText(value);
        }
    }

    /**
     * 改变父布局背景色
     */
    public void setParentBackground(boolean isChosen) {
        // Only the row's own background changes; the label and text colours are left to
        // setChooseState.
        setBackgroundColor(isChosen ? Color.parseColor("#F8F9FB") : Color.WHITE);
    }
}
