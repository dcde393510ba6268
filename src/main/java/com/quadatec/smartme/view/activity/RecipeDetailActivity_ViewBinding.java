/*
 * Wires a recipe detail activity to its layout by running one lookup per view id in the
 * constructor and reversing that work in unbind(). Each lookup writes a cast view into a field of
 * the activity. Ids that take clicks also get a DebouncingOnClickListener that forwards to one of
 * five activity handlers, and that view is kept in a private field here. The target field and
 * those kept views are the state the two methods share: unbind() nulls the activity's fields
 * first, then uses the kept views to remove listeners. The constructor must run once the layout is
 * in place, because any missing id or wrong view type throws.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.xgallery.android.XGallery;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the recipe detail screen's view fields and click handlers to views found under one root
 * view, and undoes both in unbind(). One instance serves one bind; a second unbind() throws.
 *
 * All five click handlers take the clicked view and switch on its id, so each listener passes
 * its view through unchanged.
 */
public class RecipeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null here is how unbind() detects that it
   * has already run.
   */
  private RecipeDetailActivity target;

  /**
   * Each View field keeps one clickable view so that unbind() can remove its listener. They are
   * needed even for views the activity also holds, because unbind() nulls the activity fields
   * before it clears listeners.
   */
  private View imgRecipeDetailBackView;

  private View imgRecipeDetailConvertView;

  private View imgRecipeDetailOwnerEditView;

  private View imgRecipeDetailOwnerDeleteView;

  private View imgRecipeDetailOwnerDownloadView;

  private View imgRecipeDetailPublicDownloadView;

  private View btnViewRecipeDetailToShoppingCartView;

  private View btnViewRecipeDetailSubmitRateView;

  private View imgRecipeDetailStar1View;

  private View imgRecipeDetailStar2View;

  private View imgRecipeDetailStar3View;

  private View imgRecipeDetailStar4View;

  private View imgRecipeDetailStar5View;

  /**
   * Kept cooking-center value views. The TextView and ImageView entries are kept alike, since only
   * the listener matters to unbind(), and the matching icons are kept further down.
   */
  private View tvRecipeDetailCookingCenterTimeView;

  private View tvRecipeDetailCookingCenterTemperatureView;

  private View tvRecipeDetailCookingCenterSpeedView;

  private View imgRecipeDetailCookingCenterCWView;

  private View imgRecipeDetailCookingCenterSteelyardView;

  private View imgRecipeDetailCookingCenterIngredientsView;

  private View tvRecipeDetailCookingCenterThermometerView;

  private View imgRecipeCookingPreStepView;

  private View imgRecipeCookingStartView;

  private View imgRecipeCookingNextStepView;

  /**
   * From here on, the kept views belong to ids that have no activity field, so this binding holds
   * the only reference it will later release.
   */
  private View imgRecipeDetailOwnerCookingView;

  private View imgRecipeDetailPublicCookingView;

  private View imgRecipeDetailOwnerHomeView;

  private View imgRecipeDetailPublicHomeView;

  /**
   * Icons next to the cooking-center values. They route to the same handler as the values, so
   * unbind() has to clear them as well.
   */
  private View imgRecipeDetailCookingCenterCWTitleView;

  private View imgRecipeDetailCookingCenterTimeView;

  private View imgRecipeDetailCookingCenterTemperatureView;

  private View imgRecipeDetailCookingCenterSpeedView;

  private View imgRecipeDetailCookingCenterThermometerView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window. If this
   * runs before the activity's layout is set, the very first lookup, for the back image, throws
   * because that view is not there yet.
   */
  public RecipeDetailActivity_ViewBinding(RecipeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs every lookup in one pass and finishes only if all of them succeed. If an id is missing or
   * has the wrong type, the exception escapes partway through. The fields and listeners set so far
   * then stay on the activity, and no Unbinder exists to undo them.
   */
  public RecipeDetailActivity_ViewBinding(final RecipeDetailActivity target, View source) {
    // Stored first so that unbind() can find it. The listeners below do not read this field; they
    // capture the final target parameter. That is why unbind() must remove the listeners instead
    // of relying on this field being nulled.
    this.target = target;

    // Reused for each clickable id in four steps: look the view up, cast it into the activity
    // field, keep it in a View field here, then attach the listener.
    View view;
    // Back, convert, add-to-cart and submit-rate share otherSubmit.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailBack, "field 'mImgRecipeDetailBack' and method 'otherSubmit'");
    // castView checks the found view against ImageView. A different class at this id throws an
    // IllegalStateException that names the field given in the description string.
    target.mImgRecipeDetailBack = Utils.castView(view, R.id.img_recipeDetailBack, "field 'mImgRecipeDetailBack'", ImageView.class);
    // Kept so that unbind() can still reach this view after it has nulled mImgRecipeDetailBack.
    imgRecipeDetailBackView = view;
    // A DebouncingOnClickListener calls doClick only while a flag shared by all such listeners is
    // set. It clears the flag and posts a re-enable to the main thread, so a fast double tap, or
    // taps on two bound views before that post runs, reach the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherSubmit(p0);
      }
    });
    // Convert repeats the back image's four steps. Its description string names both the field and
    // the handler, so an error for a missing id reports both.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailConvert, "field 'mImgRecipeDetailConvert' and method 'otherSubmit'");
    target.mImgRecipeDetailConvert = Utils.castView(view, R.id.img_recipeDetailConvert, "field 'mImgRecipeDetailConvert'", ImageView.class);
    imgRecipeDetailConvertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherSubmit(p0);
      }
    });
    // Edit, delete and the two download images belong to onNormalPublicBottomClick, together with
    // the cooking and home images bound for their click only further down.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailOwnerEdit, "field 'mImgRecipeDetailOwnerEdit' and method 'onNormalPublicBottomClick'");
    // Owner and public bottom-bar images are both required lookups, so the layout must contain
    // both bars whichever one the activity shows.
    target.mImgRecipeDetailOwnerEdit = Utils.castView(view, R.id.img_recipeDetailOwnerEdit, "field 'mImgRecipeDetailOwnerEdit'", ImageView.class);
    imgRecipeDetailOwnerEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalPublicBottomClick(p0);
      }
    });
    // Delete gets its own kept view and its own listener object, even though it shares a handler
    // with edit. unbind() clears each one separately.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailOwnerDelete, "field 'mImgRecipeDetailOwnerDelete' and method 'onNormalPublicBottomClick'");
    target.mImgRecipeDetailOwnerDelete = Utils.castView(view, R.id.img_recipeDetailOwnerDelete, "field 'mImgRecipeDetailOwnerDelete'", ImageView.class);
    imgRecipeDetailOwnerDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalPublicBottomClick(p0);
      }
    });
    // The owner and public download images have distinct ids and fields, but both are routed to
    // onNormalPublicBottomClick.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailOwnerDownload, "field 'mImgRecipeDetailOwnerDownload' and method 'onNormalPublicBottomClick'");
    target.mImgRecipeDetailOwnerDownload = Utils.castView(view, R.id.img_recipeDetailOwnerDownload, "field 'mImgRecipeDetailOwnerDownload'", ImageView.class);
    imgRecipeDetailOwnerDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalPublicBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailPublicDownload, "field 'mImgRecipeDetailPublicDownload' and method 'onNormalPublicBottomClick'");
    target.mImgRecipeDetailPublicDownload = Utils.castView(view, R.id.img_recipeDetailPublicDownload, "field 'mImgRecipeDetailPublicDownload'", ImageView.class);
    imgRecipeDetailPublicDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalPublicBottomClick(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and casts in one call. No View
    // is kept for them, because unbind() has nothing to clear on them beyond nulling the activity
    // field.
    target.mRecipeDetailBanner = Utils.findRequiredViewAsType(source, R.id.cb_recipeDetailBanner, "field 'mRecipeDetailBanner'", ConvenientBanner.class);
    target.mTvRecipeDetailTopTime = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailTopTime, "field 'mTvRecipeDetailTopTime'", TextView.class);
    target.mTvRecipeDetailRecipeName = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailRecipeName, "field 'mTvRecipeDetailRecipeName'", TextView.class);
    // The user icon must be a CircleImageView from the circleimageview library. A plain ImageView
    // at this id would fail the cast.
    target.mCImgRecipeDetailUserIcon = Utils.findRequiredViewAsType(source, R.id.cImg_recipeDetailUserIcon, "field 'mCImgRecipeDetailUserIcon'", CircleImageView.class);
    target.mTvRecipeDetailUserName = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailUserName, "field 'mTvRecipeDetailUserName'", TextView.class);
    target.mTvRecipeDetailCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailCreateTime, "field 'mTvRecipeDetailCreateTime'", TextView.class);
    target.mTvRecipeDetailTotalStar = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailTotalStar, "field 'mTvRecipeDetailTotalStar'", TextView.class);
    target.mTvRecipeDetailAdviceDesc = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailAdviceDesc, "field 'mTvRecipeDetailAdviceDesc'", TextView.class);
    target.mImgRecipeDetailUserCountry = Utils.findRequiredViewAsType(source, R.id.img_recipeDetailUserCountry, "field 'mImgRecipeDetailUserCountry'", ImageView.class);
    // This entry is a LinearLayout container, not a text view, and the cast fails if the layout
    // uses another ViewGroup class here.
    target.mLlRecipeDetailTotalCountry = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailTotalCountry, "field 'mLlRecipeDetailTotalCountry'", LinearLayout.class);
    target.mTvRecipeDetailPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailPeopleCount, "field 'mTvRecipeDetailPeopleCount'", TextView.class);
    target.mTvRecipeDetailCalories = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailCalories, "field 'mTvRecipeDetailCalories'", TextView.class);
    target.mTvRecipeDetailSuitableFor = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailSuitableFor, "field 'mTvRecipeDetailSuitableFor'", TextView.class);
    // The id ends in ToShoppingCart while the field ends in ToShopping. The description string
    // uses the field name, so an error message will not match the id text.
    view = Utils.findRequiredView(source, R.id.btnView_recipeDetailToShoppingCart, "field 'mBtnViewRecipeDetailToShopping' and method 'otherSubmit'");
    // Cast to the app's ButtonView type, so a plain Button at this id would throw.
    target.mBtnViewRecipeDetailToShopping = Utils.castView(view, R.id.btnView_recipeDetailToShoppingCart, "field 'mBtnViewRecipeDetailToShopping'", ButtonView.class);
    btnViewRecipeDetailToShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherSubmit(p0);
      }
    });
    // Submit-rate is the last of the four views routed to otherSubmit, after back, convert and
    // add-to-cart.
    view = Utils.findRequiredView(source, R.id.btnView_recipeDetailSubmitRate, "field 'mBtnViewRecipeDetailSubmitRate' and method 'otherSubmit'");
    target.mBtnViewRecipeDetailSubmitRate = Utils.castView(view, R.id.btnView_recipeDetailSubmitRate, "field 'mBtnViewRecipeDetailSubmitRate'", ButtonView.class);
    btnViewRecipeDetailSubmitRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherSubmit(p0);
      }
    });
    // These ids end in List while their fields do not. Both must be LinearLayout containers.
    target.mLlRecipeDetailIngredients = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailIngredientsList, "field 'mLlRecipeDetailIngredients'", LinearLayout.class);
    target.mLlRecipeDetailStep = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailStepList, "field 'mLlRecipeDetailStep'", LinearLayout.class);
    // The five stars share onClickStar.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailStar_1, "field 'mImgRecipeDetailStar_1' and method 'onClickStar'");
    // Each star is looked up, cast and kept on its own. The five listeners are separate objects
    // even though they all call onClickStar.
    target.mImgRecipeDetailStar_1 = Utils.castView(view, R.id.img_recipeDetailStar_1, "field 'mImgRecipeDetailStar_1'", ImageView.class);
    imgRecipeDetailStar1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailStar_2, "field 'mImgRecipeDetailStar_2' and method 'onClickStar'");
    target.mImgRecipeDetailStar_2 = Utils.castView(view, R.id.img_recipeDetailStar_2, "field 'mImgRecipeDetailStar_2'", ImageView.class);
    imgRecipeDetailStar2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailStar_3, "field 'mImgRecipeDetailStar_3' and method 'onClickStar'");
    target.mImgRecipeDetailStar_3 = Utils.castView(view, R.id.img_recipeDetailStar_3, "field 'mImgRecipeDetailStar_3'", ImageView.class);
    imgRecipeDetailStar3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailStar_4, "field 'mImgRecipeDetailStar_4' and method 'onClickStar'");
    target.mImgRecipeDetailStar_4 = Utils.castView(view, R.id.img_recipeDetailStar_4, "field 'mImgRecipeDetailStar_4'", ImageView.class);
    imgRecipeDetailStar4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailStar_5, "field 'mImgRecipeDetailStar_5' and method 'onClickStar'");
    target.mImgRecipeDetailStar_5 = Utils.castView(view, R.id.img_recipeDetailStar_5, "field 'mImgRecipeDetailStar_5'", ImageView.class);
    imgRecipeDetailStar5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStar(p0);
      }
    });
    // The more-recipe gallery must be the app's XGallery class, and the cast fails for any other
    // view type.
    target.mXgMoreRecipe = Utils.findRequiredViewAsType(source, R.id.xg_more_recipe, "field 'mXgMoreRecipe'", XGallery.class);
    // The tools scroll view and the LinearLayout inside it are bound as separate fields, so both
    // ids must exist in the layout.
    target.mHslRecipeDetailToolsList = Utils.findRequiredViewAsType(source, R.id.hsl_recipeDetailToolsList, "field 'mHslRecipeDetailToolsList'", HorizontalScrollView.class);
    target.mLlRecipeDetailTools = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailToolsList, "field 'mLlRecipeDetailTools'", LinearLayout.class);
    // Section containers for background, user info, advice, ingredients, step, tools, convert,
    // rate and more. Each one is required and must be a ConstraintLayout.
    target.mClRecipeDetailBg = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailBg, "field 'mClRecipeDetailBg'", ConstraintLayout.class);
    target.mClRecipeDetailUserInfo = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailUserInfo, "field 'mClRecipeDetailUserInfo'", ConstraintLayout.class);
    target.mClRecipeDetailAdvice = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailAdvice, "field 'mClRecipeDetailAdvice'", ConstraintLayout.class);
    target.mClRecipeDetailIngredients = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailIngredients, "field 'mClRecipeDetailIngredients'", ConstraintLayout.class);
    target.mClRecipeDetailStep = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailStep, "field 'mClRecipeDetailStep'", ConstraintLayout.class);
    target.mClRecipeDetailTools = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailTools, "field 'mClRecipeDetailTools'", ConstraintLayout.class);
    target.mClRecipeDetailConvert = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailConvert, "field 'mClRecipeDetailConvert'", ConstraintLayout.class);
    target.mClRecipeDetailRate = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailRate, "field 'mClRecipeDetailRate'", ConstraintLayout.class);
    target.mClRecipeDetailMore = Utils.findRequiredViewAsType(source, R.id.cl_recipeDetailMore, "field 'mClRecipeDetailMore'", ConstraintLayout.class);
    // The servings selector must be a Spinner.
    target.mSpinnerServings = Utils.findRequiredViewAsType(source, R.id.spinner_servings, "field 'mSpinnerServings'", Spinner.class);
    target.mLlRecipeDetailCookingCenter = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailCookingCenter, "field 'mLlRecipeDetailCookingCenter'", LinearLayout.class);
    // Each cooking-center value and its icon go to onCookingCenterClick; the icons without a field
    // are bound for their click only further down.
    view = Utils.findRequiredView(source, R.id.tv_recipeDetailCookingCenterTime, "field 'mTvRecipeDetailCookingCenterTime' and method 'onCookingCenterClick'");
    // Cooking-center values are TextViews, except the CW, steelyard and ingredients entries, which
    // are cast to ImageView.
    target.mTvRecipeDetailCookingCenterTime = Utils.castView(view, R.id.tv_recipeDetailCookingCenterTime, "field 'mTvRecipeDetailCookingCenterTime'", TextView.class);
    tvRecipeDetailCookingCenterTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recipeDetailCookingCenterTemperature, "field 'mTvRecipeDetailCookingCenterTemperature' and method 'onCookingCenterClick'");
    target.mTvRecipeDetailCookingCenterTemperature = Utils.castView(view, R.id.tv_recipeDetailCookingCenterTemperature, "field 'mTvRecipeDetailCookingCenterTemperature'", TextView.class);
    tvRecipeDetailCookingCenterTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recipeDetailCookingCenterSpeed, "field 'mTvRecipeDetailCookingCenterSpeed' and method 'onCookingCenterClick'");
    target.mTvRecipeDetailCookingCenterSpeed = Utils.castView(view, R.id.tv_recipeDetailCookingCenterSpeed, "field 'mTvRecipeDetailCookingCenterSpeed'", TextView.class);
    tvRecipeDetailCookingCenterSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailCookingCenterCW, "field 'mImgRecipeDetailCookingCenterCW' and method 'onCookingCenterClick'");
    target.mImgRecipeDetailCookingCenterCW = Utils.castView(view, R.id.img_recipeDetailCookingCenterCW, "field 'mImgRecipeDetailCookingCenterCW'", ImageView.class);
    imgRecipeDetailCookingCenterCWView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    // Despite the Tv prefix on the field, castView checks for ImageView here. The layout must
    // therefore hold an ImageView at this id, and the activity field must accept one.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailCookingCenterSteelyard, "field 'mTvRecipeDetailCookingCenterSteelyard' and method 'onCookingCenterClick'");
    target.mTvRecipeDetailCookingCenterSteelyard = Utils.castView(view, R.id.img_recipeDetailCookingCenterSteelyard, "field 'mTvRecipeDetailCookingCenterSteelyard'", ImageView.class);
    imgRecipeDetailCookingCenterSteelyardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailCookingCenterIngredients, "field 'mTvRecipeDetailCookingCenterIngredients' and method 'onCookingCenterClick'");
    // Likewise cast to ImageView despite its Tv field name.
    target.mTvRecipeDetailCookingCenterIngredients = Utils.castView(view, R.id.img_recipeDetailCookingCenterIngredients, "field 'mTvRecipeDetailCookingCenterIngredients'", ImageView.class);
    imgRecipeDetailCookingCenterIngredientsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recipeDetailCookingCenterThermometer, "field 'mTvRecipeDetailCookingCenterThermometer' and method 'onCookingCenterClick'");
    // The thermometer value is a TextView again. Its icon is bound for clicks only, at the end of
    // the constructor.
    target.mTvRecipeDetailCookingCenterThermometer = Utils.castView(view, R.id.tv_recipeDetailCookingCenterThermometer, "field 'mTvRecipeDetailCookingCenterThermometer'", TextView.class);
    tvRecipeDetailCookingCenterThermometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    // The cooking-step views are display fields: each is a required lookup with a cast and no
    // listener.
    target.mLlRecipeDetailCookingStep = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailCookingStep, "field 'mLlRecipeDetailCookingStep'", LinearLayout.class);
    target.mTvRecipeDetailCurrentStep = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailCurrentStep, "field 'mTvRecipeDetailCurrentStep'", TextView.class);
    target.mTvRecipeDetailTotalStep = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailTotalStep, "field 'mTvRecipeDetailTotalStep'", TextView.class);
    target.mLlRecipeDetailCookingStepDesc = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailCookingStepDesc, "field 'mLlRecipeDetailCookingStepDesc'", LinearLayout.class);
    target.mTvRecipeDetailStepTitle = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailStepTitle, "field 'mTvRecipeDetailStepTitle'", TextView.class);
    target.mTvRecipeDetailStepDesc = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailStepDesc, "field 'mTvRecipeDetailStepDesc'", TextView.class);
    target.mLlRecipeDetailCookingButton = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailCookingButton, "field 'mLlRecipeDetailCookingButton'", LinearLayout.class);
    // Both bottom bars are bound, owner first and public second, so both ids must exist.
    target.mLlRecipeDetailOwnerBottom = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailOwnerBottom, "field 'mLlRecipeDetailOwnerBottom'", LinearLayout.class);
    target.mLlRecipeDetailPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_recipeDetailPublicBottom, "field 'mLlRecipeDetailPublicBottom'", LinearLayout.class);
    // Previous step, start/stop and next step share onCookingBottomClick.
    view = Utils.findRequiredView(source, R.id.img_recipe_cooking_pre_step, "field 'mImgRecipeCookingPreStep' and method 'onCookingBottomClick'");
    // The previous, start and next controls are each cast to ImageView and kept, so that unbind()
    // can detach their listeners.
    target.mImgRecipeCookingPreStep = Utils.castView(view, R.id.img_recipe_cooking_pre_step, "field 'mImgRecipeCookingPreStep'", ImageView.class);
    imgRecipeCookingPreStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipe_cooking_start, "field 'mImgRecipeCookingStart' and method 'onCookingBottomClick'");
    target.mImgRecipeCookingStart = Utils.castView(view, R.id.img_recipe_cooking_start, "field 'mImgRecipeCookingStart'", ImageView.class);
    imgRecipeCookingStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipe_cooking_next_step, "field 'mImgRecipeCookingNextStep' and method 'onCookingBottomClick'");
    target.mImgRecipeCookingNextStep = Utils.castView(view, R.id.img_recipe_cooking_next_step, "field 'mImgRecipeCookingNextStep'", ImageView.class);
    imgRecipeCookingNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingBottomClick(p0);
      }
    });
    // The title, the running indicator and the more-recipe container are the last display fields,
    // and none of them takes clicks.
    target.mRecipeDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_recipeDetailTitle, "field 'mRecipeDetailTitle'", TextView.class);
    target.mImgCookingRunning = Utils.findRequiredViewAsType(source, R.id.img_cooking_running, "field 'mImgCookingRunning'", ImageView.class);
    target.mLlMoreRecipe = Utils.findRequiredViewAsType(source, R.id.ll_moreRecipe, "field 'mLlMoreRecipe'", LinearLayout.class);
    // The ids from here on are looked up for their click only; no activity field holds them, so
    // unbind() clears just their listeners.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailOwnerCooking, "method 'onNormalPublicBottomClick'");
    // There is no castView call and no activity field here; the view is only kept, so the
    // description string names just the method.
    imgRecipeDetailOwnerCookingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalPublicBottomClick(p0);
      }
    });
    // The public cooking image is a separate id from the owner one, but it reaches the same
    // handler.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailPublicCooking, "method 'onNormalPublicBottomClick'");
    imgRecipeDetailPublicCookingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalPublicBottomClick(p0);
      }
    });
    // The owner and public home images sit in separate bars and share onNormalPublicBottomClick.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailOwnerHome, "method 'onNormalPublicBottomClick'");
    imgRecipeDetailOwnerHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalPublicBottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailPublicHome, "method 'onNormalPublicBottomClick'");
    imgRecipeDetailPublicHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormalPublicBottomClick(p0);
      }
    });
    // The CW title shares onCookingCenterClick with the CW image bound earlier.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailCookingCenterCW_title, "method 'onCookingCenterClick'");
    imgRecipeDetailCookingCenterCWTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    // This time icon is a separate id from the time TextView bound earlier, and both reach
    // onCookingCenterClick.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailCookingCenterTime, "method 'onCookingCenterClick'");
    imgRecipeDetailCookingCenterTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailCookingCenterTemperature, "method 'onCookingCenterClick'");
    imgRecipeDetailCookingCenterTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recipeDetailCookingCenterSpeed, "method 'onCookingCenterClick'");
    imgRecipeDetailCookingCenterSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
    // Last lookup. Reaching the end of the constructor means every required id was found and cast.
    view = Utils.findRequiredView(source, R.id.img_recipeDetailCookingCenterThermometer, "method 'onCookingCenterClick'");
    imgRecipeDetailCookingCenterThermometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCookingCenterClick(p0);
      }
    });
  }

  /**
   * Runs in this order: take and clear target, null every activity field, then remove the
   * listeners through the kept views. The kept views cannot be null at this point, because the
   * constructor sets all of them before it returns, and a constructor that fails yields no
   * instance.
   */
  @Override
  public void unbind() {
    RecipeDetailActivity target = this.target;
    // A second call throws instead of nulling fields on an activity that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so that if a later step throws, a second call hits the guard
    // above instead of repeating the unbind.
    this.target = null;

    // Nulls every activity field the constructor assigned. Activity code that reads one of these
    // fields after unbind() gets null, and it fails on the first dereference.
    target.mImgRecipeDetailBack = null;
    target.mImgRecipeDetailConvert = null;
    target.mImgRecipeDetailOwnerEdit = null;
    target.mImgRecipeDetailOwnerDelete = null;
    target.mImgRecipeDetailOwnerDownload = null;
    target.mImgRecipeDetailPublicDownload = null;
    target.mRecipeDetailBanner = null;
    target.mTvRecipeDetailTopTime = null;
    target.mTvRecipeDetailRecipeName = null;
    target.mCImgRecipeDetailUserIcon = null;
    target.mTvRecipeDetailUserName = null;
    target.mTvRecipeDetailCreateTime = null;
    target.mTvRecipeDetailTotalStar = null;
    target.mTvRecipeDetailAdviceDesc = null;
    target.mImgRecipeDetailUserCountry = null;
    target.mLlRecipeDetailTotalCountry = null;
    target.mTvRecipeDetailPeopleCount = null;
    target.mTvRecipeDetailCalories = null;
    target.mTvRecipeDetailSuitableFor = null;
    // Nulled under its field name, which ends in ToShopping, not under the id text.
    target.mBtnViewRecipeDetailToShopping = null;
    target.mBtnViewRecipeDetailSubmitRate = null;
    target.mLlRecipeDetailIngredients = null;
    target.mLlRecipeDetailStep = null;
    target.mImgRecipeDetailStar_1 = null;
    target.mImgRecipeDetailStar_2 = null;
    target.mImgRecipeDetailStar_3 = null;
    target.mImgRecipeDetailStar_4 = null;
    target.mImgRecipeDetailStar_5 = null;
    target.mXgMoreRecipe = null;
    target.mHslRecipeDetailToolsList = null;
    target.mLlRecipeDetailTools = null;
    target.mClRecipeDetailBg = null;
    target.mClRecipeDetailUserInfo = null;
    target.mClRecipeDetailAdvice = null;
    target.mClRecipeDetailIngredients = null;
    target.mClRecipeDetailStep = null;
    target.mClRecipeDetailTools = null;
    target.mClRecipeDetailConvert = null;
    target.mClRecipeDetailRate = null;
    target.mClRecipeDetailMore = null;
    target.mSpinnerServings = null;
    target.mLlRecipeDetailCookingCenter = null;
    target.mTvRecipeDetailCookingCenterTime = null;
    target.mTvRecipeDetailCookingCenterTemperature = null;
    target.mTvRecipeDetailCookingCenterSpeed = null;
    target.mImgRecipeDetailCookingCenterCW = null;
    // The steelyard and ingredients fields hold ImageViews but are nulled by their Tv names, along
    // with the rest.
    target.mTvRecipeDetailCookingCenterSteelyard = null;
    target.mTvRecipeDetailCookingCenterIngredients = null;
    target.mTvRecipeDetailCookingCenterThermometer = null;
    target.mLlRecipeDetailCookingStep = null;
    target.mTvRecipeDetailCurrentStep = null;
    target.mTvRecipeDetailTotalStep = null;
    target.mLlRecipeDetailCookingStepDesc = null;
    target.mTvRecipeDetailStepTitle = null;
    target.mTvRecipeDetailStepDesc = null;
    target.mLlRecipeDetailCookingButton = null;
    target.mLlRecipeDetailOwnerBottom = null;
    target.mLlRecipeDetailPublicBottom = null;
    target.mImgRecipeCookingPreStep = null;
    target.mImgRecipeCookingStart = null;
    target.mImgRecipeCookingNextStep = null;
    target.mRecipeDetailTitle = null;
    target.mImgCookingRunning = null;
    // The activity fields end here. The click-only icons have no activity field and appear only in
    // the listener block below.
    target.mLlMoreRecipe = null;

    // Each kept view drops its listener, which holds the captured activity, and the reference is
    // then nulled so this binding no longer holds the view.
    imgRecipeDetailBackView.setOnClickListener(null);
    imgRecipeDetailBackView = null;
    imgRecipeDetailConvertView.setOnClickListener(null);
    imgRecipeDetailConvertView = null;
    imgRecipeDetailOwnerEditView.setOnClickListener(null);
    imgRecipeDetailOwnerEditView = null;
    imgRecipeDetailOwnerDeleteView.setOnClickListener(null);
    imgRecipeDetailOwnerDeleteView = null;
    imgRecipeDetailOwnerDownloadView.setOnClickListener(null);
    imgRecipeDetailOwnerDownloadView = null;
    imgRecipeDetailPublicDownloadView.setOnClickListener(null);
    imgRecipeDetailPublicDownloadView = null;
    btnViewRecipeDetailToShoppingCartView.setOnClickListener(null);
    btnViewRecipeDetailToShoppingCartView = null;
    btnViewRecipeDetailSubmitRateView.setOnClickListener(null);
    btnViewRecipeDetailSubmitRateView = null;
    // Star listeners are removed one view at a time. A star left out here would keep calling
    // onClickStar on the unbound activity.
    imgRecipeDetailStar1View.setOnClickListener(null);
    imgRecipeDetailStar1View = null;
    imgRecipeDetailStar2View.setOnClickListener(null);
    imgRecipeDetailStar2View = null;
    imgRecipeDetailStar3View.setOnClickListener(null);
    imgRecipeDetailStar3View = null;
    imgRecipeDetailStar4View.setOnClickListener(null);
    imgRecipeDetailStar4View = null;
    imgRecipeDetailStar5View.setOnClickListener(null);
    imgRecipeDetailStar5View = null;
    // Each view is independent, so the order of these removals does not change the result.
    tvRecipeDetailCookingCenterTimeView.setOnClickListener(null);
    tvRecipeDetailCookingCenterTimeView = null;
    tvRecipeDetailCookingCenterTemperatureView.setOnClickListener(null);
    tvRecipeDetailCookingCenterTemperatureView = null;
    tvRecipeDetailCookingCenterSpeedView.setOnClickListener(null);
    tvRecipeDetailCookingCenterSpeedView = null;
    imgRecipeDetailCookingCenterCWView.setOnClickListener(null);
    imgRecipeDetailCookingCenterCWView = null;
    imgRecipeDetailCookingCenterSteelyardView.setOnClickListener(null);
    imgRecipeDetailCookingCenterSteelyardView = null;
    imgRecipeDetailCookingCenterIngredientsView.setOnClickListener(null);
    imgRecipeDetailCookingCenterIngredientsView = null;
    tvRecipeDetailCookingCenterThermometerView.setOnClickListener(null);
    tvRecipeDetailCookingCenterThermometerView = null;
    imgRecipeCookingPreStepView.setOnClickListener(null);
    imgRecipeCookingPreStepView = null;
    imgRecipeCookingStartView.setOnClickListener(null);
    imgRecipeCookingStartView = null;
    imgRecipeCookingNextStepView.setOnClickListener(null);
    imgRecipeCookingNextStepView = null;
    // From here on the views have no activity field, so these lines are the only place where they
    // and their listeners are released.
    imgRecipeDetailOwnerCookingView.setOnClickListener(null);
    imgRecipeDetailOwnerCookingView = null;
    imgRecipeDetailPublicCookingView.setOnClickListener(null);
    imgRecipeDetailPublicCookingView = null;
    imgRecipeDetailOwnerHomeView.setOnClickListener(null);
    imgRecipeDetailOwnerHomeView = null;
    imgRecipeDetailPublicHomeView.setOnClickListener(null);
    imgRecipeDetailPublicHomeView = null;
    imgRecipeDetailCookingCenterCWTitleView.setOnClickListener(null);
    imgRecipeDetailCookingCenterCWTitleView = null;
    imgRecipeDetailCookingCenterTimeView.setOnClickListener(null);
    imgRecipeDetailCookingCenterTimeView = null;
    imgRecipeDetailCookingCenterTemperatureView.setOnClickListener(null);
    imgRecipeDetailCookingCenterTemperatureView = null;
    imgRecipeDetailCookingCenterSpeedView.setOnClickListener(null);
    imgRecipeDetailCookingCenterSpeedView = null;
    // Last listener removed. After this the binding holds no view or activity references, and any
    // further unbind() call throws.
    imgRecipeDetailCookingCenterThermometerView.setOnClickListener(null);
    imgRecipeDetailCookingCenterThermometerView = null;
  }
}
