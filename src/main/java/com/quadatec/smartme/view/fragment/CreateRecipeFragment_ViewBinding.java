/*
 * Connects a CreateRecipeFragment to the widgets inside a root view and later releases them. The
 * constructor looks up each required widget by id, casts it to the declared type and stores it in
 * a field on the fragment. For widgets that react to input, it also installs a listener that
 * forwards to a fragment method, and keeps that widget in a private field here. unbind must follow
 * a completed constructor and may run only once. It clears the fragment's fields, detaches each
 * listener the constructor installed and drops the kept widgets.
 */
package com.quadatec.smartme.view.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * The binding object owns the listener wiring, and target is non-null from construction until
 * unbind. unbind uses a null target to detect a second call.
 */
public class CreateRecipeFragment_ViewBinding implements Unbinder {
  private CreateRecipeFragment target;

  /**
   * These thirteen fields hold only the widgets that received a listener. unbind needs them to
   * remove those listeners, because the fragment's own fields are cleared first.
   */
  private View slCreateRecipeBgView;
  private View clCreateRecipeSnView;
  private View clCreateRecipeCategoryView;
  private View clCreateRecipeLanguageView;
  private View clCreateRecipeServingView;
  private View clCreateRecipePreparationTimeView;
  private View imgCreateRecipeAddIngredientView;
  private View imgCreateRecipeAddStepView;
  private View clCreateRecipeToolsView;
  private View clCreateRecipeAdviceView;
  private View rlAcceptTermsView;
  private View btnCreateRecipeView;
  private View clCreateRecipeNameView;

