/*
 * Builds one ViewPager page per exercise in a list. Choice questions (type 0 single, type 1
 * multiple) get a layout filled by bindQuestion; every other type gets a layout that is inflated
 * but not filled. The mode set through setMode decides what bindQuestion and bindOptions do. Modes
 * 0, 6 and 9 make the options answerable and record taps in ExerciseCache. Modes 1, 2 and 5 show
 * the correct answer, the user's answer, a right or wrong icon and the analysis, without any tap
 * handling. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged from updateData or
 * removeAt rebuilds every page.
 */
package com.bellenor.component.module.testify.exercise.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.testify.ExerciseList;
import com.bellenor.bean.testify.ExerciseOption;
import com.bellenor.component.module.testify.cache.ExerciseCache;
import com.bellenor.component.module.testify.widget.ChoiceItemView;
import com.bellenor.component.module.testify.widget.listener.ItemActionListener;
import com.bellenor.utils.TextStyleUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class ExercisePagerAdapter2 extends PagerAdapter {
    private Context context;
    /**
     * Defaults to 0, the answerable mode. Any mode outside 0, 1, 2, 5, 6 and 9 gets the question
     * text but no options and no analysis.
     */
    private int mode = 0;
    /**
     * Holds the list object it was given; removeAt and setCollectionAt change that object in
     * place.
     */
    private List<ExerciseList> exerciseList;

    public ExercisePagerAdapter2(List<ExerciseList> exerciseList, Context context) {
        this.exerciseList = exerciseList;
        this.context = context;
    }

    /**
     * Does nothing for a null exercise. Otherwise it sets the type label and the split title,
     * shows the answer section in the review modes, and finally adds the options.
     */
    private void bindQuestion(View view, ExerciseList exercise) {
        if (exercise == null) return;
        // 初始化布局控件
        TextView exerciseType = (TextView) view.findViewById(R.id.exerciseType);
        TextView topicOne = (TextView) view.findViewById(R.id.topicOne);
        TextView topicTow = (TextView) view.findViewById(R.id.topicTow);
        LinearLayout optionLL = (LinearLayout) view.findViewById(R.id.optionLL);

        // These stay null outside modes 1, 2 and 5. They are only used under the same mode test
        // below.
        LinearLayout answer_analysis_ll = null;
        TextView answerTv = null;
        TextView analysisTv = null;
        ImageView answerIv = null;
        if (mode == 1 || mode == 2 || mode == 5) {
            answer_analysis_ll = (LinearLayout) view.findViewById(R.id.answerAnalysisLL);
            answerTv = (TextView) view.findViewById(R.id.answerTv);
            analysisTv = (TextView) view.findViewById(R.id.analysisTv);
            answerIv = (ImageView) view.findViewById(R.id.answerIv);
        }


        // 设置填充值
        exerciseType.setText(exercise.getType_name());
        // 设置题目内容
        String topic = exercise.getTitle();
        setTopicText(topicOne, topicTow, topic);
        // 显示答案解析
        if (mode == 1 || mode == 2 || mode == 5) {
            answer_analysis_ll.setVisibility(View.VISIBLE);
            answerIv.setVisibility(View.VISIBLE);
            // 动态设置题目对错标识icon
            // 答题状态mark,0:未答，1：正确，2：错误
            switch (exercise.getMark()) {
                case 0:
                    answerIv.setImageResource(R.drawable.ic_answer_non_reply);
                    break;
                case 1:
                    answerIv.setImageResource(R.drawable.ic_answer_right_reply);
                    break;
                case 2:
                    answerIv.setImageResource(R.drawable.ic_answer_wrong_reply);
                    break;
                default:
                    break;

            }
            // 设置答案内容
            List<String> answer = exercise.getAnswer();
            // List.toString gives a string such as "[A, C]", and removing the brackets leaves "A,
            // C". A null or empty answer list shows a blank.
            String ans = "";
            if (answer != null && answer.size() > 0) {
                ans = answer.toString();
                if (TextUtils.isEmpty(ans)) ans = "";
                ans = ans.replace("[", "").replace("]", "");
            }
            TextStyleUtils.setColorText(answerTv, "正确答案：", ans, "",
                    R.color.color_0CC199, R.color.color_2E4158);
            // 设置答案解析内容
            analysisTv.setText(exercise.getAnalysis());
        }
        // 动态加载选项
        bindOptions(optionLL, exercise);
    }

    /**
     * 初始化选项
     */
    private void bindOptions(LinearLayout optionLL, ExerciseList exercise) {
        // 设置选择按钮选项
        List<ExerciseOption> optionList = exercise.getOption_list();
        final int id = exercise.getId();
        final int type = exercise.getType();
        final int mark = exercise.getMark();
        // Each option becomes one ChoiceItemView whose index i matches its place in choiceItems;
        // the click handlers rely on this.
        int size = optionList.size();
        // A raw list of the ChoiceItemViews built for this page. The click handlers look items up
        // in it by position.
        final List choiceItems = new ArrayList<>();
        switch (mode) {
            // 可作答的选项
            case 0:
            case 6:
            case 9:
                for (int i = 0; i < size; i++) {
                    final ExerciseOption option = optionList.get(i);
                    final ChoiceItemView itemView = new ChoiceItemView(context, i);
                    // 读取本地缓存的答案
                    final List<String> answers = ExerciseCache.getInstance().getAnswers(id);
                    // 动态设置状态
                    if (answers.size() > 0) {
                        for (int j = 0; j < answers.size(); j++) {
                            if (answers.contains(option.getOption())) {
                                itemView.setChooseState(true);
                            }
                        }
                    }
                    itemView.setChoiceItemViewClickListener(new ItemActionListener() {
                        @Override
                        public void onItemAction(View view, int position, String value, boolean isChoose) {
                            // type:0:单选， 1:多选
                            if (type == 0) { // 单选
                                for (int j = 0; j < choiceItems.size(); j++) {
                                    if (j == position) {
                                        if (!isChoose) {
                                            ((ChoiceItemView) choiceItems.get(j)).setChooseState(true);
                                            // 本地缓存记录答案
                                            ExerciseCache.getInstance().addAnswer(id, value, type);
                                        } else {
                                            ((ChoiceItemView) choiceItems.get(j)).setChooseState(false);
                                            ExerciseCache.getInstance().removeAnswer(id, value);
                                        }
                                    } else {
                                        ((ChoiceItemView) choiceItems.get(j)).setChooseState(false);
                                    }
                                }
                            } else if (type == 1) { // 多选
                                // 添加点击事件
                                if (!isChoose) {
                                    ((ChoiceItemView) choiceItems.get(position)).setChooseState(true);
                                    // 本地缓存记录答案
                                    ExerciseCache.getInstance().addAnswer(id, value, type);
                                } else {
                                    ((ChoiceItemView) choiceItems.get(position)).setChooseState(false);
                                    ExerciseCache.getInstance().removeAnswer(id, value);
                                }
                            }
                        }
                    });
                    // 设置奇偶背景颜色
                    if ((i + 1) % 2 == 0) itemView.setParentBackground(false);
                    else itemView.setParentBackground(true);
                    itemView.setOptionTvValue(option.getOption());
                    itemView.setOptionAnswerValue(option.getAnswer());
                    choiceItems.add(itemView);
                    optionLL.addView(itemView);
                }
                break;
            // 显示正确答案和我的答案
            case 1:
            case 2:
            case 5:
                // 题目答案，我的答案
                final List<String> realAnswer = exercise.getAnswer();
                final List<String> myAnswer = exercise.getMy_answer();
                for (int i = 0; i < size; i++) {
                    final ExerciseOption option = optionList.get(i);
                    final ChoiceItemView itemView = new ChoiceItemView(context, i);

                    itemView.setOptionAnswerValue(option.getAnswer());
                    // 动态设置状态
                    if (mark == 2 && myAnswer.contains(option.getOption())) {
                        itemView.setOptionStates(true, R.drawable.ic_answer_wrong);
                    }
                    // Only options that are not correct get their option text set; correct ones
                    // are shown through the right-icon state.
                    if (realAnswer != null && realAnswer.contains(option.getOption())) {
                        itemView.setOptionStates(true, R.drawable.ic_answer_right);
                    } else {
                        itemView.setOptionTvValue(option.getOption());
                    }
                    // 添加到视图
                    choiceItems.add(itemView);
                    optionLL.addView(itemView);
                }
                break;
        }
    }

    /**
     * 设置题目文本,第一行显示在第一个TextView中,超出一行的部分放到第二个TextView中显示
     *
     * @param topicOne TV1
     * @param topicTow TV2
     * @param topic    原文本
     */
    private void setTopicText(TextView topicOne, TextView topicTow, final String topic) {
        // 设置第一个文本
        final String text = topic.trim();
        topicOne.setText(text);
        // 布局完成后测量行数
        ViewTreeObserver vto = topicOne.getViewTreeObserver();
        // The line count is only known after layout, so the check waits for the global layout
        // pass. The listener removes itself so the split runs once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = topicOne.getLayout();
                topicOne.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //如果占满第一行
                if (topicOne.getLineCount() > 1) {
                    // getLineEnd(0) is the character offset where the first line ends. For a
                    // 50-character title whose first line ends at 20, topicOne gets characters 0
                    // to 19 and topicTow gets 20 to 49.
                    int start = layout.getLineEnd(0);
                    String firstLine = topic.substring(0, start);
                    topicOne.setText(firstLine);
                    // 设置第二个文本
                    String secondLine = topic.substring(start);
                    topicTow.setVisibility(View.VISIBLE);
                    topicTow.setText(secondLine);
                }

            }
        });
    }

    /**
     * Read when pages are instantiated, so it must be set before the pages are built. Pages that
     * already exist keep the old mode until they are rebuilt.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    // 更新收藏状态
    public void setCollectionAt(int pos, int data) {
        // A null or empty list is ignored. pos is not range-checked, so a position outside the
        // list throws IndexOutOfBoundsException.
        if (exerciseList != null && exerciseList.size() > 0) {
            exerciseList.get(pos).setCollection(data);
        }
    }

    // 刷新数据
    public void updateData(List<ExerciseList> exerciseList) {
        // Replaces the reference; with POSITION_NONE every page is destroyed and built again from
        // the new list.
        this.exerciseList = exerciseList;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when the list is null or empty; the same rule applies to getIdAt.
     */
    public int getCollectionAt(int pos) {
        if (exerciseList != null && exerciseList.size() > 0) {
            return exerciseList.get(pos).getCollection();
        }
        return 0;
    }

    public int getIdAt(int pos) {
        if (exerciseList != null && exerciseList.size() > 0) {
            return exerciseList.get(pos).getId();
        }
        return 0;
    }

    public void removeAt(int pos) {
        // Removes the item from the shared list itself, then triggers a rebuild of all pages so
        // the later items shift down by one.
        if (exerciseList != null && exerciseList.size() > 0) {
            exerciseList.remove(pos);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return exerciseList.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ExerciseList exercise = exerciseList.get(position);
        View view = null;
        // 动态切换试题视图
        int type = exercise.getType();
        switch (type) {
            // 单选
            case 0:
                // 多选
            case 1:
                // Inflated without a parent, then added to the container by hand below.
                view = LayoutInflater.from(context).inflate(R.layout.viewpager_choice_question, null);
                // 动态加载试题视图
                bindQuestion(view, exercise);
                break;
            // 其它题型
            default:
                view = LayoutInflater.from(context).inflate(R.layout.testify_question_layout, null);
                break;

        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so changed data and removed items appear.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added.
        container.removeView((View) object);
    }
}
