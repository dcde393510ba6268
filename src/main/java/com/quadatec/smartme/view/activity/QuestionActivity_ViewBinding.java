/*
 * Finds QuestionActivity's toolbar and FAQ container by resource id in the given root and assigns
 * them to its fields; unbind sets both fields to null and throws if called a second time.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  public QuestionActivity_ViewBinding(QuestionActivity target) {
    // With no root given, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionActivity_ViewBinding(QuestionActivity target, View source) {
    this.target = target;

    target.mBarViewQuestions = Utils.findRequiredViewAsType(source, R.id.barview_questions, "field 'mBarViewQuestions'", BarView.class);
    target.mLlQuestionsContainer = Utils.findRequiredViewAsType(source, R.id.ll_questions_container, "field 'mLlQuestionsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewQuestions = null;
    target.mLlQuestionsContainer = null;
  }
}
