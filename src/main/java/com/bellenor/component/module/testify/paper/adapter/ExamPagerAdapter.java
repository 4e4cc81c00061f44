/*
 * Turns a list of exam items into ViewPager pages: each page is inflated from a layout chosen by
 * the item's type and the display mode, then filled according to questionType. In questionType 3,
 * 8 or 10 the pages take answers: choice taps are written to ExerciseCache under the item id, and
 * text entries route through onTextAction to an edit screen. In 4, 7 or 11 the pages show results:
 * the correct answer, the user's answer, the analysis and, except for 11, a mark icon.
 * questionType and paperId are read only when a page is built, so the setters must run before
 * pages are created or be followed by a rebuild; POSITION_NONE makes setItems and removeItem
 * rebuild every page.
 */
package com.bellenor.component.module.testify.paper.adapter;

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
import com.bellenor.app.router.RouterCenter;
import com.bellenor.bean.testify.ExamItem;
import com.bellenor.bean.testify.ExamQuestionList;
import com.bellenor.component.module.testify.cache.ExerciseCache;
import com.bellenor.component.module.testify.widget.ChoiceItemView;
import com.bellenor.component.module.testify.widget.TextItemView;
import com.bellenor.component.module.testify.widget.listener.ItemActionListener;
import com.bellenor.component.module.testify.widget.listener.TextActionListener;
import com.bellenor.utils.DimenUtil;
import com.bellenor.utils.TextStyleUtils;
import com.bellenor.widget.richtext.tvrichview.RichText;
import com.bellenor.widget.richtext.tvrichview.filter.ImageLoadFilter;
import com.bellenor.widget.richtext.tvrichview.plugin.RichTextPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextActionListener so every TextItemView built here reports its taps back to this
 * adapter, which records the view and opens the edit screen.
 */
@SuppressLint("SetTextI18n")
public class ExamPagerAdapter extends PagerAdapter implements TextActionListener {

    /**
     * Used to inflate each page and to construct the option and text item views.
     */
    private Context context;

    /**
     * Held by reference, so removeItem also shortens the list the caller passed in; it must not be
     * null, because getCount calls size on it.
     */
    private List<ExamItem> items;

    /**
     * Starts at 3; selects the binding branch in every bind method and decides whether
     * instantiateItem marks items as collected.
     */
    private int questionType = 3;

    /**
     * Passed to each TextItemView; it stays 0 until setPaperId is called.
     */
    private int paperId;

    /**
     * 1 and 2 bind the full text or mix layouts for types 3 to 8; any other value shows only the
     * not-assessed notice for those types.
     */
    private int displayMode;

    /**
     * The last TextItemView that raised onTextAction; null until the first such tap.
     */
    private TextItemView focusedItemView;


