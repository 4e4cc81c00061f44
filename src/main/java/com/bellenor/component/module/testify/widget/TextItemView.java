/*
 * Builds one free-text answer block, stacked vertically: a question title, an answer area that
 * shows rich HTML content, and a row holding a camera image. The block carries a key made from
 * paper, item, index and count. setValue builds that key, fills the answer from ExamAnswerCache
 * when an entry exists, and sets the title. Tapping the block or the answer area hands the view
 * and the key to the TextActionListener. The answer area is a TextView with a hint, not an
 * editable field.
 */
package com.bellenor.component.module.testify.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.testify.ExamQuestionList;
import com.bellenor.component.module.testify.cache.ExamAnswerCache;
import com.bellenor.component.module.testify.widget.listener.TextActionListener;
import com.bellenor.utils.DimenUtil;
import com.bellenor.widget.richtext.tvrichview.RichText;
import com.bellenor.widget.richtext.tvrichview.filter.ImageLoadFilter;
import com.bellenor.widget.richtext.tvrichview.plugin.RichTextPlugin;

/**
 * @Description:输入框模式item
 */
@SuppressLint("SetTextI18n")
public class TextItemView extends LinearLayout {
    private TextView titleView;
    private TextView answerInput;
    private TextActionListener stateListener;
    /**
     * Only the (Context, int) constructor sets this, before calling init; a value above 0 gives
     * the block a top margin, so position 0 sits flush.
     */
    private int position;
    /**
     * Null until setValue runs, so a click before that reports a null key.
     */
    private String contentKey;

    public TextItemView(Context context, int position) {
        super(context);
        this.position = position;
        init(context, null, 0);
    }

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The XML constructors leave position at 0, so they never set these layout params here.
        if (position > 0) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.topMargin = DimenUtil.getDimenFromApp(R.dimen.px20);
            params.leftMargin = 0;
            params.rightMargin = 0;
            setLayoutParams(params);
        }
        //初始化
        this.removeAllViews();
        //控件排列方式
        setOrientation(VERTICAL);
        //标题
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the answer area's listener below; that TextView needs its own
                // listener because, once clickable, it takes its taps instead of passing them up
                // to this parent.
                if (stateListener != null) {
                    stateListener.onTextAction(TextItemView.this, contentKey);
                }
            }
        });
        LayoutParams param1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.bottomMargin = DimenUtil.getDimenFromApp(R.dimen.px20);
        param1.leftMargin = DimenUtil.getDimenFromApp(R.dimen.px40);
        param1.rightMargin = DimenUtil.getDimenFromApp(R.dimen.px40);
        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.color_34475B));
        titleView.setLayoutParams(param1);
        titleView.setTextSize(DimenUtil.getDimenSp(context, R.dimen.px46));
        //输入框
        LayoutParams param2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        answerInput = new TextView(context);
        // Gives the empty answer area a fixed minimum size, with the hint at the top left.
        answerInput.setMinHeight(DimenUtil.getDimenFromApp(R.dimen.px600));
        answerInput.setGravity(Gravity.START | Gravity.TOP);
        answerInput.setTextColor(ContextCompat.getColor(context, R.color.color_34475B));
        answerInput.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F6F8FA));
        answerInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.onTextAction(TextItemView.this, contentKey);
                }
            }
        });
        answerInput.setTextSize(DimenUtil.getDimenSp(context, R.dimen.px46));
        answerInput.setHintTextColor(ContextCompat.getColor(context, R.color.color_73849B));
        answerInput.setHint("请输入你的答案...");
        answerInput.setPadding(DimenUtil.getDimenFromApp(R.dimen.px40),
                DimenUtil.getDimenFromApp(R.dimen.px30),
                DimenUtil.getDimenFromApp(R.dimen.px40),
                DimenUtil.getDimenFromApp(R.dimen.px30));
        answerInput.setLayoutParams(param2);
        //照相机布局
        LayoutParams param3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // No click handler is attached to this row or its icon here.
        RelativeLayout cameraLayout = new RelativeLayout(context);
        cameraLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F6F8FA));
        cameraLayout.setLayoutParams(param3);
        cameraLayout.setPadding(DimenUtil.getDimenFromApp(R.dimen.px40),
                DimenUtil.getDimenFromApp(R.dimen.px40),
                DimenUtil.getDimenFromApp(R.dimen.px30),
                DimenUtil.getDimenFromApp(R.dimen.px30));
        LinearLayout.LayoutParams param33 = new LinearLayout.LayoutParams(DimenUtil.getDimenFromApp(R.dimen.px80),
                DimenUtil.getDimenFromApp(R.dimen.px60));
        ImageView cameraIcon = new ImageView(context);
        cameraIcon.setImageResource(R.drawable.ic_android_image);
        cameraIcon.setLayoutParams(param33);
        cameraLayout.addView(cameraIcon);
        //添加控件
        addView(titleView);
        addView(answerInput);
        addView(cameraLayout);
    }

    /**
     * 内容
     *
     * @param content
     */
    public void setContent(String content) {
        if (answerInput != null) {
            // Parses the HTML and loads it into the answer area with the RichTextPlugin; the
            // filter returns true for every URL, so every image in the content is accepted for
            // loading.
            RichText.fromHtml(content)
                    .addPlugin(new RichTextPlugin())
                    .addFilter(new ImageLoadFilter() {
                        @Override
                        public boolean accept(String url) {
                            return true;
                        }
                    }).into(answerInput);
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setTitleVisible(int visible) {
        if (titleView != null) {
            titleView.setVisibility(visible);
        }
    }

    /**
     * 问题ID集
     *
     * @param examQuestionList
     */
    public void setValue(ExamQuestionList examQuestionList, int index,
                         int paperId, int itemId, int count) {
        // Key joins paper, item, index and count with "&", e.g. 2&0&1&3; the cached answer is
        // stored under the same key.
        contentKey = paperId + "&" + itemId + "&" + index + "&" + count;
        // A null or empty cached answer leaves the answer area as it was, so the hint stays.
        String temp = ExamAnswerCache.getInstance().getAnswer(contentKey);
        if (!TextUtils.isEmpty(temp)) {
            setContent(temp);
        }
        if (titleView != null && examQuestionList != null) {
            // The question number is one-based, so index 0 shows as 第1题; without a question
            // object, the title is left unchanged.
            titleView.setText("第" + (index + 1) + "题: " + examQuestionList.getContent());
        }
    }

    /**
     * 监听器
     *
     * @param listener
     */
    public void setViewStateListener(TextActionListener listener) {
        this.stateListener = listener;
    }
}
