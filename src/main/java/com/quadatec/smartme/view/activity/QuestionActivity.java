/*
 * Shows the FAQ entries passed in the starting intent, with one inflated question-and-answer row
 * per entry. initView reads the serializable extra and casts it to a list of FaqEntity; when the
 * list has at least one entry, initQuestions appends a row for each to the container in list
 * order. The toolbar's back image closes the screen, and no presenter, view or model is created.
 */
package com.quadatec.smartme.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.R;
import com.quadatec.smartme.entity.FaqEntity;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.toolbar.BarView;

import java.io.Serializable;
import java.util.List;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_questions_container)
    LinearLayout mLlQuestionsContainer;
    @BindView(R.id.barview_questions)
    BarView mBarViewQuestions;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView() {
        mBarViewQuestions.setBarState(BarView.BarViewState.BackState);
        mBarViewQuestions.setCenterText("");
        mBarViewQuestions.setLeftLister(this);
        mBarViewQuestions.setBackgroundColor(getColor(R.color.green));
        Serializable faqList = getIntent().getSerializableExtra("intent.extra.faqs");
        if(null != faqList){
            // The cast is unchecked, so elements of another type fail only when the loop reads
            // them.
            List<FaqEntity> faqEntities = (List<FaqEntity>) faqList;
            if(faqEntities.size() > 0) {
                initQuestions(faqEntities);
            }
        }
    }

    private void initQuestions(List<FaqEntity> faqEntities) {
        for(FaqEntity entity : faqEntities){
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_warning_questions_item, null);
            TextView tv_question = linearLayout.findViewById(R.id.tv_question);
            TextView tv_answer = linearLayout.findViewById(R.id.tv_answer);
            // The answer is set only when the question is present; an entry with a null question
            // still adds a row, showing the layout's own text.
            if(null != entity.getQuestion()){
                tv_question.setText(entity.getQuestion());
                if(null != entity.getAnswer()){
                    tv_answer.setText(entity.getAnswer());
                }
            }
            mLlQuestionsContainer.addView(linearLayout);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    public IModel createModel() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar's back image closes the screen; other clicks are ignored.
        if(view.getId() == R.id.bar_leftImage){
            BaseAppManager.getInstance().finishActivity();
        }
    }
}