    public ExamPagerAdapter(List<ExamItem> items, Context context,int displayMode){
        this.items = items;
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        // An empty list yields 0 pages.
        if (items.size() <= 0){
            return 0;
        }else {
            return items.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as gone makes the ViewPager destroy and rebuild all live pages on
        // notifyDataSetChanged, so positions stay correct after removeItem shifts the list.
        return POSITION_NONE;
    }

    //实例化
    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView;
        ExamItem examItem = items.get(position);
        // Changes the model itself, so getItemCollection later reports 1 for every page built
        // while questionType is 4.
        if(questionType == 4){
            examItem.setCollection(1);
        }
        // Example: type 7 with displayMode 3 takes the 7/8 branch, misses cases 1 and 2, and gets
        // the not-assessed layout.
        switch (examItem.getType()){
            case 1://单选
            case 2://多选
                contentView = LayoutInflater.from(context).inflate(R.layout.viewpager_choice_question,null);
                bindChoiceItem(contentView,examItem);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                switch (displayMode){
                    case 1:
                    case 2:
                        contentView = LayoutInflater.from(context).inflate(R.layout.viewpager_text_question,null);
                        bindTextItem(contentView,examItem);
                        break;
                    default:
                        contentView = LayoutInflater.from(context).inflate(R.layout.viewpager_text_question_not_mark,null);
                        bindNotMarkedItem(contentView,examItem);
                        break;
                }
                break;
            case 7:
            case 8:
                switch (displayMode){
                    case 1:
                    case 2:
                        contentView = LayoutInflater.from(context).inflate(R.layout.viewpager_mix_question,null);
                        bindMixItem(contentView,examItem);
                        break;
                    default:
                        contentView = LayoutInflater.from(context).inflate(R.layout.viewpager_text_question_not_mark,null);
                        bindNotMarkedItem(contentView,examItem);
                        break;
                }
                break;
            default:
                // Types outside 1 to 8 get a generic layout with no data bound to it.
                contentView = LayoutInflater.from(context).inflate(R.layout.testify_question_layout,null);
                break;
        }
        container.addView(contentView);
        // The returned view is itself the page key, which isViewFromObject matches by identity and
        // destroyItem removes.
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
    /**
     * 销毁预加载以外的view对象,移除一个给定位置的页面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view that instantiateItem returned, so the cast always holds.
        container.removeView((View) object);
    }

    private void bindChoiceItem(View contentView, ExamItem obj) {
        // A null item leaves the inflated layout unfilled while the page still shows.
        if (obj == null){
            return;
        }
        TextView exerciseTypeTV = contentView.findViewById(R.id.exerciseType);
        exerciseTypeTV.setText(obj.getType_name());

        TextView questionOneTV = contentView.findViewById(R.id.topicOne);
        TextView questionOneTV2 = contentView.findViewById(R.id.topicTow);
        String title = obj.getTitle();
        setSplitText(questionOneTV, questionOneTV2, title);

        // Only questionType 4 and 7 reveal the answer and analysis section; other modes keep the
        // layout's default visibility.
        if (questionType == 4 || questionType == 7){
            LinearLayout answerLayout = contentView.findViewById(R.id.answerAnalysisLL);
            answerLayout.setVisibility(View.VISIBLE);//显示答案和解析

            ImageView answerIV = contentView.findViewById(R.id.answerIv);
            answerIV.setVisibility(View.VISIBLE);
            // A mark other than 0, 1 or 2 leaves the icon visible with whatever image the layout
            // sets.
            switch (obj.getMark()){
                case 0:
                    answerIV.setImageResource(R.drawable.ic_answer_non_reply);         //未回答
                    break;
                case 1:
                    answerIV.setImageResource(R.drawable.ic_answer_right_reply);       //回答正确
                    break;
                case 2:
                    answerIV.setImageResource(R.drawable.ic_answer_wrong_reply);      //回答错误
                    break;
            }
            TextView answerTV = contentView.findViewById(R.id.answerTv);
            List<String> answer = obj.getAnswer();
            String answers = "";
            // Example: a list holding A and C prints as "[A, C]", and stripping the brackets
            // leaves "A, C".
            if (answer != null && answer.size() > 0){
                String ansStr = answer.toString();
                if (!TextUtils.isEmpty(ansStr)){
                    answers = ansStr.replace("[","").replace("]","");
                }
            }
            TextStyleUtils.setStyledText(answerTV,"正确答案：",answers,"",R.color.color_0CC199,R.color.color_2E4158);

            TextView analysisTV = contentView.findViewById(R.id.analysisTv);
            String analysis = obj.getAnalysis();
            renderRichText(analysisTV,analysis);

        }
        // Options are added in every mode; addOptions decides whether they can be tapped or show
        // the result.
        LinearLayout optionLL = contentView.findViewById(R.id.optionLL);
        addOptions(optionLL,obj);

    }

    /**
     * Shows the title across two views: the first is filled with the whole title, and after its
     * first layout pass, when it wraps to more than one line, it keeps only the text up to the end
     * of its first line and the second view is shown with the rest. The listener removes itself
     * before calling setText, so the new text does not start the split again. Example: a title
     * that wraps to three lines leaves line one in the first view and lines two and three in the
     * second.
     */
    private void setSplitText(TextView questionOneTV, TextView questionOneTV2, String title) {
        questionOneTV.setText(title.trim());
        questionOneTV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = questionOneTV.getLayout();
                questionOneTV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = questionOneTV.getLineCount();
                if (lineCount > 1) {
                    int lineEnd = layout.getLineEnd(0);
                    String firstLine = title.substring(0, lineEnd);
                    questionOneTV.setText(firstLine);
                    String secondLine = title.substring(lineEnd);
                    questionOneTV2.setVisibility(View.VISIBLE);
                    questionOneTV2.setText(secondLine);
                }
            }
        });
    }

    /**
     * Trims the string and renders it as rich text into the view; the filter accepts every image
     * source, so every embedded image is loaded. A null string would throw on trim.
     */
    private void renderRichText(TextView contentTV, String string) {
        RichText.from(string.trim())
                .plugin(new RichTextPlugin())
                .filter(new ImageLoadFilter() {
                    @Override
                    public boolean accept(String s) {
                        return true;
                    }
                }).into(contentTV);
    }

    /**
     * Adds one ChoiceItemView per option of the item, in list order, with index i as the view's
     * position.
     */
    private void addOptions(LinearLayout optionLL, ExamItem obj) {
        List<ExamQuestionList> examQuestionLists = obj.getQuestion_list();
        int size = examQuestionLists.size();
        int id = obj.getId();
        int type = obj.getType();
        int mark = obj.getMark();

        // Shared by every click listener below, so one tap can update its sibling options.
        final List<ChoiceItemView> views = new ArrayList<>();

        switch (questionType){
            case 3:
            case 8:
            case 10:
                for (int i = 0; i < size ;i++){
                    ExamQuestionList value = examQuestionLists.get(i);
                    ChoiceItemView view = new ChoiceItemView(context,i);
                    // Restores earlier picks: any option whose number appears among the cached
                    // answers for this item id starts chosen.
                    List<String> answers = ExerciseCache.getInstance().getAnswers(id);

                    if (answers.size() > 0){
                        for (int j = 0; j < answers.size(); j++){
                            if (answers.contains(value.getNumber())){
                                view.setChooseState(true);
                            }
                        }
                    }

                    view.setChoiceItemViewClickListener(new ItemActionListener() {
                        @Override
                        public void onItemAction(View view, int position, String number, boolean isChoose) {
                            // Type 1 (single choice): tapping an unchosen option selects it and
                            // clears the others' chosen state; tapping the chosen one deselects it
                            // and removes it from the cache. Example: with B chosen, tapping C
                            // shows C alone as chosen and calls addAnswer(id, "C", 0).
                            if (type == 1){
                                for (int j = 0; j < views.size(); j++){
                                    if (j == position){
                                        if (!isChoose){
                                            views.get(j).setChooseState(true);
                                            ExerciseCache.getInstance().addAnswer(id,number,0);
                                        }else {
                                            views.get(j).setChooseState(false);
                                            ExerciseCache.getInstance().removeAnswer(id,number);
                                        }
                                    }else {
                                        views.get(j).setChooseState(false);
                                    }
                                }
                            }else if (type == 2){
                                // Type 2 (multiple choice) toggles only the tapped option and
                                // leaves the others as they were.
                                if (!isChoose){
                                    views.get(position).setChooseState(true);
                                    ExerciseCache.getInstance().addAnswer(id,number,1);
                                }else {
                                    views.get(position).setChooseState(false);
                                    ExerciseCache.getInstance().removeAnswer(id,number);
                                }
                            }
                        }
                    });
                    // Alternates the row background: i = 0 gives (0+1) % 2 = 1, so true; i = 1
                    // gives false.
                    if ((i+1) % 2 == 0){
                        view.setParentBackground(false);
                    }else {
                        view.setParentBackground(true);
                    }
                    view.setOptionTvValue(value.getNumber());
                    view.setOptionAnswerValue(value.getContent());
                    views.add(view);
                    optionLL.addView(view);
                }
                break;
            case 4:
            case 7:
                // Result mode: when mark is 2, options the user picked get the wrong icon; correct
                // options get the right icon and no letter. Because the right-answer check runs
                // second, an option found in both lists ends with the right icon.
                List<String> answerRight = obj.getAnswer();
                List<String> answerWrong = obj.getMy_answer();
                for (int i = 0; i < size; i++){
                    ExamQuestionList value = examQuestionLists.get(i);
                    ChoiceItemView view = new ChoiceItemView(context,i);
                    view.setOptionAnswerValue(value.getContent());
                    if (mark == 2){//错了时
                        if (answerWrong.contains(value.getNumber())){//错误的答案
                            view.setOptionStates(true, R.drawable.ic_answer_wrong);
                        }
                    }
                    if (answerRight != null && answerRight.contains(value.getNumber())){//正确答案
                        view.setOptionStates(true, R.drawable.ic_answer_right);
                    }else {
                        view.setOptionTvValue(value.getNumber());
                    }
                    views.add(view);
                    optionLL.addView(view);
                }
                break;
        }
    }

    private void bindTextItem(View contentView,ExamItem obj){
        TextView questionOneTV = contentView.findViewById(R.id.topicOne);
        TextView questionOneTV2 = contentView.findViewById(R.id.topicTow);
        String request = obj.getRequest();
        // An empty request leaves the request view at its layout text.
        if (!TextUtils.isEmpty(request)){
            TextView requestTV = contentView.findViewById(R.id.requestTv);
            requestTV.setText(request);
        }

        setSplitText(questionOneTV, questionOneTV2, obj.getTitle());//设置题干内容

        TextView exerciseType = contentView.findViewById(R.id.exerciseType);
        exerciseType.setText(obj.getType_name());

        switch (questionType){
            case 3:
            case 8:
            case 10:
                //添加大题选项
                LinearLayout optionLayout = contentView.findViewById(R.id.optionLL);
                optionLayout.setVisibility(View.VISIBLE);
                // Answering mode adds a single TextItemView with no sub-question, index 0 and a
                // count of 1, then returns before any answer section is filled.
                TextItemView textItemView = new TextItemView(context,0);
                textItemView.setTitleVisible(View.GONE);
                textItemView.setValue(null,0,paperId,obj.getId(),1);
                textItemView.setViewStateListener(this);
                optionLayout.addView(textItemView);
                return;

            case 4:
            case 7:
                LinearLayout answerLayout = contentView.findViewById(R.id.answerAnalysisLL);
                answerLayout.setVisibility(View.VISIBLE);//显示答案和解析

                ImageView answerIV = contentView.findViewById(R.id.answerIv);
                answerIV.setVisibility(View.VISIBLE);
                switch (obj.getMark()){
                    case 0:
                        answerIV.setImageResource(R.drawable.ic_answer_non_reply);         //未回答
                        break;
                    case 1:
                    // Marks 1 and 5 share the right icon, 2 and 4 the wrong icon; other marks keep
                    // the layout's image.
                    case 5:
                        answerIV.setImageResource(R.drawable.ic_answer_right_reply);       //回答正确
                        break;
                    case 2:
                    case 4:
                        answerIV.setImageResource(R.drawable.ic_answer_wrong_reply);      //回答错误
                        break;
                }
                break;
            case 11:
                // questionType 11 falls through to the shared answer section; any other mode
                // returns, leaving that section at its layout defaults.
                break;
            default:
                return;
        }
        // Mode 11 reveals answers and analysis but hides the mark icon.
        if (questionType == 11){
            //只显示答案和解析，不显示批阅标记
            LinearLayout answerLayout1 = contentView.findViewById(R.id.answerAnalysisLL);
            answerLayout1.setVisibility(View.VISIBLE);//显示答案和解析
            ImageView answerIV = contentView.findViewById(R.id.answerIv);
            answerIV.setVisibility(View.GONE);
        }
        TextView answerTV = contentView.findViewById(R.id.answerTv);
        // Only the first entry of my_answer is rendered; an empty list hides the view.
        List<String> myAnswer = obj.getMy_answer();
        if (myAnswer.size() > 0){
            String myAns = myAnswer.get(0);
            renderRichText(answerTV,myAns);
        }else {
            answerTV.setVisibility(View.GONE);
        }

        TextView analysisTV = contentView.findViewById(R.id.analysisTv);
        // The first correct answer is rendered into the analysis view, and nothing is written when
        // the list is null or empty.
        List<String> answers = obj.getAnswer();
        if (answers != null && answers.size() > 0){
            String answer = answers.get(0);
            renderRichText(analysisTV,answer);
        }

    }

    /**
     * Affects only pages built after this call.
     */
    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    /**
     * Pages already built keep their old binding until the adapter rebuilds them.
     */
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    @Override
    public void onTextAction(View view, String id) {
        if (view instanceof TextItemView){
            focusedItemView = (TextItemView) view;
        }
        RouterCenter.navigateToPaperEditActivity(id);
    }

    /**
     * Shows one sentence made of a fixed prefix, the item's type name and a fixed suffix, styled
     * with two colours.
     */
    private void bindNotMarkedItem(View contentView, ExamItem obj) {
        TextView tvAttention = contentView.findViewById(R.id.attentionTv);
        TextStyleUtils.setStyledText(tvAttention,"您的",obj.getType_name(),"还没进行自评。",R.color.color_3292FD,R.color.color_34475B);
    }

    /**
     * Unlike bindTextItem, the title is rendered as rich text in one view and is not split.
     */
    private void bindMixItem(View contentView, ExamItem obj) {
        TextView questionOneTV = contentView.findViewById(R.id.topicOne);
        String request = obj.getRequest();
        if (!TextUtils.isEmpty(request)){
            TextView requestTV = contentView.findViewById(R.id.requestTv);
            requestTV.setText(request);
        }

        LinearLayout answerLL = contentView.findViewById(R.id.answersLL);
        LinearLayout analysisLL = contentView.findViewById(R.id.analysisLL);

        TextView exerciseType = contentView.findViewById(R.id.exerciseType);
        exerciseType.setText(obj.getType_name());

        renderRichText(questionOneTV, obj.getTitle());//设置题干内容
        switch (questionType){
            case 3:
            case 8:
            case 10:
                //添加大题选项
                LinearLayout optionLayout = contentView.findViewById(R.id.optionLL);
                List<ExamQuestionList> questionList = obj.getQuestion_list();
                int size = questionList.size();
                // One TextItemView per sub-question, each given its index and the total count;
                // with no sub-questions the option area keeps its layout visibility.
                if (size > 0){
                    optionLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < size; i++){
                        TextItemView itemView = new TextItemView(context,i);

                        itemView.setValue(questionList.get(i),i,paperId,obj.getId(),size);
                        itemView.setViewStateListener(this);
                        optionLayout.addView(itemView);
                    }

                }
                return;
            case 4:
            case 7:
                LinearLayout answerLayout = contentView.findViewById(R.id.answerAnalysisLL);
                answerLayout.setVisibility(View.VISIBLE);//显示答案和解析

                ImageView answerIV = contentView.findViewById(R.id.answerIv);
                answerIV.setVisibility(View.VISIBLE);
                switch (obj.getMark()){
                    case 0:
                        answerIV.setImageResource(R.drawable.ic_answer_non_reply);         //未回答
                        break;
                    case 1:
                    case 5:
                        answerIV.setImageResource(R.drawable.ic_answer_right_reply);       //回答正确
                        break;
                    case 2:
                    case 4:
                        answerIV.setImageResource(R.drawable.ic_answer_wrong_reply);      //回答错误
                        break;
                }
                break;
            case 11:
                break;
            default:
                return;
        }
        if (questionType == 11){
            //只显示答案和解析，不显示批阅标记
            LinearLayout answerLayout1 = contentView.findViewById(R.id.answerAnalysisLL);
            answerLayout1.setVisibility(View.VISIBLE);//显示答案和解析
            ImageView answerIV = contentView.findViewById(R.id.answerIv);
            answerIV.setVisibility(View.GONE);
        }
        // Lists the user's answers and the correct answers, each numbered from 1.
        addNumberedTexts(answerLL,obj.getMy_answer());
        addNumberedTextList(analysisLL,obj.getAnswer());
    }

    public void setItemCollection(int position,int state){
        // The null and empty guards do not check the range; a position outside the list throws.
        if (items != null && items.size() > 0){
            items.get(position).setCollection(state);
        }
    }

    public int getItemCollection(int position){
        // Returns 0 when the list is null or empty.
        if (items != null && items.size() > 0){
            return items.get(position).getCollection();
        }
        return 0;
    }


    public int getItemId(int position){
        // Returns -1 when the list is null or empty.
        if (items != null && items.size() > 0){
            return items.get(position).getId();
        }
        return -1;
    }

    public int getItemType(int position){
        // Returns -1 when the list is null or empty.
        if (items != null && items.size() > 0){
            return items.get(position).getType();
        }
        return -1;
    }

    public void removeItem(int position){
        // Removes the item from the shared list and rebuilds every page, so the pages after it
        // move down by one position.
        if(items != null && items.size() > 0){
            items.remove(position);
            notifyDataSetChanged();
        }
    }


    /**
     * For each text adds a label reading "第n题：" with a px20 bottom margin, then a rich text view
     * holding the text. Example: two texts add four child views labelled 1 and 2. A null list or
     * layout adds nothing.
     */
    private void addNumberedTextList(LinearLayout linearLayout, List<String> textList){
        if (textList != null && linearLayout != null){
            int size = textList.size();
            for (int i = 0; i < size; i++){
                String text = textList.get(i);
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.android_textview_layout,null,false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int bottomMargin = DimenUtil.getDimenFromApp(R.dimen.px20);
                layoutParams.bottomMargin = bottomMargin;
                textView.setLayoutParams(layoutParams);

                TextView textView1 = (TextView) LayoutInflater.from(context).inflate(R.layout.android_textview_layout,null,false);

                textView.setText("第"+ (i+1) +"题：");
                linearLayout.addView(textView);
                linearLayout.addView(textView1);
                renderRichText(textView1,text);
            }
        }
    }

    /**
     * Builds the same label and rich text pairs as addNumberedTextList; it fills the user's
     * answers while the other fills the correct answers.
     */
    private void addNumberedTexts(LinearLayout linearLayout, List<String> textList) {
        if (textList != null && linearLayout != null){
            int size = textList.size();
            for (int i = 0; i < size; i++){
                String text = textList.get(i);
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.android_textview_layout,null,false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int bottomMargin = DimenUtil.getDimenFromApp(R.dimen.px20);
                layoutParams.bottomMargin = bottomMargin;
                textView.setLayoutParams(layoutParams);

                TextView textView1 = (TextView) LayoutInflater.from(context).inflate(R.layout.android_textview_layout,null,false);

                textView.setText("第"+ (i+1) +"题：");
                linearLayout.addView(textView);
                linearLayout.addView(textView1);
                renderRichText(textView1,text);
            }
        }

    }

    /**
     * Replaces the backing list by reference and rebuilds every page.
     */
    public void setItems(List<ExamItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null until a TextItemView has raised onTextAction.
     */
    public TextItemView getFocusedItemView() {
        return focusedItemView;
    }
}
