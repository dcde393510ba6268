/*
 * Shows one recipe's details and runs a guided, step-by-step cooking session on a
 * Bluetooth-connected machine. The activity is the view in a model-view-presenter trio: clicks go
 * to RecipeDetailPresenter, and the presenter answers through the IRecipeDetailView callbacks
 * further down. initData either takes a recipe entity from the intent or asks the presenter to
 * fetch one; getRecipeDetailSuccess then fills the screen through initRecipeInfo.
 * mRecipeDetailState switches the layout between browsing and cooking through initRecipeDetail.
 * The serial list in deviceSN and the star value in rating are shared between the download, delete
 * and rating handlers.
 */
package com.quadatec.smartme.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.MoreRecipeAdapter;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.entity.BleMachineWorkStatus;
import com.quadatec.smartme.common.BleConstant;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.PresetStepEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IRecipeDetailModel;
import com.quadatec.smartme.model.impl.RecipeDetailImpl;
import com.quadatec.smartme.presenter.RecipeDetailPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.dialog.CookingParamEditDialog;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;
import com.quadatec.smartme.view.interfaceview.IRecipeDetailView;
import com.quadatec.smartme.view.morerecipe.CurrentPosition;
import com.quadatec.smartme.view.morerecipe.MoreCreatorRecipesAdapter;
import com.quadatec.smartme.view.morerecipe.ZoomOutPageTransformer;
import com.quadatec.smartme.xgallery.android.XGallery;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 食谱详情界面
 */