  /**
   * source must contain every id looked up below. A missing id or a widget of another class makes
   * the Butterknife Utils call throw, and its message includes the description string passed in.
   * The binding stops at the first failure, so the fields after it stay unset.
   */
  public CreateRecipeFragment_ViewBinding(final CreateRecipeFragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are done in two steps here, unlike plain fields. The uncast View is needed
    // both for the stored field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.sl_createRecipeBg, "field 'mSlCreateRecipeBg' and method 'touchBg'");
    target.mSlCreateRecipeBg = Utils.castView(view, R.id.sl_createRecipeBg, "field 'mSlCreateRecipeBg'", ScrollView.class);
    slCreateRecipeBgView = view;
    // The listener's return value is whatever touchBg returns. By Android's touch contract,
    // returning true consumes the event, so the ScrollView's own handling, including scrolling,
    // never sees it. Returning false lets it scroll normally.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchBg();
      }
    });
    // The banner gets no listener, so only the fragment field refers to it and no widget is kept
    // here.
    target.mCbCreateRecipeBanner = Utils.findRequiredViewAsType(source, R.id.cb_createRecipeBanner, "field 'mCbCreateRecipeBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.cl_createRecipesSn, "field 'mClCreateRecipeSn' and method 'recipeOnClick'");
    target.mClCreateRecipeSn = Utils.castView(view, R.id.cl_createRecipesSn, "field 'mClCreateRecipeSn'", ConstraintLayout.class);
    clCreateRecipeSnView = view;
    // Butterknife's debouncing listener filters rapid repeat clicks before calling doClick. A
    // double tap on this row therefore reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because seven containers share recipeOnClick. These are
        // the Sn, category, language, serving, preparation-time, tools and advice rows. The
        // fragment must tell them apart by the view's id.
        target.recipeOnClick(p0);
      }
    });
    // Display and input widgets such as these text views and the name field are bound without
    // listeners. The fragment reads or writes them directly.
    target.mTvCreateRecipeSn = Utils.findRequiredViewAsType(source, R.id.tv_createRecipeSn, "field 'mTvCreateRecipeSn'", TextView.class);
    target.mEdtCreateRecipeName = Utils.findRequiredViewAsType(source, R.id.edt_createRecipeName, "field 'mEdtCreateRecipeName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cl_createRecipesCategory, "field 'mClCreateRecipeCategory' and method 'recipeOnClick'");
    target.mClCreateRecipeCategory = Utils.castView(view, R.id.cl_createRecipesCategory, "field 'mClCreateRecipeCategory'", ConstraintLayout.class);
    clCreateRecipeCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvCreateRecipeCategory = Utils.findRequiredViewAsType(source, R.id.tv_createRecipeCategory, "field 'mTvCreateRecipeCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_createRecipesLanguage, "field 'mClCreateRecipeLanguage' and method 'recipeOnClick'");
    target.mClCreateRecipeLanguage = Utils.castView(view, R.id.cl_createRecipesLanguage, "field 'mClCreateRecipeLanguage'", ConstraintLayout.class);
    clCreateRecipeLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvCreateRecipeLanguage = Utils.findRequiredViewAsType(source, R.id.tv_createRecipeLanguage, "field 'mTvCreateRecipeLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_createRecipesServing, "field 'mClCreateRecipeServing' and method 'recipeOnClick'");
    target.mClCreateRecipeServing = Utils.castView(view, R.id.cl_createRecipesServing, "field 'mClCreateRecipeServing'", ConstraintLayout.class);
    clCreateRecipeServingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvCreateRecipeServing = Utils.findRequiredViewAsType(source, R.id.tv_createRecipeServing, "field 'mTvCreateRecipeServing'", TextView.class);
    // The preparation-time row follows the same pattern as the other recipeOnClick rows. Its text
    // view, though, is stored in mTvCreateRecipeTime, whose name does not match its id.
    view = Utils.findRequiredView(source, R.id.cl_createRecipesPreparationTime, "field 'mClCreateRecipePreparationTime' and method 'recipeOnClick'");
    target.mClCreateRecipePreparationTime = Utils.castView(view, R.id.cl_createRecipesPreparationTime, "field 'mClCreateRecipePreparationTime'", ConstraintLayout.class);
    clCreateRecipePreparationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvCreateRecipeTime = Utils.findRequiredViewAsType(source, R.id.tv_createRecipePreparationTime, "field 'mTvCreateRecipeTime'", TextView.class);
    // The calories row is the only cl_createRecipes container bound without a listener. Taps on it
    // never reach recipeOnClick.
    target.mClCreateRecipeCalories = Utils.findRequiredViewAsType(source, R.id.cl_createRecipesCalories, "field 'mClCreateRecipeCalories'", ConstraintLayout.class);
    target.mTvCreateRecipeCalories = Utils.findRequiredViewAsType(source, R.id.tv_createRecipeCalories, "field 'mTvCreateRecipeCalories'", TextView.class);
    // Both swipe lists are only stored here. Adapters and swipe behaviour, if any, are set up by
    // the fragment.
    target.mSrvCreateIngredient = Utils.findRequiredViewAsType(source, R.id.srv_createIngredient, "field 'mSrvCreateIngredient'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_createRecipeAddIngredient, "field 'mImgCreateRecipeAddIngredient' and method 'addIngredient'");
    target.mImgCreateRecipeAddIngredient = Utils.castView(view, R.id.img_createRecipeAddIngredient, "field 'mImgCreateRecipeAddIngredient'", ImageView.class);
    imgCreateRecipeAddIngredientView = view;
    // addIngredient takes no argument, so the clicked view p0 is dropped. Only this icon triggers
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIngredient();
      }
    });
    target.mSrvCreateStep = Utils.findRequiredViewAsType(source, R.id.srv_createStep, "field 'mSrvCreateStep'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_createRecipeAddStep, "field 'mImgCreateRecipeAddStep' and method 'addStep'");
    target.mImgCreateRecipeAddStep = Utils.castView(view, R.id.img_createRecipeAddStep, "field 'mImgCreateRecipeAddStep'", ImageView.class);
    imgCreateRecipeAddStepView = view;
    // The add-step icon follows the same pattern as the add-ingredient icon and calls addStep
    // without the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStep();
      }
    });
    target.mLlCreateRecipeStep = Utils.findRequiredViewAsType(source, R.id.ll_create_recipe_step, "field 'mLlCreateRecipeStep'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_createRecipesTools, "field 'mClCreateRecipeTools' and method 'recipeOnClick'");
    target.mClCreateRecipeTools = Utils.castView(view, R.id.cl_createRecipesTools, "field 'mClCreateRecipeTools'", ConstraintLayout.class);
    clCreateRecipeToolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvCreateRecipeTools = Utils.findRequiredViewAsType(source, R.id.tv_createRecipeTools, "field 'mTvCreateRecipeTools'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_createRecipesAdvice, "field 'mClCreateRecipeAdvice' and method 'recipeOnClick'");
    target.mClCreateRecipeAdvice = Utils.castView(view, R.id.cl_createRecipesAdvice, "field 'mClCreateRecipeAdvice'", ConstraintLayout.class);
    clCreateRecipeAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvCreateRecipeAdvice = Utils.findRequiredViewAsType(source, R.id.tv_createRecipeAdvice, "field 'mTvCreateRecipeAdvice'", TextView.class);
    // The accept-terms checkbox has no listener of its own. Clicks are wired on the surrounding
    // row below, which calls onReadAgreeItemClicked.
    target.mCheckBoxAcceptTerms = Utils.findRequiredViewAsType(source, R.id.checkbox_createRecipe_1, "field 'mCheckBoxAcceptTerms'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_createRecipe_1, "field 'mRlAcceptTerms' and method 'onReadAgreeItemClicked'");
    target.mRlAcceptTerms = Utils.castView(view, R.id.rl_createRecipe_1, "field 'mRlAcceptTerms'", RelativeLayout.class);
    rlAcceptTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadAgreeItemClicked();
      }
    });
    // The field mTvAcceptTerms is bound to the TextView tv_createRecipe_1_1. The
    // type check here goes by the class given, not by the name.
    target.mTvAcceptTerms = Utils.findRequiredViewAsType(source, R.id.tv_createRecipe_1_1, "field 'mTvAcceptTerms'", TextView.class);
    // The show and hide user-name radio buttons are bound as two separate fields with no
    // listeners. The fragment reads their checked state itself.
    target.mRadioBtnShowUserName = Utils.findRequiredViewAsType(source, R.id.radioBtn_createRecipe_2, "field 'mRadioBtnShowUserName'", RadioButton.class);
    target.mRadioBtnHideUserName = Utils.findRequiredViewAsType(source, R.id.radioBtn_createRecipe_3, "field 'mRadioBtnHideUserName'", RadioButton.class);
    // The quick-publish checkbox is likewise bound without a listener. Its state is only read
    // through the field.
    target.mCheckBoxQuickPublish = Utils.findRequiredViewAsType(source, R.id.checkbox_createRecipe_4, "field 'mCheckBoxQuickPublish'", CheckBox.class);
    // The submit button is cast to the project's ButtonView class, so the layout must declare that
    // exact type or the cast fails here. Its click calls createRecipeSubmit.
    view = Utils.findRequiredView(source, R.id.btnView_createRecipe, "field 'mBtnCreateRecipe' and method 'createRecipeSubmit'");
    target.mBtnCreateRecipe = Utils.castView(view, R.id.btnView_createRecipe, "field 'mBtnCreateRecipe'", ButtonView.class);
    btnCreateRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createRecipeSubmit();
      }
    });
    // The name row is bound last and has its own handler, recipeNameLayoutOnClick, rather than
    // recipeOnClick. If any earlier lookup throws, this listener is never attached.
    view = Utils.findRequiredView(source, R.id.cl_create_recipe_name, "field 'mClCreateRecipeName' and method 'recipeNameLayoutOnClick'");
    target.mClCreateRecipeName = Utils.castView(view, R.id.cl_create_recipe_name, "field 'mClCreateRecipeName'", ConstraintLayout.class);
    clCreateRecipeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeNameLayoutOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is cleared before any other work. A second unbind
    // then hits the null check and throws instead of nulling fields twice.
    CreateRecipeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's widget fields lets the fragment drop its view references after
    // teardown. Any fragment code that runs later must expect these fields to be null.
    target.mSlCreateRecipeBg = null;
    target.mCbCreateRecipeBanner = null;
    target.mClCreateRecipeSn = null;
    target.mTvCreateRecipeSn = null;
    target.mEdtCreateRecipeName = null;
    target.mClCreateRecipeCategory = null;
    target.mTvCreateRecipeCategory = null;
    target.mClCreateRecipeLanguage = null;
    target.mTvCreateRecipeLanguage = null;
    target.mClCreateRecipeServing = null;
    target.mTvCreateRecipeServing = null;
    target.mClCreateRecipePreparationTime = null;
    target.mTvCreateRecipeTime = null;
    target.mClCreateRecipeCalories = null;
    target.mTvCreateRecipeCalories = null;
    target.mSrvCreateIngredient = null;
    target.mImgCreateRecipeAddIngredient = null;
    target.mSrvCreateStep = null;
    target.mImgCreateRecipeAddStep = null;
    target.mLlCreateRecipeStep = null;
    target.mClCreateRecipeTools = null;
    target.mTvCreateRecipeTools = null;
    target.mClCreateRecipeAdvice = null;
    target.mTvCreateRecipeAdvice = null;
    target.mCheckBoxAcceptTerms = null;
    target.mRlAcceptTerms = null;
    target.mTvAcceptTerms = null;
    target.mRadioBtnShowUserName = null;
    target.mRadioBtnHideUserName = null;
    target.mCheckBoxQuickPublish = null;
    target.mBtnCreateRecipe = null;
    target.mClCreateRecipeName = null;

    // Each listener is an anonymous class capturing the fragment. Removing it breaks the reference
    // from the widget back to the fragment. Each stored widget is detached with the same kind of
    // listener it received, so the background ScrollView gets setOnTouchListener and the rest get
    // setOnClickListener.
    slCreateRecipeBgView.setOnTouchListener(null);
    slCreateRecipeBgView = null;
    clCreateRecipeSnView.setOnClickListener(null);
    clCreateRecipeSnView = null;
    clCreateRecipeCategoryView.setOnClickListener(null);
    clCreateRecipeCategoryView = null;
    clCreateRecipeLanguageView.setOnClickListener(null);
    clCreateRecipeLanguageView = null;
    clCreateRecipeServingView.setOnClickListener(null);
    clCreateRecipeServingView = null;
    clCreateRecipePreparationTimeView.setOnClickListener(null);
    clCreateRecipePreparationTimeView = null;
    imgCreateRecipeAddIngredientView.setOnClickListener(null);
    imgCreateRecipeAddIngredientView = null;
    imgCreateRecipeAddStepView.setOnClickListener(null);
    imgCreateRecipeAddStepView = null;
    clCreateRecipeToolsView.setOnClickListener(null);
    clCreateRecipeToolsView = null;
    clCreateRecipeAdviceView.setOnClickListener(null);
    clCreateRecipeAdviceView = null;
    rlAcceptTermsView.setOnClickListener(null);
    rlAcceptTermsView = null;
    btnCreateRecipeView.setOnClickListener(null);
    btnCreateRecipeView = null;
    // The name row was the last listener attached and is the last detached, which completes the
    // set of thirteen stored widgets.
    clCreateRecipeNameView.setOnClickListener(null);
    clCreateRecipeNameView = null;
  }
}
