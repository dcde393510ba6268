/*
 * Binds the views of the recipe editing screen to fields of an EditRecipeActivity and wires their
 * click handlers. The constructor looks up each view by id under a root view, casts it to the
 * field's type and assigns it to the activity. For each tappable view it installs a
 * DebouncingOnClickListener that forwards to one activity method: recipeOnClick for the seven
 * option rows, barOnClick for the toolbar's left image, and addIngredient, addStep,
 * onReadAgreeItemClicked and editRecipeSubmit for the rest. Every view given a listener is also
 * kept in a field here, so unbind can detach the listeners and null out all the activity's view
 * fields. unbind must be called at most once.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quadatec.smartme.view.toolbar.BarView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Unbinder that owns the link to the activity plus the twelve views that carry click listeners; it
 * stays live until unbind clears it.
 */
public class EditRecipeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live; unbind uses a null value here to detect a repeated
   * call.
   */
  private EditRecipeActivity target;

  /**
   * Each of these view fields keeps a clickable view so unbind can remove its listener without
   * looking the id up again.
   */
  private View clEditRecipesSnView;

  private View clEditRecipesCategoryView;

  private View clEditRecipesLanguageView;

  private View clEditRecipesServingView;

  private View clEditRecipesPreparationTimeView;

  private View imgEditRecipeAddIngredientView;

  private View imgEditRecipeAddStepView;

  private View clEditRecipesToolsView;

  private View clEditRecipesAdviceView;

  private View rlAcceptTermsView;

  private View btnEditRecipeView;

  private View barLeftImageView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; the activity's content view must already be set, or the required lookups fail.
   */
  public EditRecipeActivity_ViewBinding(EditRecipeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Butter Knife's findRequired* helpers throw when an id is absent or has the wrong type, and the
   * quoted field and method names go into that error; a layout that lacks any of these ids
   * therefore fails here, at bind time.
   */
  public EditRecipeActivity_ViewBinding(final EditRecipeActivity target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click source: the untyped view gets the
    // listener, and the cast copy goes to the activity.
    View view;
    target.mSlEditRecipeBg = Utils.findRequiredViewAsType(source, R.id.sl_editRecipeBg, "field 'mSlEditRecipeBg'", ScrollView.class);
    target.mCbEditRecipeBanner = Utils.findRequiredViewAsType(source, R.id.cb_editRecipeBanner, "field 'mCbEditRecipeBanner'", ConvenientBanner.class);
    target.mBarViewEditRecipe = Utils.findRequiredViewAsType(source, R.id.barView_editRecipe, "field 'mBarViewEditRecipe'", BarView.class);
    // Two-step lookup: the raw view is fetched first so the same instance can take the listener,
    // then castView checks it against ConstraintLayout before it is stored.
    view = Utils.findRequiredView(source, R.id.cl_editRecipesSn, "field 'mClEditRecipeSn' and method 'recipeOnClick'");
    target.mClEditRecipeSn = Utils.castView(view, R.id.cl_editRecipesSn, "field 'mClEditRecipeSn'", ConstraintLayout.class);
    clEditRecipesSnView = view;
    // Butter Knife's debouncing listener ignores taps that arrive too soon after one it has just
    // handled, so a double tap on a row reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so recipeOnClick can tell the rows apart by id; every
        // option row below shares this handler.
        target.recipeOnClick(p0);
      }
    });
    target.mTvEditRecipeSn = Utils.findRequiredViewAsType(source, R.id.tv_editRecipeSn, "field 'mTvEditRecipeSn'", TextView.class);
    target.mEdtEditRecipeName = Utils.findRequiredViewAsType(source, R.id.edt_editRecipeName, "field 'mEdtEditRecipeName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cl_editRecipesCategory, "field 'mClEditRecipeCategory' and method 'recipeOnClick'");
    target.mClEditRecipeCategory = Utils.castView(view, R.id.cl_editRecipesCategory, "field 'mClEditRecipeCategory'", ConstraintLayout.class);
    clEditRecipesCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvEditRecipeCategory = Utils.findRequiredViewAsType(source, R.id.tv_editRecipeCategory, "field 'mTvEditRecipeCategory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_editRecipesLanguage, "field 'mClEditRecipeLanguage' and method 'recipeOnClick'");
    target.mClEditRecipeLanguage = Utils.castView(view, R.id.cl_editRecipesLanguage, "field 'mClEditRecipeLanguage'", ConstraintLayout.class);
    clEditRecipesLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvEditRecipeLanguage = Utils.findRequiredViewAsType(source, R.id.tv_editRecipeLanguage, "field 'mTvEditRecipeLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_editRecipesServing, "field 'mClEditRecipeServing' and method 'recipeOnClick'");
    target.mClEditRecipeServing = Utils.castView(view, R.id.cl_editRecipesServing, "field 'mClEditRecipeServing'", ConstraintLayout.class);
    clEditRecipesServingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvEditRecipeServing = Utils.findRequiredViewAsType(source, R.id.tv_editRecipeServing, "field 'mTvEditRecipeServing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_editRecipesPreparationTime, "field 'mClEditRecipePreparationTime' and method 'recipeOnClick'");
    target.mClEditRecipePreparationTime = Utils.castView(view, R.id.cl_editRecipesPreparationTime, "field 'mClEditRecipePreparationTime'", ConstraintLayout.class);
    clEditRecipesPreparationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvEditRecipeTime = Utils.findRequiredViewAsType(source, R.id.tv_editRecipePreparationTime, "field 'mTvEditRecipeTime'", TextView.class);
    // The calories row is bound only as a field and gets no listener, unlike the rows around it,
    // so tapping it triggers nothing from this binding.
    target.mClEditRecipeCalories = Utils.findRequiredViewAsType(source, R.id.cl_editRecipesCalories, "field 'mClEditRecipeCalories'", ConstraintLayout.class);
    target.mTvEditRecipeCalories = Utils.findRequiredViewAsType(source, R.id.tv_editRecipeCalories, "field 'mTvEditRecipeCalories'", TextView.class);
    // The ingredient list is bound as a plain field; new ingredients come from the add icon below,
    // whose handler takes no arguments.
    target.mSrvEditIngredient = Utils.findRequiredViewAsType(source, R.id.srv_editIngredient, "field 'mSrvEditIngredient'", SwipeRecyclerView.class);
    // The add icon forwards to addIngredient without the view, because only one view leads to it.
    view = Utils.findRequiredView(source, R.id.img_editRecipeAddIngredient, "field 'mImgEditRecipeAddIngredient' and method 'addIngredient'");
    target.mImgEditRecipeAddIngredient = Utils.castView(view, R.id.img_editRecipeAddIngredient, "field 'mImgEditRecipeAddIngredient'", ImageView.class);
    imgEditRecipeAddIngredientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIngredient();
      }
    });
    target.mSrvEditStep = Utils.findRequiredViewAsType(source, R.id.srv_editStep, "field 'mSrvEditStep'", SwipeRecyclerView.class);
    // The step list and its add icon follow the same pattern as the ingredient list, with the icon
    // forwarding to addStep.
    view = Utils.findRequiredView(source, R.id.img_editRecipeAddStep, "field 'mImgEditRecipeAddStep' and method 'addStep'");
    target.mImgEditRecipeAddStep = Utils.castView(view, R.id.img_editRecipeAddStep, "field 'mImgEditRecipeAddStep'", ImageView.class);
    imgEditRecipeAddStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_editRecipesTools, "field 'mClEditRecipeTools' and method 'recipeOnClick'");
    target.mClEditRecipeTools = Utils.castView(view, R.id.cl_editRecipesTools, "field 'mClEditRecipeTools'", ConstraintLayout.class);
    clEditRecipesToolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvEditRecipeTools = Utils.findRequiredViewAsType(source, R.id.tv_editRecipeTools, "field 'mTvEditRecipeTools'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_editRecipesAdvice, "field 'mClEditRecipeAdvice' and method 'recipeOnClick'");
    target.mClEditRecipeAdvice = Utils.castView(view, R.id.cl_editRecipesAdvice, "field 'mClEditRecipeAdvice'", ConstraintLayout.class);
    clEditRecipesAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recipeOnClick(p0);
      }
    });
    target.mTvEditRecipeAdvice = Utils.findRequiredViewAsType(source, R.id.tv_editRecipeAdvice, "field 'mTvEditRecipeAdvice'", TextView.class);
    // The terms checkbox gets no listener here; taps on the surrounding RelativeLayout go to
    // onReadAgreeItemClicked instead.
    target.mCheckBoxAcceptTerms = Utils.findRequiredViewAsType(source, R.id.checkbox_editRecipe_1, "field 'mCheckBoxAcceptTerms'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_editRecipe_1, "field 'mRlAcceptTerms' and method 'onReadAgreeItemClicked'");
    target.mRlAcceptTerms = Utils.castView(view, R.id.rl_editRecipe_1, "field 'mRlAcceptTerms'", RelativeLayout.class);
    rlAcceptTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadAgreeItemClicked();
      }
    });
    target.mTvAcceptTerms = Utils.findRequiredViewAsType(source, R.id.tv_editRecipe_1_1, "field 'mTvAcceptTerms'", TextView.class);
    // The two radio buttons are bound as separate fields; nothing in this binding links their
    // checked states.
    target.mRadioBtnShowUserName = Utils.findRequiredViewAsType(source, R.id.radioBtn_editRecipe_2, "field 'mRadioBtnShowUserName'", RadioButton.class);
    target.mRadioBtnHideUserName = Utils.findRequiredViewAsType(source, R.id.radioBtn_editRecipe_3, "field 'mRadioBtnHideUserName'", RadioButton.class);
    target.mCheckBoxQuickPublish = Utils.findRequiredViewAsType(source, R.id.checkbox_editRecipe_4, "field 'mCheckBoxQuickPublish'", CheckBox.class);
    // The submit button forwards to editRecipeSubmit with no arguments, so the activity must read
    // the form from its own bound fields.
    view = Utils.findRequiredView(source, R.id.btnView_editRecipe, "field 'mBtnEditRecipe' and method 'editRecipeSubmit'");
    target.mBtnEditRecipe = Utils.castView(view, R.id.btnView_editRecipe, "field 'mBtnEditRecipe'", ButtonView.class);
    btnEditRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editRecipeSubmit();
      }
    });
    // The toolbar's left image is found under the same root, so it is bound by id through the
    // BarView's children; it is used only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.bar_leftImage, "method 'barOnClick'");
    barLeftImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditRecipeActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so even if a later step fails, the binding is already marked as
    // spent.
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout, so code that reads
    // them after unbind sees null.
    target.mSlEditRecipeBg = null;
    target.mCbEditRecipeBanner = null;
    target.mBarViewEditRecipe = null;
    target.mClEditRecipeSn = null;
    target.mTvEditRecipeSn = null;
    target.mEdtEditRecipeName = null;
    target.mClEditRecipeCategory = null;
    target.mTvEditRecipeCategory = null;
    target.mClEditRecipeLanguage = null;
    target.mTvEditRecipeLanguage = null;
    target.mClEditRecipeServing = null;
    target.mTvEditRecipeServing = null;
    target.mClEditRecipePreparationTime = null;
    target.mTvEditRecipeTime = null;
    target.mClEditRecipeCalories = null;
    target.mTvEditRecipeCalories = null;
    target.mSrvEditIngredient = null;
    target.mImgEditRecipeAddIngredient = null;
    target.mSrvEditStep = null;
    target.mImgEditRecipeAddStep = null;
    target.mClEditRecipeTools = null;
    target.mTvEditRecipeTools = null;
    target.mClEditRecipeAdvice = null;
    target.mTvEditRecipeAdvice = null;
    target.mCheckBoxAcceptTerms = null;
    target.mRlAcceptTerms = null;
    target.mTvAcceptTerms = null;
    target.mRadioBtnShowUserName = null;
    target.mRadioBtnHideUserName = null;
    target.mCheckBoxQuickPublish = null;
    target.mBtnEditRecipe = null;

    // Each listener captures the activity, so removing it breaks the reference from the view back
    // to the activity before the stored view is released.
    clEditRecipesSnView.setOnClickListener(null);
    clEditRecipesSnView = null;
    clEditRecipesCategoryView.setOnClickListener(null);
    clEditRecipesCategoryView = null;
    clEditRecipesLanguageView.setOnClickListener(null);
    clEditRecipesLanguageView = null;
    clEditRecipesServingView.setOnClickListener(null);
    clEditRecipesServingView = null;
    clEditRecipesPreparationTimeView.setOnClickListener(null);
    clEditRecipesPreparationTimeView = null;
    imgEditRecipeAddIngredientView.setOnClickListener(null);
    imgEditRecipeAddIngredientView = null;
    imgEditRecipeAddStepView.setOnClickListener(null);
    imgEditRecipeAddStepView = null;
    clEditRecipesToolsView.setOnClickListener(null);
    clEditRecipesToolsView = null;
    clEditRecipesAdviceView.setOnClickListener(null);
    clEditRecipesAdviceView = null;
    rlAcceptTermsView.setOnClickListener(null);
    rlAcceptTermsView = null;
    btnEditRecipeView.setOnClickListener(null);
    btnEditRecipeView = null;
    barLeftImageView.setOnClickListener(null);
    barLeftImageView = null;
  }
}