public class RecipeDetailActivity extends BaseActivity<IRecipeDetailModel, IRecipeDetailView, RecipeDetailPresenter>
        implements IRecipeDetailView, MoreCreatorRecipesAdapter.OnClickCreatorRecipeListener, CurrentPosition, XGallery.OnGalleryPageSelectListener, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "RecipeDetailActivity";
    @BindView(R.id.img_recipeDetailBack)
    ImageView mImgRecipeDetailBack;
    @BindView(R.id.img_recipeDetailConvert)
    ImageView mImgRecipeDetailConvert;
    @BindView(R.id.img_recipeDetailOwnerEdit)
    ImageView mImgRecipeDetailOwnerEdit;
    @BindView(R.id.img_recipeDetailOwnerDelete)
    ImageView mImgRecipeDetailOwnerDelete;
    @BindView(R.id.img_recipeDetailOwnerDownload)
    ImageView mImgRecipeDetailOwnerDownload;
    @BindView(R.id.img_recipeDetailPublicDownload)
    ImageView mImgRecipeDetailPublicDownload;
    @BindView(R.id.cb_recipeDetailBanner)
    ConvenientBanner mRecipeDetailBanner;
    @BindView(R.id.tv_recipeDetailTopTime)
    TextView mTvRecipeDetailTopTime;
    @BindView(R.id.tv_recipeDetailRecipeName)
    TextView mTvRecipeDetailRecipeName;
    @BindView(R.id.cImg_recipeDetailUserIcon)
    CircleImageView mCImgRecipeDetailUserIcon;
    @BindView(R.id.tv_recipeDetailUserName)
    TextView mTvRecipeDetailUserName;
    @BindView(R.id.tv_recipeDetailCreateTime)
    TextView mTvRecipeDetailCreateTime;
    @BindView(R.id.tv_recipeDetailTotalStar)
    TextView mTvRecipeDetailTotalStar;
    @BindView(R.id.tv_recipeDetailAdviceDesc)
    TextView mTvRecipeDetailAdviceDesc;
    @BindView(R.id.img_recipeDetailUserCountry)
    ImageView mImgRecipeDetailUserCountry;
    @BindView(R.id.ll_recipeDetailTotalCountry)
    LinearLayout mLlRecipeDetailTotalCountry;
    @BindView(R.id.tv_recipeDetailPeopleCount)
    TextView mTvRecipeDetailPeopleCount;
    @BindView(R.id.tv_recipeDetailCalories)
    TextView mTvRecipeDetailCalories;
    @BindView(R.id.tv_recipeDetailSuitableFor)
    TextView mTvRecipeDetailSuitableFor;
    @BindView(R.id.btnView_recipeDetailToShoppingCart)
    ButtonView mBtnViewRecipeDetailToShopping;
    @BindView(R.id.btnView_recipeDetailSubmitRate)
    ButtonView mBtnViewRecipeDetailSubmitRate;
    @BindView(R.id.ll_recipeDetailIngredientsList)
    LinearLayout mLlRecipeDetailIngredients;
    @BindView(R.id.ll_recipeDetailStepList)
    LinearLayout mLlRecipeDetailStep;
    @BindView(R.id.img_recipeDetailStar_1)
    ImageView mImgRecipeDetailStar_1;
    @BindView(R.id.img_recipeDetailStar_2)
    ImageView mImgRecipeDetailStar_2;
    @BindView(R.id.img_recipeDetailStar_3)
    ImageView mImgRecipeDetailStar_3;
    @BindView(R.id.img_recipeDetailStar_4)
    ImageView mImgRecipeDetailStar_4;
    @BindView(R.id.img_recipeDetailStar_5)
    ImageView mImgRecipeDetailStar_5;
    @BindView(R.id.xg_more_recipe)
    XGallery mXgMoreRecipe;
    @BindView(R.id.hsl_recipeDetailToolsList)
    HorizontalScrollView mHslRecipeDetailToolsList;
    @BindView(R.id.ll_recipeDetailToolsList)
    LinearLayout mLlRecipeDetailTools;

    @BindView(R.id.cl_recipeDetailBg)
    ConstraintLayout mClRecipeDetailBg;
    @BindView(R.id.cl_recipeDetailUserInfo)
    ConstraintLayout mClRecipeDetailUserInfo;
    @BindView(R.id.cl_recipeDetailAdvice)
    ConstraintLayout mClRecipeDetailAdvice;
    @BindView(R.id.cl_recipeDetailIngredients)
    ConstraintLayout mClRecipeDetailIngredients;
    @BindView(R.id.cl_recipeDetailStep)
    ConstraintLayout mClRecipeDetailStep;
    @BindView(R.id.cl_recipeDetailTools)
    ConstraintLayout mClRecipeDetailTools;
    @BindView(R.id.cl_recipeDetailConvert)
    ConstraintLayout mClRecipeDetailConvert;
    @BindView(R.id.cl_recipeDetailRate)
    ConstraintLayout mClRecipeDetailRate;
    @BindView(R.id.cl_recipeDetailMore)
    ConstraintLayout mClRecipeDetailMore;
    /**
     * Offers only the serving counts above the recipe's own count; its selected position, not the
     * value, is what goToRecipeConvert350 receives.
     */
    @BindView(R.id.spinner_servings)
    Spinner mSpinnerServings;//Serving Number

    //start cooking part
    @BindView(R.id.ll_recipeDetailCookingCenter)
    LinearLayout mLlRecipeDetailCookingCenter;
    @BindView(R.id.tv_recipeDetailCookingCenterTime)
    TextView mTvRecipeDetailCookingCenterTime;
    @BindView(R.id.tv_recipeDetailCookingCenterTemperature)
    TextView mTvRecipeDetailCookingCenterTemperature;
    @BindView(R.id.tv_recipeDetailCookingCenterSpeed)
    TextView mTvRecipeDetailCookingCenterSpeed;
    @BindView(R.id.img_recipeDetailCookingCenterCW)
    ImageView mImgRecipeDetailCookingCenterCW;
    @BindView(R.id.img_recipeDetailCookingCenterSteelyard)
    ImageView mTvRecipeDetailCookingCenterSteelyard;
    @BindView(R.id.img_recipeDetailCookingCenterIngredients)
    ImageView mTvRecipeDetailCookingCenterIngredients;
    @BindView(R.id.tv_recipeDetailCookingCenterThermometer)
    TextView mTvRecipeDetailCookingCenterThermometer;
    @BindView(R.id.ll_recipeDetailCookingStep)
    LinearLayout mLlRecipeDetailCookingStep;
    @BindView(R.id.tv_recipeDetailCurrentStep)
    TextView mTvRecipeDetailCurrentStep;
    @BindView(R.id.tv_recipeDetailTotalStep)
    TextView mTvRecipeDetailTotalStep;
    @BindView(R.id.ll_recipeDetailCookingStepDesc)
    LinearLayout mLlRecipeDetailCookingStepDesc;
    @BindView(R.id.tv_recipeDetailStepTitle)
    TextView mTvRecipeDetailStepTitle;
    @BindView(R.id.tv_recipeDetailStepDesc)
    TextView mTvRecipeDetailStepDesc;
    @BindView(R.id.ll_recipeDetailCookingButton)
    LinearLayout mLlRecipeDetailCookingButton;
    @BindView(R.id.ll_recipeDetailOwnerBottom)
    LinearLayout mLlRecipeDetailOwnerBottom;
    @BindView(R.id.ll_recipeDetailPublicBottom)
    LinearLayout mLlRecipeDetailPublicBottom;
    @BindView(R.id.img_recipe_cooking_pre_step)
    ImageView mImgRecipeCookingPreStep;
    @BindView(R.id.img_recipe_cooking_start)
    ImageView mImgRecipeCookingStart;
    @BindView(R.id.img_recipe_cooking_next_step)
    ImageView mImgRecipeCookingNextStep;
    @BindView(R.id.tv_recipeDetailTitle)
    TextView mRecipeDetailTitle;
    /**
     * Created in initView and used by the download handler to check for and request both
     * external-storage permissions.
     */
    RxPermissions rxPermissions;
    /**
     * Holds whichever confirmation or result dialog was shown last; the button lambdas dismiss it
     * through this field, so it must be assigned before a button can be tapped.
     */
    AlertDialog alertDialog;
    /**
     * Replaced on every showSmileDialog call; the handler's message 161 dismisses whichever
     * instance is stored here at that moment.
     */
    private AlertDialog smileDialog;
    @BindView(R.id.img_cooking_running)
    ImageView mImgCookingRunning;
    /**
     * Built lazily on the first startCookingRunningAnimation call and reused afterwards, so the
     * fade settings are applied only once.
     */
    private AlphaAnimation mCookingRunningAnimation;
    /**
     * NORMAL while browsing the recipe; set to COOKING only after the cooking button's checks pass
     * in onNormalPublicBottomClick.
     */
    public RecipeDetailState mRecipeDetailState = RecipeDetailState.NORMAL;
    /**
     * Starts as an empty list in initData and is replaced by the filtered list in
     * getUserSnSuccess. The download picker's chosen index maps straight into it, and deleteRecipe
     * and checkIfRecipeDownloaded receive the whole list.
     */
    private List<String> deviceSN;
    /**
     * 0 means no star picked yet; onClickStar sets 1 to 5, and the submit handler only sends
     * values in that range.
     */
    private int rating = 0;
    /**
     * The same list instance is handed to MoreRecipeAdapter, so getRecipeByCreatorSuccess refills
     * it in place and the adapter sees the change after notifyDataSetChanged.
     */
    private List<RecipeEntity> mRecipeMoreList;
    private MoreRecipeAdapter mMoreRecipeAdapter;
    private String selectSn;
    /**
     * Created lazily by playWarningSound and released in onDestroy; soundId holds the id that load
     * returned for the beep sample.
     */
    private SoundPool soundPool = null;
    private int soundId = 0;
    /**
     * Built once by showCookingParamEditDialog and kept; the updateStep* callbacks mirror live
     * values into it only while it is showing.
     */
    private CookingParamEditDialog mCookingParamEditDialog;
    /**
     * Read from the "my_recipe" extra; initData compares it with localized strings and raw keys to
     * pick the owner or the public bottom bar.
     */
    private String mSiteName;
    private ZoomOutPageTransformer mZoomOutPageTransformer;
    /**
     * Defaults to the online action; initView replaces it with the launching intent's action when
     * there is one, and the offline action switches both initData and initRecipeDetail to the
     * locally passed entity.
     */
    private String intentAction = "com.redbee.sc400.action.ACTION_MODEL_ONLINE";
    private boolean isRight;
    /**
     * Read from the intent on the online path only; it overrides the entity's country, picks the
     * creator flag and is passed to the convert and edit screens.
     */
    private String country;
    @BindView(R.id.ll_moreRecipe)
    LinearLayout mLlMoreRecipe;
    /**
     * Runs on the looper of the thread that builds the activity. Its only handled message, 161, is
     * posted two seconds after showSmileDialog and dismisses that dialog; returning false leaves
     * the message open to the Handler's own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 161:
                    smileDialog.dismiss();
                    break;
            }
            return false;
        }
    });

    /**
     * Selects which group of sections initRecipeDetail shows: the full recipe for NORMAL, the
     * cooking controls for COOKING.
     */
    public enum RecipeDetailState {
        NORMAL,
        COOKING,
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_recipe_detail;
    }

    @Override
    protected void initView() {
        // Reads the intent action before initRecipeDetail runs, because the NORMAL layout hides
        // the convert, rate and more sections when the recipe was opened offline.
        rxPermissions = new RxPermissions(this);
        if (getIntent().getAction() != null) {
            intentAction = getIntent().getAction();
        }
        initRecipeDetail(mRecipeDetailState);
        // The step description scrolls on its own; onTouch stops the outer scrolling container
        // from taking the gesture while the finger is on this text.
        mTvRecipeDetailStepDesc.setOnTouchListener(this);
        mTvRecipeDetailStepDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        mBtnViewRecipeDetailToShopping.setCenterImg(R.drawable.shopping_white);
        mBtnViewRecipeDetailSubmitRate.setCenterImg(R.drawable.upload_white);
        // Sets up the more-recipes gallery with an empty list that getRecipeByCreatorSuccess fills
        // once the recipe has loaded.
        initMore();
    }

    @Override
    protected void initData() {
        // Reset to empty so showDeviceSNOption quietly does nothing until the server's serial list
        // arrives.
        deviceSN = new ArrayList<>();
        // On the offline path the whole entity comes in the intent, so no network call, loading
        // spinner or serial query is made and the presenter is given the entity directly.
        if (intentAction.equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")) {
            RecipeDetailEntity recipeDetailEntity = (RecipeDetailEntity) getIntent().getSerializableExtra("intent.extra.recipe.detail");
            if (recipeDetailEntity != null) {
                presenter.setRecipeDetailEntity(recipeDetailEntity);
                initRecipeInfo(recipeDetailEntity);
            }
        } else {
            // The loading spinner shown here is dismissed in getRecipeDetailSuccess or
            // getRecipeDetailFailed; getUserSN fills deviceSN through getUserSnSuccess.
            CommonUtils.showLoadingProgress(this);
            country = getIntent().getStringExtra("intent.extra.recipe.country");
            presenter.getRecipeDetail(this, getIntent().getStringExtra("intent.extra.recipe.id"));
            presenter.getUserSN(this);
        }
        if (getIntent() != null) {
            mSiteName = getIntent().getStringExtra("my_recipe");
        }

        // Accepts both localized titles and raw keys as the marker for the user's own recipe; a
        // match shows edit, delete and download, any other value shows the public bar.
        if (getResources().getString(R.string.my_recipe).equals(mSiteName) || getResources().getString(R.string.my_creator).equals(mSiteName) || "my_recipe".equals(mSiteName) || "my_creator".equals(mSiteName)) {
            mLlRecipeDetailOwnerBottom.setVisibility(View.VISIBLE);
            mLlRecipeDetailPublicBottom.setVisibility(View.GONE);
        } else {
            mLlRecipeDetailOwnerBottom.setVisibility(View.GONE);
            mLlRecipeDetailPublicBottom.setVisibility(View.VISIBLE);

        }
        // Asks the presenter for the machine state right away; its answer comes back through the
        // cooking-status callbacks below.
        presenter.getCurrentBleMachineStatus();
    }

    /**
     * Fades the running indicator from 10% to full opacity over 1000 ms and restarts endlessly;
     * the same animation object is attached again on later calls.
     */
    private void startCookingRunningAnimation() {
        if (mCookingRunningAnimation == null) {
            mCookingRunningAnimation = new AlphaAnimation(0.1f, 1.0f);
            mCookingRunningAnimation.setDuration(1000);
            mCookingRunningAnimation.setRepeatCount(Animation.INFINITE);
            mCookingRunningAnimation.setRepeatMode(Animation.RESTART);
        }

        mImgCookingRunning.setAnimation(mCookingRunningAnimation);
        mImgCookingRunning.setVisibility(View.VISIBLE);
        mCookingRunningAnimation.start();
    }

    private void stopCookingRunningAnimation() {
        // Cancels whatever animation is attached, then hides the indicator; INVISIBLE rather than
        // GONE keeps its space in the layout.
        if (mImgCookingRunning.getAnimation() != null) {
            mImgCookingRunning.getAnimation().cancel();
        }
        mImgCookingRunning.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills every recipe section from the entity: servings and calories, header, creator, language
     * flags, ingredients, steps, stars and tools. Rows and flags are appended to their containers,
     * never replaced, so each container is expected to be empty when this runs.
     */
    private void initRecipeInfo(RecipeDetailEntity recipeDetailEntity) {
        // The suitable-for line is set only when the recipe lists compatible articles and the
        // helper returns text; otherwise the layout default stays.
        if (recipeDetailEntity.getCompatible_articles() != null && recipeDetailEntity.getCompatible_articles().size() != 0) {
            String articleStr = CommonUtils.getSuitableForRecipeDetail(recipeDetailEntity);
            if (articleStr != null) {
                mTvRecipeDetailSuitableFor.setText(articleStr);
            }
        }

        setImage(recipeDetailEntity.getImages(), recipeDetailEntity);

        /*Constant Start*/
        if (recipeDetailEntity.getServings() != null && Integer.parseInt(recipeDetailEntity.getServings()) > 0) {
            // Servings arrive as a string; the same parsed number goes into the people label and
            // into the spinner's starting index below.
            int servingNum = Integer.parseInt(recipeDetailEntity.getServings());
            mTvRecipeDetailPeopleCount.setText(String.format(getString(R.string.people), servingNum));

            // If the recipe already serves the largest count in RECIPE_SERVING_NUMBERS there is
            // nothing larger to convert to, so the convert section is hidden.
            if (Integer.parseInt(recipeDetailEntity.getServings()) == Integer.parseInt(SC400CodeList.RECIPE_SERVING_NUMBERS[SC400CodeList.RECIPE_SERVING_NUMBERS.length - 1])) {
                mClRecipeDetailConvert.setVisibility(View.GONE);
            } else {
                // Takes the entries after index servingNum to the end; for servings 2 the spinner
                // offers entries from index 3 onward, which assumes entry i of the array stands
                // for i servings.
                String[] serving = Arrays.copyOfRange(SC400CodeList.RECIPE_SERVING_NUMBERS, servingNum + 1, SC400CodeList.RECIPE_SERVING_NUMBERS.length);
                ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, serving);
                mSpinnerServings.setAdapter(arrayAdapter);
                mSpinnerServings.setSelection(0);
            }
        } else {
            // Missing or zero servings shows 0 people and hides conversion, since no spinner is
            // filled on this branch.
            mTvRecipeDetailPeopleCount.setText(String.format(getString(R.string.people), 0));
            mClRecipeDetailConvert.setVisibility(View.GONE);
        }
        if (recipeDetailEntity.getIngredients() != null && recipeDetailEntity.getIngredients().size() > 0) {
            // Calories are summed from the ingredient list by CommonUtils; an empty or absent list
            // shows 0.
            mTvRecipeDetailCalories.setText(String.format(getString(R.string.calories), CommonUtils.getCaloriesFromRecipeIngredients(recipeDetailEntity.getIngredients())));
        } else {
            mTvRecipeDetailCalories.setText(String.format(getString(R.string.calories), 0));
        }
        /*Constant End*/

        /*Top Start*/
        mTvRecipeDetailTopTime.setText(CommonUtils.formatRecipeTime(this, recipeDetailEntity.getOther_preparation_time()));
        /*Top End*/

        /*User Start*/
        mTvRecipeDetailRecipeName.setText(recipeDetailEntity.getLabel());
        // Uses the activity that BaseAppManager reports as current as the Glide context; with no
        // user image the bundled default portrait is shown.
        if (recipeDetailEntity.getUser_image() != null) {
            Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                    .load(recipeDetailEntity.getUser_image())
                    .into(mCImgRecipeDetailUserIcon);
        } else {
            mCImgRecipeDetailUserIcon.setImageResource(R.drawable.recipe_detail_portrait_default);
        }
        mTvRecipeDetailUserName.setText(recipeDetailEntity.getCreate_user());
        mTvRecipeDetailCreateTime.setText(recipeDetailEntity.getCreate_stamp());
        // Despite the star field name, this label shows the download count worked out by
        // CommonUtils, or 0 when there are no downloads.
        if (recipeDetailEntity.getDownloads() != null) {
            mTvRecipeDetailTotalStar.setText(String.valueOf(CommonUtils.getDownloadCounts(recipeDetailEntity.getDownloads())));
        } else {
            mTvRecipeDetailTotalStar.setText("0");
        }
        mTvRecipeDetailAdviceDesc.setText(recipeDetailEntity.getDescr());
        // Loads the creator's flag from the country taken from the intent, not from the entity.
        Glide.with(this)
                .load(CommonUtils.getCountryFlagPngURL(country))
                .into(mImgRecipeDetailUserCountry);
        if (recipeDetailEntity.getAvailable_languages() != null) {
            for (String language : recipeDetailEntity.getAvailable_languages()) {
                ImageView otherCountryImg = new ImageView(this);
                // LinearLayout.LayoutParams takes pixels, so each extra language flag is 35 by 25
                // pixels regardless of screen density.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(35, 25);
                otherCountryImg.setLayoutParams(layoutParams);
                Glide.with(this)
                        .load(CommonUtils.getLocationCountryPngURL(language))
                        .into(otherCountryImg);
                mLlRecipeDetailTotalCountry.addView(otherCountryImg);
            }
        }
        /*User End*/

        /*Ingredients Start*/
        if (recipeDetailEntity.getIngredients() != null) {
            mBtnViewRecipeDetailToShopping.setVisibility(View.VISIBLE);
            for (RecipeDetailEntity.IngredientsBean ingredientsBean : recipeDetailEntity.getIngredients()) {
                // Inflating with a null parent drops the item layout's root layout params; the row
                // then takes the container's default params when added.
                LinearLayout ingredientsItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_recipe_ingredient_list_item, null);
                TextView ingredientsNecessary = ingredientsItem.findViewById(R.id.tv_recipeIngredientsItem1);

                if (ingredientsBean.getQuadatec_measuring_unit() != null) {
                    // Amount and unit are joined without a space, so amount "200" with unit "g"
                    // displays as "200g".
                    ingredientsNecessary.setText(ingredientsBean.getAmount() + ingredientsBean.getQuadatec_measuring_unit());
                } else {
                    ingredientsNecessary.setText(ingredientsBean.getAmount());
                }
                ((TextView) ingredientsItem.findViewById(R.id.tv_recipeIngredientsItem2)).setText(ingredientsBean.getQuadatec_ingredient());
                mLlRecipeDetailIngredients.addView(ingredientsItem);
            }
        }
        /*Ingredients End*/

        /*Step Start*/
        if (recipeDetailEntity.getRecipe_steps() != null) {
            // Steps are numbered by their position in the full list, so a machine step that
            // follows two preparation steps is labelled step 3.
            for (int i = 0; i < recipeDetailEntity.getRecipe_steps().size(); i++) {
                // Machine steps get a row with time, speed and temperature; preparation steps get
                // a title and description only.
                if (recipeDetailEntity.getRecipe_steps().get(i).isIs_machine_step()) {
                    LinearLayout machineStepLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_recipe_detail_machine_step, null);
                    TextView mTvMachineStepItemTitle = machineStepLayout.findViewById(R.id.tv_machineStepItemTitle);
                    TextView mTvMachineStepItemDesc = machineStepLayout.findViewById(R.id.tv_machineStepItemDesc);
                    TextView mTvMachineStepItemTime = machineStepLayout.findViewById(R.id.tv_machineStepItemTime);
                    TextView mTvMachineStepItemSpeed = machineStepLayout.findViewById(R.id.tv_machineStepItemSpeed);
                    TextView mTvMachineStepItemTemperature = machineStepLayout.findViewById(R.id.tv_machineStepItemTemperature);

                    mTvMachineStepItemTitle.setText(String.format(getString(R.string.machine_step_index), i + 1));
                    if (recipeDetailEntity.getRecipe_steps().get(i).getDescription() != null) {
                        mTvMachineStepItemDesc.setText(recipeDetailEntity.getRecipe_steps().get(i).getDescription());
                    }
                    // Missing time, speed or temperature shows a zero placeholder instead of
                    // leaving the row's layout text.
                    if (recipeDetailEntity.getRecipe_steps().get(i).getTime_raw() != null) {
                        mTvMachineStepItemTime.setText(recipeDetailEntity.getRecipe_steps().get(i).getTime_raw());
                    } else {
                        mTvMachineStepItemTime.setText("00:00:00");
                    }
                    if (recipeDetailEntity.getRecipe_steps().get(i).getSpeed() != null) {
                        mTvMachineStepItemSpeed.setText(recipeDetailEntity.getRecipe_steps().get(i).getSpeed());
                    } else {
                        mTvMachineStepItemSpeed.setText("0");
                    }
                    if (recipeDetailEntity.getRecipe_steps().get(i).getTemperature() != null) {
                        // Temperature is stored as text and parsed with Integer.valueOf, so it
                        // must be a whole number string such as "100".
                        mTvMachineStepItemTemperature.setText(String.format(getString(R.string.temperature_cc), Integer.valueOf(recipeDetailEntity.getRecipe_steps().get(i).getTemperature())));
                    } else {
                        mTvMachineStepItemTemperature.setText(String.format(getString(R.string.temperature_cc), 0));
                    }
                    mLlRecipeDetailStep.addView(machineStepLayout);
                } else {
                    LinearLayout normalStepLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_recipe_detail_preparation_step, null);
                    TextView mTvPreparationStepItemTitle = normalStepLayout.findViewById(R.id.tv_preparationStepItemTitle);
                    TextView mTvPreparationStepItemDesc = normalStepLayout.findViewById(R.id.tv_preparationStepItemDesc);

                    mTvPreparationStepItemTitle.setText(String.format(getString(R.string.preparation_step_index), i + 1));
                    mTvPreparationStepItemDesc.setText(recipeDetailEntity.getRecipe_steps().get(i).getDescription());
                    mLlRecipeDetailStep.addView(normalStepLayout);
                }
            }
        }
        /*Step End*/

        /*Star Start*/
        if (recipeDetailEntity.getRating().getRecipe_rating_ceil() != null) {
            // The rounded-up rating is parsed and lights that many stars; a null ceiling shows all
            // gray. getRating itself must not be null here.
            initStar(Integer.parseInt(recipeDetailEntity.getRating().getRecipe_rating_ceil()));
        } else {
            initStar(0);
        }
        /*Star End*/
        initTools(recipeDetailEntity);
    }

    /**
     * Builds the banner's image list from the gallery images, or from the single main image when
     * the recipe has no gallery list.
     */
    private void setImage(List<RecipeDetailEntity.ImagesBean> images, RecipeDetailEntity recipeDetailEntity) {
        List<String> list = new ArrayList<>();
        if (images != null) {
            for (RecipeDetailEntity.ImagesBean img : images) {
                list.add(img.getImage());
            }
        } else {
            list.add(recipeDetailEntity.getImage());
        }
        // Each page is a RecipeDetailImageHolderView bound to layout_banner_item; paging loops,
        // and the dot indicator is set up but hidden.
        mRecipeDetailBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new RecipeDetailImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_banner_item;
            }
        }, list)
                .setPageIndicator(new int[]{R.drawable.selected_gray, R.drawable.selected_green})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(false)
                .setCanLoop(true);
    }

    /**
     * The activity listens both to the adapter and to the gallery, so a tap on a card and a page
     * selection both open that recipe.
     */
    private void initMore() {
        mRecipeMoreList = new ArrayList<>();
        mMoreRecipeAdapter = new MoreRecipeAdapter(mRecipeMoreList);
        mMoreRecipeAdapter.setOnGalleryPageSelectListener(this);
        mXgMoreRecipe.setAdapter(mMoreRecipeAdapter);
        mXgMoreRecipe.setOnGalleryPageSelectListener(this);
        // Turns the stored thermometer level for the logged-in user into Celsius through
        // TEMP_LEVEL_TO_C; the stored level must be a valid index into that array.
        mTvRecipeDetailCookingCenterThermometer.setText(String.format(getString(R.string.temperature_c), BleConstant.TEMP_LEVEL_TO_C[SharedPreferencesUtil.getInstance().getUserNtcTempSetting(SharedPreferencesUtil.getInstance().getLoginUserId())]));
    }

    @Override
    public void isRight(boolean isRight) {
        this.isRight = isRight;
    }

    /**
     * Opens another instance of this activity for the tapped recipe with no action, so that
     * instance takes the online path and fetches the recipe by id.
     */
    @Override
    public void OnRecipeClick(int position) {
        Log.d(TAG, "OnRecipeClick: " + position);
        Intent intent = new Intent(this, RecipeDetailActivity.class);
        intent.putExtra("intent.extra.recipe.id", mRecipeMoreList.get(position).getQuadatec_recipe_id());
        intent.putExtra("intent.extra.recipe.country", mRecipeMoreList.get(position).getCountry());
        startActivity(intent);
    }

    /**
     * Same launch as OnRecipeClick, triggered by the gallery selecting a page instead of a tap.
     */
    @Override
    public void onGalleryPageSelected(int position) {
        Intent intent = new Intent(this, RecipeDetailActivity.class);
        intent.putExtra("intent.extra.recipe.id", mRecipeMoreList.get(position).getQuadatec_recipe_id());
        intent.putExtra("intent.extra.recipe.country", mRecipeMoreList.get(position).getCountry());
        startActivity(intent);
    }

    /**
     * Shows one icon per tool in the recipe. The tools value is run through Gson to JSON and back
     * into a map keyed by string, which works whatever object type the entity holds.
     */
    private void initTools(RecipeDetailEntity recipeDetailEntity) {
        // A tools value whose text form is "[]" (an empty list) skips the whole section and leaves
        // its views as the layout set them.
        if (!"[]".equals(recipeDetailEntity.getTools().toString())) {
            mLlRecipeDetailTools.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            Map<String, ToolEntity> namesMap = gson.fromJson(gson.toJson(recipeDetailEntity.getTools()), new TypeToken<Map<String, ToolEntity>>() {
            }.getType());
            // An empty map hides the horizontal scroller but keeps the tools container visible.
            if (namesMap.size() > 0) {
                mHslRecipeDetailToolsList.setVisibility(View.VISIBLE);
            } else {
                mHslRecipeDetailToolsList.setVisibility(View.GONE);
            }

            for (ToolEntity tool : namesMap.values()) {
                ImageView toolIcon = new ImageView(this);
                // 140 by 140 pixels with 10 pixels of padding on each side, and the image centered
                // without scaling.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(140, 140);
                toolIcon.setLayoutParams(layoutParams);
                toolIcon.setPadding(10, 10, 10, 10);
                toolIcon.setScaleType(ImageView.ScaleType.CENTER);
                Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                        .load(SC400CodeList.getImageUrlById(tool.getThumb_file_id()))
                        .into(toolIcon);
                mLlRecipeDetailTools.addView(toolIcon);
            }
        }
    }

    /**
     * Handles back, servings conversion, add to shopping cart and rating submission.
     */
    @OnClick({R.id.img_recipeDetailBack, R.id.img_recipeDetailConvert, R.id.btnView_recipeDetailToShoppingCart, R.id.btnView_recipeDetailSubmitRate})
    void otherSubmit(View v) {
        switch (v.getId()) {
            case R.id.img_recipeDetailBack:
                onBackPressed();
                break;
            case R.id.img_recipeDetailConvert:
                // Conversion needs at least one registered serial number in the Application;
                // without one the user is sent to the add-serial dialog.
                if (((Application) getApplicationContext()).getUserSerialNumbers() != null && ((Application) getApplicationContext()).getUserSerialNumbers().size() != 0) {
                    presenter.goToRecipeConvert350(this, mSpinnerServings.getSelectedItemPosition(), country);
                } else {
                    CommonUtils.showGoToAddSerialNumberDialog(this);
                }
                break;
            case R.id.btnView_recipeDetailToShoppingCart:
                presenter.addRecipeToShoppingCar(this);
                break;
            case R.id.btnView_recipeDetailSubmitRate:
                // Guards against submitting before a star was tapped, when rating is still 0.
                if (rating > 0 && rating < 6) {
                    presenter.addRecipeRate(this, rating);
                } else {
                    CommonUtils.showToast(this, getString(R.string.please_select_star));
                }
                break;
        }
    }

    /**
     * Each star sets the rating to its own position and redraws; tapping star 3 after star 5
     * lowers the rating to 3.
     */
    @OnClick({R.id.img_recipeDetailStar_1, R.id.img_recipeDetailStar_2, R.id.img_recipeDetailStar_3, R.id.img_recipeDetailStar_4, R.id.img_recipeDetailStar_5})
    void onClickStar(View view) {
        switch (view.getId()) {
            case R.id.img_recipeDetailStar_1:
                rating = 1;
                break;
            case R.id.img_recipeDetailStar_2:
                rating = 2;
                break;
            case R.id.img_recipeDetailStar_3:
                rating = 3;
                break;
            case R.id.img_recipeDetailStar_4:
                rating = 4;
                break;
            case R.id.img_recipeDetailStar_5:
                rating = 5;
                break;
        }
        initStar(rating);
    }

    /**
     * Resets all five stars to gray, then lights stars from the given number downward.
     */
    private void initStar(int number) {
        mImgRecipeDetailStar_1.setImageResource(R.drawable.star_gray_big);
        mImgRecipeDetailStar_2.setImageResource(R.drawable.star_gray_big);
        mImgRecipeDetailStar_3.setImageResource(R.drawable.star_gray_big);
        mImgRecipeDetailStar_4.setImageResource(R.drawable.star_gray_big);
        mImgRecipeDetailStar_5.setImageResource(R.drawable.star_gray_big);
        // The cases fall through on purpose: number 3 enters at case 3 and also lights stars 2 and
        // 1 before the break. Values outside 1 to 5 leave all stars gray.
        switch (number) {
            case 5:
                mImgRecipeDetailStar_5.setImageResource(R.drawable.star_yellow_big);
            case 4:
                mImgRecipeDetailStar_4.setImageResource(R.drawable.star_yellow_big);
            case 3:
                mImgRecipeDetailStar_3.setImageResource(R.drawable.star_yellow_big);
            case 2:
                mImgRecipeDetailStar_2.setImageResource(R.drawable.star_yellow_big);
            case 1:
                mImgRecipeDetailStar_1.setImageResource(R.drawable.star_yellow_big);
                break;
        }
    }

    /**
     * Only toggles section visibility. NORMAL leaves the owner and public bottom bars to initData,
     * while COOKING hides both bars so the cooking buttons take their place.
     */
    private void initRecipeDetail(RecipeDetailState state) {
        switch (state) {
            case NORMAL:
                /*Title Start*/
                mRecipeDetailTitle.setVisibility(View.GONE);
                /*Title End*/

                /*Top Start*/
                mClRecipeDetailUserInfo.setVisibility(View.VISIBLE);
                /*Top End*/

                /*Advice Start*/
                mClRecipeDetailAdvice.setVisibility(View.VISIBLE);
                /*Advice End*/

                /*Ingredients Start*/
                mClRecipeDetailIngredients.setVisibility(View.VISIBLE);
                /*Ingredients End*/

                /*Step Start*/
                mClRecipeDetailStep.setVisibility(View.VISIBLE);
                /*Step End*/

                /*Tools Start*/
                mClRecipeDetailTools.setVisibility(View.VISIBLE);
                /*Tools End*/
                if (intentAction.equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")) {
                /*Convert Start*/
                    mClRecipeDetailConvert.setVisibility(View.GONE);
                /*Convert End*/

                /*Rate Start*/
                    mClRecipeDetailRate.setVisibility(View.GONE);
                /*Rate End*/
                /*More Start*/
                    mClRecipeDetailMore.setVisibility(View.GONE);
                /*More End*/
                    mImgRecipeDetailOwnerDownload.setEnabled(false);
                    mImgRecipeDetailOwnerDownload.setClickable(false);
                    mImgRecipeDetailOwnerDelete.setEnabled(false);
                    mImgRecipeDetailOwnerDelete.setClickable(false);
                    mImgRecipeDetailOwnerEdit.setEnabled(false);
                    mImgRecipeDetailOwnerEdit.setClickable(false);
                } else {
                    /*Convert Start*/
                    mClRecipeDetailConvert.setVisibility(View.VISIBLE);
                    /*Convert End*/

                    /*Rate Start*/
                    mClRecipeDetailRate.setVisibility(View.VISIBLE);
                    /*Rate End*/
                    /*More Start*/
                    mClRecipeDetailMore.setVisibility(View.VISIBLE);
                    /*More End*/
                }

                /*Start Cooking Start*/
                /*Center Start*/
                mLlRecipeDetailCookingCenter.setVisibility(View.GONE);
                /*Center End*/
                /*Step Start*/
                mLlRecipeDetailCookingStep.setVisibility(View.GONE);
                /*Step End*/
                /*Step Desc Start*/
                mLlRecipeDetailCookingStepDesc.setVisibility(View.GONE);
                /*Step Desc End*/
                /*Cooking Button Start*/
                mLlRecipeDetailCookingButton.setVisibility(View.GONE);
                /*Cooking Button End*/
                /*Start Cooking End*/
                break;
            // Hides every browsing section and shows the cooking center, the step counter, the
            // step description and the cooking buttons.
            case COOKING:
                /*Title Start*/
                mRecipeDetailTitle.setVisibility(View.VISIBLE);
                /*Title End*/
                /*Top Start*/
                mClRecipeDetailUserInfo.setVisibility(View.GONE);
                /*Top End*/
                /*Advice Start*/
                mClRecipeDetailAdvice.setVisibility(View.GONE);
                /*Advice End*/
                /*Ingredients Start*/
                mClRecipeDetailIngredients.setVisibility(View.GONE);
                /*Ingredients End*/
                /*Step Start*/
                mClRecipeDetailStep.setVisibility(View.GONE);
                /*Step End*/
                /*Tools Start*/
                mClRecipeDetailTools.setVisibility(View.GONE);
                /*Tools End*/
                /*Convert Start*/
                mClRecipeDetailConvert.setVisibility(View.GONE);
                /*Convert End*/
                /*Rate Start*/
                mClRecipeDetailRate.setVisibility(View.GONE);
                /*Rate End*/
                /*More Start*/
                mClRecipeDetailMore.setVisibility(View.GONE);
                /*More End*/

                /*Start Cooking Start*/
                /*Bottom Public Start*/
                mLlRecipeDetailPublicBottom.setVisibility(View.GONE);
                /*Bottom Public End*/
                /*Bottom Owner Start*/
                mLlRecipeDetailOwnerBottom.setVisibility(View.GONE);
                /*Bottom Owner End*/
                /*Center Start*/
                mLlRecipeDetailCookingCenter.setVisibility(View.VISIBLE);
                /*Center End*/
                /*Step Start*/
                mLlRecipeDetailCookingStep.setVisibility(View.VISIBLE);
                /*Step End*/
                /*Step Desc Start*/
                mLlRecipeDetailCookingStepDesc.setVisibility(View.VISIBLE);
                /*Step Desc End*/
                /*Cooking Button Start*/
                mLlRecipeDetailCookingButton.setVisibility(View.VISIBLE);
                /*Cooking Button End*/
                /*Start Cooking End*/
                break;
        }
    }

    /**
     * Handles the bottom-bar buttons; owner and public variants of the same action share one
     * branch.
     */
    @OnClick({R.id.img_recipeDetailOwnerCooking, R.id.img_recipeDetailPublicCooking, R.id.img_recipeDetailOwnerHome, R.id.img_recipeDetailPublicHome, R.id.img_recipeDetailOwnerDelete, R.id.img_recipeDetailPublicDownload, R.id.img_recipeDetailOwnerDownload, R.id.img_recipeDetailOwnerEdit})
    void onNormalPublicBottomClick(View v) {
        switch (v.getId()) {
            case R.id.img_recipeDetailOwnerCooking:
            case R.id.img_recipeDetailPublicCooking:
                // Three checks run in order before cooking starts: a serial number is registered,
                // the presenter judges the recipe suitable, and the user has agreed to the warning
                // screen.
                if (!CommonUtils.haveSC400SerialNumber(((Application) getApplicationContext()).getUserSerialNumbers())) {
                    CommonUtils.showGoToAddSerialNumberDialog(this);
                } else if (!presenter.ifRecipeSuitableForSC400()) {
                    showDeviceNotSuitableDialog();
                } else {
                    if (!((Application) getApplicationContext()).isWarningAgree()) {
                        // Without prior agreement the warning screen opens and the layout stays in
                        // NORMAL; the user must tap cook again after confirming there.
                        Intent intent = new Intent(this, WarningActivity.class);
                        intent.setAction("com.redbee.sc400.action.ACTION_USER_WARNING_CONFIRM");
                        startActivity(intent);
                    } else {
                        // The state is set and the presenter is told before the layout switches,
                        // so the presenter's callbacks can fill the cooking views it reveals.
                        mRecipeDetailState = RecipeDetailState.COOKING;
                        presenter.doClickCooking();
                        initRecipeDetail(mRecipeDetailState);
                    }
                }
                break;
            case R.id.img_recipeDetailOwnerHome:
            case R.id.img_recipeDetailPublicHome:
                // Leaves through BaseAppManager instead of onBackPressed, so the in-cooking
                // confirmation is not shown here.
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.img_recipeDetailOwnerDownload:
            case R.id.img_recipeDetailPublicDownload:
                // Downloads go straight ahead only when both read and write storage permissions
                // are already granted.
                if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    doDownloadRecipe();
                } else {

                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                        if (granted) {
                            doDownloadRecipe();
                        } else {
                            // After a denial, if the system would not show a rationale for both
                            // permissions, the user is sent to the app settings dialog; otherwise
                            // nothing more happens.
                            if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                                showGoToSettingConfirm();
                            }
                        }
                    });
                }
                break;
            case R.id.img_recipeDetailOwnerEdit:
                if (!CommonUtils.haveSC400SerialNumber(((Application) getApplicationContext()).getUserSerialNumbers())) {
                    CommonUtils.showGoToAddSerialNumberDialog(this);
                } else {
                    presenter.goToRecipeEdit(this, country);
                }
                break;
            case R.id.img_recipeDetailOwnerDelete:
                if (!CommonUtils.haveSC400SerialNumber(((Application) getApplicationContext()).getUserSerialNumbers())) {
                    CommonUtils.showGoToAddSerialNumberDialog(this);
                } else {
                    // Confirming delete shows the loading spinner and asks the presenter to delete
                    // across the user's serials; deleteRecipeSuccess or deleteRecipeFailed takes
                    // the spinner down.
                    alertDialog = CommonUtils.showDialog(this, 1, getString(R.string.delete_recipe), "", true, this, v1 -> {
                        alertDialog.dismiss();
                    }, v1 -> {
                        CommonUtils.showLoadingProgress(this);
                        presenter.deleteRecipe(deviceSN, this);
                        alertDialog.dismiss();
                    });
                }
                break;
        }
    }

    /**
     * Needs a registered serial. If the presenter already finds a downloaded copy it offers to
     * replace it, otherwise it goes straight to the device picker.
     */
    private void doDownloadRecipe() {
        if (CommonUtils.haveSC400SerialNumber(((Application) getApplicationContext()).getUserSerialNumbers())) {
            String recipePath = presenter.checkIfRecipeDownloaded(deviceSN);
            if (recipePath != null) {
                Log.d(TAG, "Recipe already downloaded: " + recipePath);
                showRecipeDownloadAgainDialog(recipePath);
            } else {
                showDeviceSNOption();
            }

        } else {
            CommonUtils.showGoToAddSerialNumberDialog(this);
        }
    }

    /**
     * Sends the user to this app's system settings page, where denied permissions can be granted
     * by hand.
     */
    public void showGoToSettingConfirm() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.permission_without_ask_again))
                .setMessageColor(getColor(R.color.black))
                .setIsAskAgain(false)
                .setIsSingleButton(false)
                .setOnConfirmClickListener((view, isAskAgain) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .setWidth(600)
                .build()
                .shown();
    }

    /**
     * Redraws the cooking center for the step the presenter selected. Machine steps show their own
     * time, temperature and speed on white; preparation steps show zeros on gray.
     */
    @Override
    public void updateCookingState(RecipeDetailEntity.RecipeStepsBean recipeStep, boolean isCooking, boolean isRunning, int currentIndex, int totalSteps) {
        if (recipeStep.isIs_machine_step()) {
            mTvRecipeDetailCookingCenterTime.setBackgroundColor(getColor(R.color.white));
            mTvRecipeDetailCookingCenterTemperature.setBackgroundColor(getColor(R.color.white));
            mTvRecipeDetailCookingCenterSpeed.setBackgroundColor(getColor(R.color.white));
        } else {
            mTvRecipeDetailCookingCenterTime.setBackgroundColor(getColor(R.color.lightGray));
            mTvRecipeDetailCookingCenterTemperature.setBackgroundColor(getColor(R.color.lightGray));
            mTvRecipeDetailCookingCenterSpeed.setBackgroundColor(getColor(R.color.lightGray));
        }
        // Time, temperature and speed values count only for machine steps; a preparation step that
        // carries them still shows zeros.
        if (recipeStep.getTime_raw() != null && recipeStep.isIs_machine_step()) {
            mTvRecipeDetailCookingCenterTime.setText(recipeStep.getTime_raw());
        } else {
            mTvRecipeDetailCookingCenterTime.setText(String.format(getString(R.string.cooking_time_text), 0, 0, 0));
        }
        if (recipeStep.getTemperature() != null && recipeStep.isIs_machine_step()) {
            mTvRecipeDetailCookingCenterTemperature.setText(String.format(getString(R.string.temperature_cc), Integer.valueOf(recipeStep.getTemperature())));
        } else {
            mTvRecipeDetailCookingCenterTemperature.setText(String.format(getString(R.string.temperature_cc), 0));
        }
        if (recipeStep.getSpeed() != null && recipeStep.isIs_machine_step()) {
            mTvRecipeDetailCookingCenterSpeed.setText(recipeStep.getSpeed());
        } else {
            mTvRecipeDetailCookingCenterSpeed.setText(String.valueOf(0));
        }
        if (recipeStep.isReverse()) {
            mImgRecipeDetailCookingCenterCW.setImageResource(R.drawable.ccw_little_enable);
        } else {
            mImgRecipeDetailCookingCenterCW.setImageResource(R.drawable.cw_little_enable);
        }
        mTvRecipeDetailStepDesc.setText(recipeStep.getDescription());
        int stepNumber = currentIndex + 1;
        mTvRecipeDetailCurrentStep.setText(String.valueOf(stepNumber));
        mTvRecipeDetailTotalStep.setText(String.valueOf(totalSteps));
        // The start button differs by step type: a machine step offers start or stop and drives
        // the running indicator, while a preparation step shows a disabled start unless cooking is
        // already on.
        if (recipeStep.isIs_machine_step()) {
            mTvRecipeDetailStepTitle.setText(getString(R.string.machine_step));
            if (isCooking) {
                mImgRecipeCookingStart.setImageResource(R.drawable.cook_stop_enable);
                if (isRunning) {
                    startCookingRunningAnimation();
                } else {
                    stopCookingRunningAnimation();
                }
            } else {
                mImgRecipeCookingStart.setImageResource(R.drawable.cook_start_enable);
                stopCookingRunningAnimation();
            }
        } else {
            stopCookingRunningAnimation();
            mTvRecipeDetailStepTitle.setText(getString(R.string.preparation_step));
            if (isCooking) {
                mImgRecipeCookingStart.setImageResource(R.drawable.cook_stop_enable);
            } else {
                mImgRecipeCookingStart.setImageResource(R.drawable.cook_start_disable);
            }
        }
        // stepNumber is 1-based: with currentIndex 2 and totalSteps 3, stepNumber 3 equals the
        // total and next is disabled. A stepNumber above the total leaves the icon unchanged.
        if (stepNumber < totalSteps) {
            mImgRecipeCookingNextStep.setImageResource(R.drawable.next_step_enable);
        } else if (stepNumber == totalSteps) {
            mImgRecipeCookingNextStep.setImageResource(R.drawable.next_step_disable);
        }
        // Previous is disabled only on the first step (index 0); a negative index leaves the icon
        // unchanged.
        if (currentIndex > 0) {
            mImgRecipeCookingPreStep.setImageResource(R.drawable.pre_step_enable);
        } else if (currentIndex == 0) {
            mImgRecipeCookingPreStep.setImageResource(R.drawable.pre_step_disable);
        }
    }

    /**
     * The presenter reports whether cooking is on and whether the machine is actually running,
     * which can differ, for example while paused.
     */
    @Override
    public void onCookingStarted(boolean isCooking, boolean isRunning) {
        if (isCooking) {
            mImgRecipeCookingStart.setImageResource(R.drawable.cook_stop_enable);
            if (isRunning) {
                startCookingRunningAnimation();
            } else {
                stopCookingRunningAnimation();
            }
            // The scale shortcut is greyed out and disabled while cooking and enabled again once
            // cooking stops.
            mTvRecipeDetailCookingCenterSteelyard.setImageResource(R.drawable.scale_disable_little);
            mTvRecipeDetailCookingCenterSteelyard.setEnabled(false);
        } else {
            mImgRecipeCookingStart.setImageResource(R.drawable.cook_start_enable);
            stopCookingRunningAnimation();
            mTvRecipeDetailCookingCenterSteelyard.setImageResource(R.drawable.scale_green_little);
            mTvRecipeDetailCookingCenterSteelyard.setEnabled(true);
        }
    }

    /**
     * Handles taps on the cooking center: direction, time, temperature and speed open parameter
     * editing, while thermometer, scale and ingredients open their own screens.
     */
    @OnClick({R.id.img_recipeDetailCookingCenterCW_title, R.id.img_recipeDetailCookingCenterCW, R.id.img_recipeDetailCookingCenterTime, R.id.tv_recipeDetailCookingCenterTime, R.id.img_recipeDetailCookingCenterTemperature, R.id.tv_recipeDetailCookingCenterTemperature, R.id.img_recipeDetailCookingCenterSpeed, R.id.tv_recipeDetailCookingCenterSpeed, R.id.img_recipeDetailCookingCenterThermometer, R.id.tv_recipeDetailCookingCenterThermometer, R.id.img_recipeDetailCookingCenterSteelyard, R.id.img_recipeDetailCookingCenterIngredients})
    void onCookingCenterClick(View view) {
        switch (view.getId()) {
            case R.id.img_recipeDetailCookingCenterCW_title:
            case R.id.img_recipeDetailCookingCenterCW:
            case R.id.img_recipeDetailCookingCenterTime:
            case R.id.tv_recipeDetailCookingCenterTime:
            case R.id.img_recipeDetailCookingCenterTemperature:
            case R.id.tv_recipeDetailCookingCenterTemperature:
            case R.id.img_recipeDetailCookingCenterSpeed:
            case R.id.tv_recipeDetailCookingCenterSpeed:
                // Any of the eight parameter views leads to the same presenter call, which decides
                // what to edit.
                presenter.doAdjustCookingParam();
                break;
            case R.id.img_recipeDetailCookingCenterThermometer:
            case R.id.tv_recipeDetailCookingCenterThermometer:
                // The thermometer screen opens only when Bluetooth is connected and the stored
                // machine status has its NTC flag on; connected with NTC off, the tap does
                // nothing.
                if (SC400BleManager.getInstance().getConnectStatus()) {
                    if (((Application) getApplicationContext()).getBleMachineWorkStatus() != null && ((Application) getApplicationContext()).getBleMachineWorkStatus().isNtcState()) {
                        // Request code 4116 is matched in onActivityResult to push the chosen
                        // temperature level to the presenter.
                        startActivityForResult(new Intent(RecipeDetailActivity.this, TemperatureActivity.class), 4116);
                    }
                } else {
                    showBleNotConnected();
                    return;
                }
                break;
            case R.id.img_recipeDetailCookingCenterSteelyard:
                if (SC400BleManager.getInstance().getConnectStatus()) {
                    startActivity(new Intent(this, ScaleActivity.class));
                } else {
                    showBleNotConnected();
                    return;
                }
                break;
            case R.id.img_recipeDetailCookingCenterIngredients:
                presenter.gotoRecipeIngredients(this);
                break;
        }
    }

    /**
     * Step navigation and start or stop all go through the presenter, which answers with
     * updateCookingState or onCookingStarted.
     */
    @OnClick({R.id.img_recipe_cooking_next_step, R.id.img_recipe_cooking_start, R.id.img_recipe_cooking_pre_step})
    void onCookingBottomClick(View view) {
        switch (view.getId()) {
            case R.id.img_recipe_cooking_next_step:
                presenter.doAdjustCookingStep(true);
                break;
            case R.id.img_recipe_cooking_start:
                presenter.doStartOrStopCooking();
                break;
            case R.id.img_recipe_cooking_pre_step:
                presenter.doAdjustCookingStep(false);
                break;
        }
    }

    public void showDeviceSNOption() {
        // With no serials from the server yet, there is nothing to pick from.
        if (deviceSN.isEmpty()) {
            return;
        }
        CommonUtils.hideKeyboard(this, mClRecipeDetailBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        // The picker returns the chosen row as options1, which indexes deviceSN directly; the
        // loading spinner shown on pick is cleared by downloadRecipeSuccess or
        // downloadRecipeFailed.
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            CommonUtils.showLoadingProgress(this);
            presenter.downloadRecipe(this, deviceSN.get(options1));
        })
                .setSubmitText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .build();
        optionsPickerView.setPicker(deviceSN);
        optionsPickerView.show();
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String str) {

    }


    /**
     * The base class builds the model, view and presenter through these three factories; this
     * activity acts as its own view.
     */
    @Override
    public IRecipeDetailModel createModel() {
        return new RecipeDetailImpl();
    }

    @Override
    public IRecipeDetailView createView() {
        return this;
    }

    @Override
    public RecipeDetailPresenter createPresenter() {
        return new RecipeDetailPresenter();
    }

    @Override
    public void getRecipeDetailSuccess(RecipeDetailEntity recipeDetailEntity) {
        Log.d(TAG, "getRecipeDetailSuccess: " + recipeDetailEntity.toString());
        // An empty country extra keeps whatever country the server sent.
        if (!TextUtils.isEmpty(country)) {
            recipeDetailEntity.setCountry(country);
        }
        // Asks for the other recipes by the same creator, using an exact-match filter on
        // create_user; the result arrives in getRecipeByCreatorSuccess.
        Map<String, String> recipePromotionMap = new HashMap<>();
        recipePromotionMap.put("create_user_exact", recipeDetailEntity.getCreate_user());
        presenter.doQueryRecipe(this, recipePromotionMap);
        CommonUtils.disLoadingProgress(this);
        initRecipeInfo(recipeDetailEntity);
    }

    @Override
    public void getRecipeDetailFailed(String error) {
        // A failed load closes the screen, since there is nothing to show.
        CommonUtils.disLoadingProgress(this);
        BaseAppManager.getInstance().finishActivity();
    }

    @Override
    public void deleteRecipeSuccess() {
        // Closes the screen and broadcasts ACTION_RECIPE_UPDATE so that receivers elsewhere can
        // refresh their recipe lists.
        BaseAppManager.getInstance().finishActivity();
        CommonUtils.disLoadingProgress(this);
        sendBroadcast(new Intent("com.redbee.sc400.action.ACTION_RECIPE_UPDATE"));
    }

    @Override
    public void deleteRecipeFailed(String error) {
        CommonUtils.disLoadingProgress(this);
        CommonUtils.showToast(this, error);
    }

    @Override
    public void getRecipeByCreatorSuccess(List<RecipeEntity> presetRecipes) {
        // Replaces the gallery contents in place, so positions passed to OnRecipeClick refer to
        // the new list.
        mRecipeMoreList.clear();
        mRecipeMoreList.addAll(presetRecipes);
        mMoreRecipeAdapter.notifyDataSetChanged();
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getRecipeByCreatorFailed(String error) {
        CommonUtils.showToast(this, error);
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getUserSnSuccess(Map<String, UserSerials> data) {
        // Replaces deviceSN with the filtered list built from the server's serial map; the filter
        // keeps only the serials CommonUtils accepts.
        deviceSN = CommonUtils.filterSC400SerialNumbers(new ArrayList<>(data.values()));
        Log.e("getUserSnSuccess", "deviceSN : " + deviceSN);
    }

    @Override
    public void getUserSNFailed(String error) {

    }

    @Override
    public void onCookingOperationFailure() {
        CommonUtils.showToast(this, "Operation failed!");
    }

    @Override
    public void onCookingOperationSuccess(boolean result) {

    }

    @Override
    public void updateStepCookingTime(int time, boolean showWarning) {
        int seconds_around_60 = 60;
        int minutes_aroud_60 = 60;
        // Splits seconds into hours, minutes and seconds: 3725 gives 3725 / 3600 = 1, (3725 %
        // 3600) / 60 = 2 and 3725 % 60 = 5, printed through cooking_time_text.
        mTvRecipeDetailCookingCenterTime.setText(String.format(getString(R.string.cooking_time_text), time / (seconds_around_60 * minutes_aroud_60), (time % (seconds_around_60 * minutes_aroud_60)) / seconds_around_60, time % seconds_around_60));
        if (mCookingParamEditDialog != null && mCookingParamEditDialog.isShowing()) {
            mCookingParamEditDialog.updateViewTime(time);
        }
        // Beeps on each update at 10 seconds or less, but only when the presenter asks for the
        // warning.
        if (time <= 10 && showWarning) {
            playWarningSound();
        }
    }

    /**
     * Temperature, speed and direction updates change the cooking center first, then the open edit
     * dialog, so both show the same value.
     */
    @Override
    public void updateStepTemperature(int temperature) {
        mTvRecipeDetailCookingCenterTemperature.setText(String.format(getString(R.string.temperature_cc), temperature));
        if (mCookingParamEditDialog != null && mCookingParamEditDialog.isShowing()) {
            mCookingParamEditDialog.updateViewTemperature(temperature);
        }
    }

    @Override
    public void updateStepSpeed(int speed) {
        mTvRecipeDetailCookingCenterSpeed.setText(String.valueOf(speed));
        if (mCookingParamEditDialog != null && mCookingParamEditDialog.isShowing()) {
            mCookingParamEditDialog.updateViewSpeed(speed);
        }
    }

    @Override
    public void updateStepCCW(boolean isCCW) {
        // Counter-clockwise gets the ccw icon and clockwise the cw icon, matching the icon choice
        // in updateCookingState.
        if (isCCW == true) {
            mImgRecipeDetailCookingCenterCW.setImageResource(R.drawable.ccw_little_enable);
        } else {
            mImgRecipeDetailCookingCenterCW.setImageResource(R.drawable.cw_little_enable);
        }
        if (mCookingParamEditDialog != null && mCookingParamEditDialog.isShowing()) {
            mCookingParamEditDialog.updateViewCCW(isCCW);
        }
    }

    @Override
    public void updateCurrentCookingStatus(boolean isCookingMachine, boolean machineStartEnable) {
        // Three start-button states: stop while the machine cooks, enabled start when starting is
        // allowed, disabled start otherwise.
        if (isCookingMachine) {
            mImgRecipeCookingStart.setImageResource(R.drawable.cook_stop_enable);
        } else {
            if (machineStartEnable) {
                mImgRecipeCookingStart.setImageResource(R.drawable.cook_start_enable);
            } else {
                mImgRecipeCookingStart.setImageResource(R.drawable.cook_start_disable);
            }
        }
    }

    @Override
    public void updateBleConnectionStatus(boolean isConnect) {
        // Only a lost connection shows a dialog; a reconnect changes nothing here.
        if (!isConnect) {
            showBleDisconnectDialog();
        }
    }

    private void showBleDisconnectDialog() {
        SC400CommonDialog.Builder(this)
                .setWidth(600)
                .setMessage(getString(R.string.ble_disconnect))
                .setMessageColor(getColor(R.color.red))
                .setIsSingleButton(true)
                .setIsAskAgain(false)
                .build()
                .shown();
    }

    @Override
    public void addRecipeRateSuccess() {
        // Rating success and shopping-cart success both show the same smile dialog.
        showSmileDialog();
    }

    /**
     * @Description 评分或加入购物车成功后显示，两秒后自动关闭
     */
    private void showSmileDialog() {
        // Each call builds a new dialog and overwrites smileDialog.
        smileDialog = new AlertDialog.Builder(this, R.style.SmileDialog).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_smile_dialog, null);
        smileDialog.setView(view);
        // ImmersionBar gives the dialog dark status-bar text and hides the navigation bar; the
        // dismiss listener releases that setup.
        ImmersionBar.with(this, smileDialog).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        smileDialog.show();
        smileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ImmersionBar.destroy(RecipeDetailActivity.this, smileDialog);
            }
        });
        // Message 161 reaches the handler after 2000 ms and dismisses the dialog.
        handler.sendEmptyMessageDelayed(161, 2000);
    }

    @Override
    public void addRecipeRateFailed(String error) {
        CommonUtils.showToast(RecipeDetailActivity.this, error);
    }

    @Override
    public void downloadRecipeSuccess() {
        // Passes the activity itself as the other two listeners; onClick only handles the
        // cooking-time view, so those clicks do nothing here.
        alertDialog = CommonUtils.showDialog(this, 0, getString(R.string.download_recipe_success), getString(R.string.ok), false, v -> {
            alertDialog.dismiss();
        }, this, this);
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void downloadRecipeFailed(String error) {
        alertDialog = CommonUtils.showDialog(this, 0, getString(R.string.download_recipe_failed), getString(R.string.ok), false, v -> {
            alertDialog.dismiss();
        }, this, this);
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void showCookingParamEditDialog(CookingParamEditDialog.IOperationListener listener, PresetStepEntity presetStepEntity) {
        // The dialog and its listener are set only on the first call; later calls refresh the data
        // and ignore the listener they pass.
        if (mCookingParamEditDialog == null) {
            mCookingParamEditDialog = new CookingParamEditDialog(RecipeDetailActivity.this, R.style.PresetParamEditDialog, presetStepEntity);
            mCookingParamEditDialog.setOperationListener(listener);
        } else {
            mCookingParamEditDialog.updateViewData(presetStepEntity);
        }
        mCookingParamEditDialog.show();
    }

    @Override
    public void showAddShoppingCarSuccess() {
        showSmileDialog();
    }

    @Override
    public void showAlreadyInShoppingCar() {
        CommonUtils.showToast(this, getString(R.string.already_in_shopping_cart));
    }

    @Override
    public void updateCookingRecipeTitle(String title) {
        mRecipeDetailTitle.setText(title);
    }

    @Override
    public void showBleNotConnected() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.ble_not_connected))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void showSpeedWarningDialog() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.speed_set_higher_than_6))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(true)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void showTempLimit1Dialog() {
        String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();
        // Shown only while the per-user flag is false; confirming with the don't-ask-again option
        // ticked sets the flag so the dialog stays away for that user.
        if (!SharedPreferencesUtil.getInstance().getCookingTempLimit1Flag(userId)) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.cooking_time_more_than_90_minutes))
                    .setMessageColor(getColor(R.color.black))
                    .setIsAskAgain(true)
                    .setIsSingleButton(true)
                    .setOnConfirmClickListener((view, isAskAgain) -> {
                        // isAskAgain carries the state of the dialog's ask-again option at confirm
                        // time.
                        if (isAskAgain) {
                            SharedPreferencesUtil.getInstance().setCookingTempLimit1Flag(userId, true);
                        }
                    })
                    .setWidth(600)
                    .build()
                    .shown();
        }
    }

    @Override
    public void showTempLimit2Dialog() {
        String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();
        // Same per-user suppression as showTempLimit1Dialog, keyed on its own flag.
        if (!SharedPreferencesUtil.getInstance().getCookingTempLimit2Flag(userId)) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.temp_set_speed_limited_to_4))
                    .setMessageColor(getColor(R.color.black))
                    .setIsAskAgain(true)
                    .setIsSingleButton(true)
                    .setOnConfirmClickListener((view, isAskAgain) -> {
                        if (isAskAgain) {
                            SharedPreferencesUtil.getInstance().setCookingTempLimit2Flag(userId, true);
                        }
                    })
                    .setWidth(600)
                    .build()
                    .shown();
        }
    }

    @Override
    public void showTempLimit3Dialog() {
        String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();
        // Same per-user suppression, with a third flag.
        if (!SharedPreferencesUtil.getInstance().getCookingTempLimit3Flag(userId)) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.temp_set_speed_limited_to_8))
                    .setMessageColor(getColor(R.color.black))
                    .setIsAskAgain(true)
                    .setIsSingleButton(true)
                    .setOnConfirmClickListener((view, isAskAgain) -> {
                        if (isAskAgain) {
                            SharedPreferencesUtil.getInstance().setCookingTempLimit3Flag(userId, true);
                        }
                    })
                    .setWidth(600)
                    .build()
                    .shown();
        }
    }

    @Override
    public void showSpeedLimitDialog() {
        String userId = ((Application) getApplicationContext()).getUserEntity().getUser_id();
        // Same per-user suppression, with the speed-limit flag.
        if (!SharedPreferencesUtil.getInstance().getCookingSpeedLimitFlag(userId)) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.reverse_speed_limited_to_4))
                    .setMessageColor(getColor(R.color.black))
                    .setIsAskAgain(true)
                    .setIsSingleButton(true)
                    .setOnConfirmClickListener((view, isAskAgain) -> {
                        if (isAskAgain) {
                            SharedPreferencesUtil.getInstance().setCookingSpeedLimitFlag(userId, true);
                        }
                    })
                    .setWidth(600)
                    .build()
                    .shown();
        }
    }

    @Override
    public void showLidOpenedDialog() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.lid_is_open))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void showOperationFailureDialog() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.operation_failure))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void showMachineInTroubleDialog() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.machine_in_trouble))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void showStateNotAllowDialog() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.state_not_allow))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void showMachineInOverheatingDialog() {
        //显示警告时，播放警告音
        playWarningSound();
        //处于NTC_TRIGGER_ACTION_STOP时，重置ntc为关闭状态
        if (SharedPreferencesUtil.getInstance().getUserNtcTriggerAction(SharedPreferencesUtil.getInstance().getLoginUserId()) == SC400CodeList.NTC_TRIGGER_ACTION_STOP) {
            // Level 0 is written for the logged-in user, and the label below shows level 0's
            // Celsius value to match.
            SharedPreferencesUtil.getInstance().setUserNtcTempSetting(0, SharedPreferencesUtil.getInstance().getLoginUserId());
            //更新设备界面
            mTvRecipeDetailCookingCenterThermometer.setText(String.format(getString(R.string.temperature_c), BleConstant.TEMP_LEVEL_TO_C[0]));
        }
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.machine_in_overheating))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void saveBleFwVersion(int ntcFwVerMaj, int ntcFwVerMin) {
        // Stores the two firmware version numbers as strings against the currently connected
        // Bluetooth device.
        CommonUtils.saveBleFwVersion((Application) getApplicationContext(), SC400BleManager.getInstance().getBleDevice(), String.valueOf(ntcFwVerMaj), String.valueOf(ntcFwVerMin));
    }

    @Override
    public void stopWarningSoundPlay() {
        stopPlayWarningSound();
    }

    /**
     * Keeps the latest machine status in the Application, where the thermometer tap checks its NTC
     * flag.
     */
    @Override
    public void updateBleMachineWorkStatus(BleMachineWorkStatus status) {
        ((Application) getApplicationContext()).setBleMachineWorkStatus(status);
    }

    @Override
    public void showNotOpenLidWarning() {
        UserEntity currentUser = ((Application) getApplicationContext()).getUserEntity();
        // Shows the level-0 temperature on the thermometer label without changing the stored
        // setting.
        mTvRecipeDetailCookingCenterThermometer.setText(String.format(getString(R.string.temperature_c), BleConstant.TEMP_LEVEL_TO_C[0]));
        // Suppressible per user like the temperature-limit dialogs; it is also given a 4000 ms
        // delay-dismiss time.
        if (!SharedPreferencesUtil.getInstance().getCookingOpenLidFlag(currentUser.getUser_id())) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.do_not_open_the_lid))
                    .setMessageColor(getColor(R.color.red))
                    .setIsAskAgain(true)
                    .setIsSingleButton(true)
                    .setWidth(600)
                    .setDelayDismissTime(4000)
                    .setOnConfirmClickListener((view, isAskAgain) -> {
                        Log.d(TAG, "Not open lid confirmed: " + isAskAgain);
                        if (isAskAgain) {
                            SharedPreferencesUtil.getInstance().setCookingOpenLidFlag(currentUser.getUser_id(), true);
                        }
                    })
                    .build()
                    .shown();
        }
    }

    @Override
    public void onBackPressed() {
        // While cooking, leaving needs confirmation: confirm toggles cooking off through the
        // presenter and then leaves, cancel stays on the screen.
        if (presenter.checkIfInCooking()) {
            SC400CommonDialog.Builder(this)
                    .setMessage(getString(R.string.recipe_is_in_cooking))
                    .setMessageColor(getColor(R.color.red))
                    .setIsAskAgain(false)
                    .setIsSingleButton(false)
                    .setOnConfirmClickListener((view, isAskAgain) -> {
                        // doStartOrStopCooking toggles, so it stops cooking here only because
                        // checkIfInCooking was true when the dialog opened.
                        presenter.doStartOrStopCooking();
                        super.onBackPressed();
                    })
                    .setOnCancelClickListener(view -> {

                    })
                    .setWidth(600)
                    .build()
                    .shown();
        } else {
            super.onBackPressed();
        }

    }

    private void playWarningSound() {
        if (soundPool == null) {
            // The Builder is used from Lollipop on and the older constructor below that; both
            // allow up to 10 streams at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
            }
            // Loading is asynchronous, so the first beep plays from the load-complete listener and
            // later beeps play straight away.
            soundId = soundPool.load(this, R.raw.beep2, 1);
            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                // Full volume on both channels, loop count 1 (played twice in all) at rate 2,
                // which is double speed.
                soundPool.play(soundId, 1, 1, 1, 1, 2);
            });
        } else {
            soundPool.play(soundId, 1, 1, 1, 1, 2);
        }
    }

    private void stopPlayWarningSound() {
        Log.d(TAG, "Stop play sound!");
        // Stops the stream whose id equals the stored soundId; nothing happens if no sound was
        // ever played.
        if (soundPool != null) {
            soundPool.stop(soundId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pool's native resources when the activity goes away.
        if (soundPool != null) {
            soundPool.release();
        }
    }

    private void showRecipeDownloadAgainDialog(String recipePath) {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.recipe_is_downloaded))
                .setMessageColor(getColor(R.color.red))
                .setIsAskAgain(false)
                .setIsSingleButton(false)
                .setOnConfirmClickListener((view, isAskAgain) -> {
                    // Confirming deletes the old download folder and, only if that works, opens
                    // the device picker to download again.
                    if (CommonUtils.deleteDir(recipePath)) {
                        showDeviceSNOption();
                    } else {
                        Log.d(TAG, "Delete downloaded recipe failed: " + recipePath);
                    }
                })
                .setOnCancelClickListener(view -> {

                })
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the temperature screen, sends the newly stored level to the presenter and
        // refreshes the label with its Celsius value.
        if (requestCode == 4116) {
            //同步温度设置
            presenter.setTemperature(SharedPreferencesUtil.getInstance().getUserNtcTempSetting(SharedPreferencesUtil.getInstance().getLoginUserId()));
            mTvRecipeDetailCookingCenterThermometer.setText(String.format(getString(R.string.temperature_c), BleConstant.TEMP_LEVEL_TO_C[SharedPreferencesUtil.getInstance().getUserNtcTempSetting(SharedPreferencesUtil.getInstance().getLoginUserId())]));
        }
    }

    public void showDeviceNotSuitableDialog() {
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.not_suitable_for_device))
                .setMessageColor(getColor(R.color.black))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .build()
                .shown();
    }

    /**
     * On press and drag the parent is told not to intercept touches, so the step description
     * scrolls instead of the page; lifting the finger hands control back.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event to the TextView, so its scrolling movement method still
        // runs.
        return false;
    }

    /**
     * Banner page holder: the base Holder calls initView to find the image, then updateUI with
     * each page's URL.
     */
    public class RecipeDetailImageHolderView extends Holder<String> {
        private ImageView mImageView;

        public RecipeDetailImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = itemView.findViewById(R.id.ivPost);
        }

        @Override
        public void updateUI(String data) {
            Log.e("updateUI", "mRecipeFile : " + data);
            mImageView.setVisibility(View.VISIBLE);
            // A null URL shows the default recipe image through fallback, and a failed load shows
            // the same image through error.
            Glide.with(RecipeDetailActivity.this)
                    .load(data)
                    .fallback(R.drawable.more_recipe_default)
                    .error(R.drawable.more_recipe_default)
                    .into(mImageView);
        }
    }

    /**
     * Receives clicks from the dialogs that were given the activity as a listener; only the
     * cooking-time view has a case, and its body is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recipeDetailCookingCenterTime:

                break;
        }
    }
}
