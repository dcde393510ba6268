/*
 * Lets the user edit a recipe passed in through the intent, or convert it into a new one when the
 * intent action is the convert action, and sends the result to the server through
 * EditRecipePresenter. initData fills the form from the serialized RecipeDetailEntity and asks the
 * presenter for units, groups, tags and the main image; the matching success callbacks then
 * resolve unit ids, the category label and the selected tags against that recipe. Ingredient and
 * step rows live in two lists that the adapters render and that the adapter listener callbacks
 * write back into, while pickers and child activities fill the other fields. On save the form is
 * validated and packed into one request body. After the server accepts it, the success callbacks
 * walk recipeImageUploadIndex through mRecipeImageFile, uploading one image per round trip, and
 * then open the recipe detail screen.
 */
package com.quadatec.smartme.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.RecipeIngredientAdapter;
import com.quadatec.smartme.adapter.RecipeStepAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.common.SoftHideKeyBoardUtil;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.LanguageEntity;
import com.quadatec.smartme.entity.MeasuringUnitEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IEditRecipeModel;
import com.quadatec.smartme.model.impl.EditRecipeImpl;
import com.quadatec.smartme.presenter.EditRecipePresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;
import com.quadatec.smartme.view.interfaceview.IEditRecipeView;
import com.quadatec.smartme.view.toolbar.BarView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Serves as the MVP view for EditRecipePresenter and as the listener for both row adapters, so
 * edits made inside recycler rows reach this class through the step and ingredient listener
 * callbacks and through onItemChildClick.
 */
public class EditRecipeActivity extends BaseActivity<IEditRecipeModel, IEditRecipeView, EditRecipePresenter>
        implements View.OnClickListener, IEditRecipeView, RecipeStepAdapter.IStepParamOptionListener, RecipeIngredientAdapter.IIngredientParamOptionListener, OnItemChildClickListener {

    private static final String TAG = "EditRecipeActivity";
    /**
     * The banner's pages are the strings in mRecipeImageString, and each page is drawn by
     * EditRecipeImageHolderView.
     */
    @BindView(R.id.cb_editRecipeBanner)
    ConvenientBanner<String> mCbEditRecipeBanner;
    /**
     * Must be checked before editRecipeSubmit sends anything; tapping the whole rl_editRecipe_1
     * row toggles it.
     */
    @BindView(R.id.checkbox_editRecipe_1)
    CheckBox mCheckBoxAcceptTerms;
    /**
     * Sent as "1" when checked and "0" otherwise.
     */
    @BindView(R.id.checkbox_editRecipe_4)
    CheckBox mCheckBoxQuickPublish;
    @BindView(R.id.cl_editRecipesAdvice)
    ConstraintLayout mClEditRecipeAdvice;
    @BindView(R.id.cl_editRecipesCalories)
    ConstraintLayout mClEditRecipeCalories;
    @BindView(R.id.cl_editRecipesCategory)
    ConstraintLayout mClEditRecipeCategory;
    @BindView(R.id.cl_editRecipesLanguage)
    ConstraintLayout mClEditRecipeLanguage;
    @BindView(R.id.cl_editRecipesPreparationTime)
    ConstraintLayout mClEditRecipePreparationTime;
    @BindView(R.id.cl_editRecipesServing)
    ConstraintLayout mClEditRecipeServing;
    /**
     * Shown only when the action is not the edit action; in that mode a save needs a serial
     * number.
     */
    @BindView(R.id.cl_editRecipesSn)
    ConstraintLayout mClEditRecipeSn;
    @BindView(R.id.cl_editRecipesTools)
    ConstraintLayout mClEditRecipeTools;
    @BindView(R.id.edt_editRecipeName)
    EditText mEdtEditRecipeName;
    @BindView(R.id.img_editRecipeAddIngredient)
    ImageView mImgEditRecipeAddIngredient;
    @BindView(R.id.img_editRecipeAddStep)
    ImageView mImgEditRecipeAddStep;
    /**
     * Its checked state is sent as "1" or "0" for showing the user name.
     */
    @BindView(R.id.radioBtn_editRecipe_2)
    RadioButton mRadioBtnShowUserName;
    @BindView(R.id.radioBtn_editRecipe_3)
    RadioButton mRadioBtnHideUserName;
    @BindView(R.id.sl_editRecipeBg)
    ScrollView mSlEditRecipeBg;
    @BindView(R.id.srv_editIngredient)
    SwipeRecyclerView mSrvEditIngredient;
    @BindView(R.id.srv_editStep)
    SwipeRecyclerView mSrvEditStep;
    @BindView(R.id.tv_editRecipeAdvice)
    TextView mTvEditRecipeAdvice;
    @BindView(R.id.tv_editRecipeCalories)
    TextView mTvEditRecipeCalories;
    @BindView(R.id.tv_editRecipeCategory)
    TextView mTvEditRecipeCategory;
    @BindView(R.id.tv_editRecipeLanguage)
    TextView mTvEditRecipeLanguage;
    @BindView(R.id.tv_editRecipeServing)
    TextView mTvEditRecipeServing;
    /**
     * Its text is the serial number sent with the request. In edit mode the row is hidden and the
     * text stays empty, so an empty serial goes into the body.
     */
    @BindView(R.id.tv_editRecipeSn)
    TextView mTvEditRecipeSn;
    /**
     * Serves both as the display and as the value sent for the preparation time, so it must not be
     * empty on save.
     */
    @BindView(R.id.tv_editRecipePreparationTime)
    TextView mTvEditRecipeTime;
    @BindView(R.id.tv_editRecipeTools)
    TextView mTvEditRecipeTools;
    @BindView(R.id.tv_editRecipe_1_1)
    TextView mTvAcceptTerms;
    @BindView(R.id.rl_editRecipe_1)
    RelativeLayout mRlAcceptTerms;
    @BindView(R.id.barView_editRecipe)
    BarView mBarViewEditRecipe;
    @BindView(R.id.btnView_editRecipe)
    ButtonView mBtnEditRecipe;
    /**
     * Category id sent on save. It starts as the recipe's group and is replaced by a category
     * picked in QueryResultActivity. An empty value blocks the save.
     */
    private String groupId = "";
    /**
     * Set by initLanguage from the recipe's available languages. It stays empty, and blocks the
     * save, when the recipe lists none.
     */
    private String languageId = "";
    /**
     * Measuring units from the server, in the same order the unit picker shows them, so a picker
     * index maps straight to an entry here. The list is empty until getUnitSuccess runs.
     */
    private List<MeasuringUnitEntity> mUnitList;
    /**
     * Replaced by getTagsSuccess or by the tag screen's result, and sent with the request.
     */
    private List<TagEntity> selectedTags = new ArrayList<>();
    /**
     * Filled by initRecipeTools from the recipe, replaced by the tools screen's result, and sent
     * with the request.
     */
    private List<ToolEntity> selectedTools = new ArrayList<>();
    /**
     * The recipe being worked on. getRecipeDetailSuccess replaces it with fresher data, and
     * convertRecipeSuccess replaces it with the new recipe, whose id the later image uploads then
     * use.
     */
    private RecipeDetailEntity mRecipeEntity;
    // Recipe create ingredient
    private List<RecipeDetailEntity.IngredientsBean> mEditRecipeIngredientList;
    //Ingredient Adapter
    private RecipeIngredientAdapter mRecipeIngredientAdapter;
    // Recipe create steps data
    private List<RecipeDetailEntity.RecipeStepsBean> mEditRecipeStepList;
    //Steps Adapter
    private RecipeStepAdapter mRecipeStepAdapter;
    // Recipe create images data
    private List<File> mRecipeImageFile;
    /**
     * Holds the file of the last cropped image. If a later crop URI cannot be parsed, the catch
     * leaves this value as it was, and that older file is what gets appended.
     */
    public File file;
    /**
     * Banner sources, either image URLs or URI strings. The list always ends with the "default"
     * placeholder, whose page opens the gallery.
     */
    private List<String> mRecipeImageString;
    /**
     * Position in mRecipeImageFile of the image currently being uploaded; -1 means no upload has
     * started yet.
     */
    private int recipeImageUploadIndex = -1;
    /**
     * Defaults to the edit action when the intent carries none. The convert action switches the
     * title, the serial row and which presenter call the submit makes.
     */
    private String intentAction = "com.redbee.sc400.action.ACTION_RECIPE_EDIT";
    private AlertDialog alertDialog;
    /**
     * Output URI from the last crop request. The crop result falls back to it when no data comes
     * back, and the file to upload is read from it.
     */
    private Uri cutImageUri = null;
    private String mCountry;
    /**
     * False while the next editRecipeSuccess should fetch the recipe detail. Once that fetch is
     * issued it becomes true, and from then on editRecipeSuccess drives the image uploads.
     */
    private boolean isRecipeDetai = false;
    /**
     * Chooses the title and the serial row from the intent action. Any action other than the edit
     * action, not only convert, gets the convert title and a visible serial row.
     */
    @Override
    protected void initView() {
        if (getIntent().getAction() != null){
            intentAction = getIntent().getAction();
        }
        mBtnEditRecipe.setCenterImg(R.drawable.save_black);
        if (intentAction.equals("com.redbee.sc400.action.ACTION_RECIPE_EDIT")){
            mBarViewEditRecipe.setCenterText(R.string.edit_recipe);
            mClEditRecipeSn.setVisibility(View.GONE);
        }else{
            mBarViewEditRecipe.setCenterText(R.string.convert_recipe_title);
            mClEditRecipeSn.setVisibility(View.VISIBLE);
            // Fills in the serial only when the user has exactly one device.
            initSerialNumber();
        }
        mBarViewEditRecipe.setBarState(BarView.BarViewState.BackState);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    /**
     * Fills the form from the recipe extra, which must be present because the log line calls
     * toString on it. Units, groups and tags are requested asynchronously, and their callbacks
     * finish matching ids and labels. The main image download is started last; its file is
     * appended to mRecipeImageFile whenever getRecipeImageSuccess fires.
     */
    @Override
    protected void initData() {
        mRecipeEntity = (RecipeDetailEntity) getIntent().getSerializableExtra("intent.extra.recipe.detail");
        mCountry = getIntent().getStringExtra("intent.extra.recipe.country");
        Log.d(TAG, "Country： " + mCountry + " RecipeDetailEntity: " + mRecipeEntity.toString());
        // Reads the action again, with the same edit default that initView uses.
        if (getIntent().getAction() != null){
            intentAction = getIntent().getAction();
        }
        mUnitList = new ArrayList<>();
        // Name, servings and preparation time are shown as the recipe's text. Servings and time
        // are later sent back as this same text.
        mEdtEditRecipeName.setText(mRecipeEntity.getLabel());
        mTvEditRecipeServing.setText(mRecipeEntity.getServings());
        mTvEditRecipeTime.setText(mRecipeEntity.getOther_preparation_time());
        // The three requests are not ordered; each success callback touches only its own fields.
        presenter.getUnit(this);
        presenter.getGroups(this);
        presenter.getTag(this);
        mTvEditRecipeAdvice.setText(mRecipeEntity.getDescr());

        // Seeds the category id, so an unchanged category passes the save check without a visit to
        // the category screen.
        groupId = mRecipeEntity.getQuadatec_recipe_group_id();
        initLanguage();
        initRecipeTools();
        initRecipeImage();
        initIngredient();
        initStep();
        presenter.downloadRecipeImage(this, mRecipeEntity.getImage());
    }

    /**
     * 获取序列号列表
     */
    private void initSerialNumber() {
        Application myApplication = (Application) getApplicationContext();
        List<UserSerials> userSerials = myApplication.getUserSerialNumbers();
        // With several serials the field stays empty until the user picks one through the serial
        // row.
        if (userSerials != null && userSerials.size() == 1) {
            mTvEditRecipeSn.setText(userSerials.get(0).getSerial());
        }
    }

    // 获取默认语言
    private void initLanguage() {
        // The built-in table maps ISO codes to server language ids. Each table entry is compared
        // with every code the recipe lists, and the last match in table order wins. Example:
        // available languages [en, fr] end with French (120), because fr comes after en in the
        // table.
        Gson gson = new Gson();
        List<LanguageEntity> languageList = null;
        String languageData = "[{\"language_id\":\"132\", \"iso2\":\"de\", \"label\":\"German\"},{\"language_id\":\"105\", \"iso2\":\"en\", \"label\":\"English\"},{\"language_id\":\"97\", \"iso2\":\"nl\", \"label\":\"Dutch\"},{\"language_id\":\"120\", \"iso2\":\"fr\", \"label\":\"French\"},{\"language_id\":\"141\", \"iso2\":\"el\", \"label\":\"Greek\"},{\"language_id\":\"148\", \"iso2\":\"he\", \"label\":\"Hebrew\"},{\"language_id\":\"173\", \"iso2\":\"it\", \"label\":\"Italiano\"},{\"language_id\":\"267\", \"iso2\":\"no\", \"label\":\"Norwegian\"},{\"language_id\":\"294\", \"iso2\":\"pt\", \"label\":\"Portugu\u00eas\"},{\"language_id\":\"306\", \"iso2\":\"ru\", \"label\":\"Russian\"},{\"language_id\":\"340\", \"iso2\":\"es\", \"label\":\"Espa\u00f1ol\"},{\"language_id\":\"371\", \"iso2\":\"tr\", \"label\":\"T\u00fcrk\u00e7e\"}]";
        // With no available languages nothing is set here, so languageId stays empty and
        // editRecipeSubmit stops with the select-language message.
        if (mRecipeEntity.getAvailable_languages() != null &&
                mRecipeEntity.getAvailable_languages().size() > 0) {
            languageList = gson.fromJson(languageData,
                    new TypeToken<List<LanguageEntity>>() {
                    }.getType());
            for (LanguageEntity languageEntity : languageList) {
                for (String lang : mRecipeEntity.getAvailable_languages()) {
                    if (languageEntity.getIso2().equals(lang)) {
                        languageId = languageEntity.getLanguage_id();
                        mTvEditRecipeLanguage.setText(languageEntity.getLabel());
                    }
                }
            }
            // No listed code matched: falls back to the table's second entry, English (105).
            if (TextUtils.isEmpty(languageId)) {
                languageId = languageList.get(1).getLanguage_id();
                mTvEditRecipeLanguage.setText(languageList.get(1).getLabel());
            }
        }
    }

    // 获取默认机器
    private void initRecipeTools() {
        // A toString of "[]" is taken to mean no tools. Otherwise the value is round-tripped
        // through Gson into a map of ToolEntity, and only the map's values become selectedTools.
        // Their labels are joined with commas, so tools labelled A and B show as "A,B".
        String tools = mRecipeEntity.getTools().toString();
        if (!tools.equals("[]")) {
            Gson gson = new Gson();
            String toolList = gson.toJson(mRecipeEntity.getTools());
            Map<String, ToolEntity> map = gson.fromJson(toolList, new TypeToken<Map<String, ToolEntity>>() {
            }.getType());
            selectedTools = new ArrayList<>(map.values());
            final StringBuilder str = new StringBuilder();
            for (ToolEntity tool : selectedTools) {
                if (str.length() > 0) str.append(",");
                str.append(tool.getLabel());
            }
            mTvEditRecipeTools.setText(str.toString());
        }
    }

    /**
     * Shows thumbnails when the recipe has an images list, and otherwise the single main image
     * URL. The "default" tile is appended last in both cases, so the banner always has at least
     * one page and its last page opens the picker. mRecipeImageFile starts empty and receives the
     * downloaded main image and each cropped pick.
     */
    private void initRecipeImage() {
        mRecipeImageString = new ArrayList<>();
        mRecipeImageFile = new ArrayList<>();
        if (mRecipeEntity.getImages() != null) {
            for (RecipeDetailEntity.ImagesBean recipeImage : mRecipeEntity.getImages()) {
                mRecipeImageString.add(recipeImage.getImage_thumb());
            }
        }else{
            mRecipeImageString.add(mRecipeEntity.getImage());
        }

        mRecipeImageString.add("default");
        setImage();
    }

    /**
     * Rebuilds the banner from mRecipeImageString, and runs again after each picked image so the
     * new page appears. Only a click on the last page opens the gallery. Example: two thumbnails
     * plus "default" give size 3, so position 2 calls selectPic.
     */
    private void setImage() {
        mCbEditRecipeBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                return new EditRecipeImageHolderView(view);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_banner_item;
            }
        }, mRecipeImageString)
                .setPageIndicator(new int[]{R.drawable.banner_point_unselect, R.drawable.banner_point_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
                .setCanLoop(true)
                .setOnItemClickListener(position -> {
                    Log.d(TAG, "position : " + position);
                    if (position == mRecipeImageString.size() - 1) {
                        selectPic();
                    }
                });
    }

    /**
     * The picked image comes back under request code 0x1007 and is handed to the crop step in
     * onActivityResult.
     */
    private void selectPic() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 0x1007);
    }

    /**
     * Each row that needs another screen starts it with its own request code, which
     * onActivityResult uses to decide which field the result fills.
     */
    @OnClick({R.id.cl_editRecipesTools, R.id.cl_editRecipesAdvice, R.id.cl_editRecipesCategory,
            R.id.cl_editRecipesLanguage, R.id.cl_editRecipesPreparationTime, R.id.cl_editRecipesSn,
            R.id.cl_editRecipesServing})
    void recipeOnClick(View view) {
        switch (view.getId()) {
            case R.id.cl_editRecipesTools:
                Intent toolsIntent = new Intent(this, CreateRecipeOtherActivity.class);
                toolsIntent.setAction("com.redbee.sc400.action.ACTION_RECIPE_TOOL_EDIT");
                this.startActivityForResult(toolsIntent, 0x1003);
                break;
            case R.id.cl_editRecipesAdvice:
                Intent adviceIntent = new Intent(this, CreateRecipeOtherActivity.class);
                adviceIntent.setAction("com.redbee.sc400.action.ACTION_RECIPE_TAG_EDIT");
                this.startActivityForResult(adviceIntent, 0x1004);
                break;
            case R.id.cl_editRecipesCategory:
                Intent categoryIntent = new Intent(this, QueryResultActivity.class);
                categoryIntent.setAction("com.redbee.sc400.action.ACTION_RECIPE_CATEGORY_EDIT");
                this.startActivityForResult(categoryIntent, 0x1005);
                break;
            case R.id.cl_editRecipesServing:
                showServingsOption();
                break;
            // With one serial it is set directly, and with several a picker is shown. With none,
            // nothing changes.
            case R.id.cl_editRecipesSn:
                Application myApplication = (Application) getApplicationContext();
                List<UserSerials> userSerialNumbers = myApplication.getUserSerialNumbers();
                if (userSerialNumbers != null && userSerialNumbers.size() > 0) {
                    if (userSerialNumbers.size() == 1) {
                        mTvEditRecipeSn.setText(userSerialNumbers.get(0).getSerial());
                    } else {
                        showDeviceSNOption();
                    }
                }
                break;
            case R.id.cl_editRecipesPreparationTime:
                showTimeOption();
                break;

        }
    }

    /**
     * The picker's rows come from snList, so the selected index options1 maps into that same list.
     */
    public void showDeviceSNOption() {
        CommonUtils.hideKeyboard(this, mSlEditRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        Application myApplication = (Application) getApplicationContext();
        List<UserSerials> userSerialNumbers = myApplication.getUserSerialNumbers();
        if (userSerialNumbers != null && userSerialNumbers.size() != 0) {
            List<String> snList = CommonUtils.getSnFromUserSerialsList(userSerialNumbers);
            OptionsPickerView optionsPickerView = new OptionsPickerBuilder(EditRecipeActivity.this, (options1, options2, options3, v) -> {
                mTvEditRecipeSn.setText(snList.get(options1));
            }).build();
            optionsPickerView.setPicker(snList);
            optionsPickerView.show();
        }
    }

    /**
     * Rows are edited directly inside mEditRecipeIngredientList, which is the list the adapter
     * shows and the submit sends. A recipe without an ingredient list starts with one empty row to
     * type into. Swiping a row deletes it, and taps on the unit cell go to onItemChildClick. The
     * calories total is computed once here and afterwards by recountTotalCalorie.
     */
    private void initIngredient() {
        mEditRecipeIngredientList = new ArrayList<>();
        RecipeDetailEntity.IngredientsBean ingredient;

        // Prepare Ingredient original data
        if (mRecipeEntity.getIngredients() != null) {
            // The list itself is new, but its beans are the recipe's own objects, so edits also
            // change the beans held by mRecipeEntity.
            mEditRecipeIngredientList.addAll(mRecipeEntity.getIngredients());
        }else {
            ingredient = new RecipeDetailEntity.IngredientsBean();
            mEditRecipeIngredientList.add(ingredient);
        }

        mSrvEditIngredient.setLayoutManager(new LinearLayoutManager(this));
        mSrvEditIngredient.setSwipeMenuCreator(swipeMenuCreator);
        mSrvEditIngredient.setOnItemMenuClickListener(mIngredientMenuClickListener);
        mRecipeIngredientAdapter = new RecipeIngredientAdapter(R.layout.layout_create_recipe_ingredients_item, mEditRecipeIngredientList, this, this);
        mRecipeIngredientAdapter.addChildClickViewIds(R.id.cl_unitItem);
        mRecipeIngredientAdapter.setOnItemChildClickListener(this);
        mSrvEditIngredient.setAdapter(mRecipeIngredientAdapter);
        mTvEditRecipeCalories.setText(String.valueOf(CommonUtils.getCaloriesFromRecipeIngredients(mEditRecipeIngredientList)));
    }

    /**
     * Existing steps are marked as selected, so clicking them does not reopen the step-type
     * picker; only rows whose flag is false get that picker. A recipe without steps starts with
     * one empty row.
     */
    private void initStep() {
        mEditRecipeStepList = new ArrayList<>();
        RecipeDetailEntity.RecipeStepsBean step;

        // Prepare step original data
        if (mRecipeEntity.getRecipe_steps() != null) {
            mEditRecipeStepList.addAll(mRecipeEntity.getRecipe_steps());
            if (mEditRecipeStepList.size() > 0){
                for (RecipeDetailEntity.RecipeStepsBean recipeStepsBean : mEditRecipeStepList){
                    recipeStepsBean.setSelectModel(true);
                }
            }
        }else{
            step = new RecipeDetailEntity.RecipeStepsBean();
            mEditRecipeStepList.add(step);
        }
        mSrvEditStep.setLayoutManager(new LinearLayoutManager(this));
        mSrvEditStep.setSwipeMenuCreator(swipeMenuCreator);
        mSrvEditStep.setOnItemMenuClickListener(mStepMenuClickListener);
        mRecipeStepAdapter = new RecipeStepAdapter(R.layout.layout_create_recipe_step_item, mEditRecipeStepList, this, this);
        // Taps on these three cells of a machine step go to onItemChildClick, and a tap on the row
        // itself goes to mStepItemClickListener.
        mRecipeStepAdapter.addChildClickViewIds(R.id.tv_machStepTemperature, R.id.tv_machStepSpeed, R.id.tv_machStepTime);
        mRecipeStepAdapter.setOnItemChildClickListener(this);
        mRecipeStepAdapter.setOnItemClickListener(mStepItemClickListener);
        mSrvEditStep.setAdapter(mRecipeStepAdapter);
    }

    /**
     * Appends an empty row. The adapter refresh is posted to the message queue rather than run
     * directly.
     */
    @OnClick({R.id.img_editRecipeAddIngredient})
    void addIngredient() {
        RecipeDetailEntity.IngredientsBean ingredient = new RecipeDetailEntity.IngredientsBean();
        mEditRecipeIngredientList.add(ingredient);
        notifyIngredientDataInUIMessageQueue();
    }

    @OnClick({R.id.img_editRecipeAddStep})
    void addStep() {
        RecipeDetailEntity.RecipeStepsBean step = new RecipeDetailEntity.RecipeStepsBean();
        mEditRecipeStepList.add(step);
        notifyStepDataInUIMessageQueue();
    }

    /**
     * Option 0 makes the row a machine step and option 1 makes it a preparation step. In both
     * cases the row is marked selected so the picker is not offered again. The change is made on a
     * copy, then copied back with clear and addAll, so mEditRecipeStepList stays the same list
     * object that was given to the adapter.
     */
    public void showStepOption(final int position) {
        CommonUtils.hideKeyboard(this, mSlEditRecipeBg,
                BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        List<RecipeDetailEntity.RecipeStepsBean> stepsBeanList = new ArrayList<>(mEditRecipeStepList);
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(EditRecipeActivity.this, (options1, option2, options3, v) -> {
            if (options1 == 0) {
                stepsBeanList.get(position).setSelectModel(true);
                stepsBeanList.get(position).setIs_machine_step(true);
                mEditRecipeStepList.clear();
                mEditRecipeStepList.addAll(stepsBeanList);
                notifyStepDataInUIMessageQueue();
            } else {
                stepsBeanList.get(position).setSelectModel(true);
                stepsBeanList.get(position).setIs_machine_step(false);
                mEditRecipeStepList.clear();
                mEditRecipeStepList.addAll(stepsBeanList);
                notifyStepDataInUIMessageQueue();
            }
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        optionsPickerView.setPicker(Arrays.asList(getString(R.string.machine_step), getString(R.string.preparation_step)));
        optionsPickerView.show();
    }

    /**
     * The picker's rows are the labels of mUnitList in order, so options1 indexes mUnitList
     * directly, and both the label and the id are written to the ingredient. Before getUnitSuccess
     * runs, the list is empty and the picker has no rows.
     */
    public void showUnitOption(final int position) {
        CommonUtils.hideKeyboard(this, mSlEditRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(EditRecipeActivity.this, (options1, option2, options3, v) -> {
            mEditRecipeIngredientList.get(position).setQuadatec_measuring_unit(mUnitList.get(options1).getLabel());
            mEditRecipeIngredientList.get(position).setQuadatec_measuring_unit_id(mUnitList.get(options1).getQuadatec_measuring_unit_id());
            mRecipeIngredientAdapter.notifyItemChanged(position);
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        optionsPickerView.setPicker(mUnitList.stream().map(MeasuringUnitEntity::getLabel).collect(Collectors.toList()));
        optionsPickerView.show();
    }

    /**
     * Copies the field's text into the bean at position when focus changes.
     * onIngredientEditTextChanged makes the same writes on every keystroke, so the bean follows
     * the field either way.
     */
    @Override
    public void onIngredientEditFocusChanged(View view, int position) {
        switch (view.getId()) {
            case R.id.edt_quantityItem:
                mEditRecipeIngredientList.get(position).setAmount(((EditText) view).getText().toString());
                break;
            case R.id.edt_ingredientItem:
                mEditRecipeIngredientList.get(position).setQuadatec_ingredient(((EditText) view).getText().toString());
                Log.d(TAG, "Ingredient: " + ((EditText) view).getText().toString());
                break;
            // A calories change also refreshes the total shown for the recipe.
            case R.id.edt_caloriesItem:
                mEditRecipeIngredientList.get(position).setCalories(((EditText) view).getText().toString());
                recountTotalCalorie();
                break;
        }
    }

    @Override
    public void onIngredientEditTextChanged(View view, int position) {
        switch (view.getId()) {
            case R.id.edt_quantityItem:
                mEditRecipeIngredientList.get(position).setAmount(((EditText) view).getText().toString());
                break;
            case R.id.edt_ingredientItem:
                mEditRecipeIngredientList.get(position).setQuadatec_ingredient(((EditText) view).getText().toString());
                Log.d(TAG, "Ingredient: " + ((EditText) view).getText().toString());
                break;
            case R.id.edt_caloriesItem:
                mEditRecipeIngredientList.get(position).setCalories(((EditText) view).getText().toString());
                recountTotalCalorie();
                break;
        }
    }

    /**
     * Adds up the calories of every row, counting empty values as zero; each non-empty value must
     * parse as an int. Example: "120", "" and "80" give 200.
     */
    private void recountTotalCalorie() {
        int total = 0;
        for (RecipeDetailEntity.IngredientsBean ingredientsBean : mEditRecipeIngredientList) {
            if (!TextUtils.isEmpty(ingredientsBean.getCalories())) {
                total = total + Integer.parseInt(ingredientsBean.getCalories());
            }
        }
        mTvEditRecipeCalories.setText(String.valueOf(total));
    }

    /**
     * Always leaves at least one row: when only one row is left, the swipe just closes the menu.
     * notifyItemRemoved animates the row out, and the posted full refresh then rebinds the
     * remaining rows, whose positions have moved.
     */
    OnItemMenuClickListener mIngredientMenuClickListener = (menuBridge, menuPosition) -> {
        menuBridge.closeMenu();
        if (mEditRecipeIngredientList.size() > 1) {
            mEditRecipeIngredientList.remove(menuPosition);
            Log.e("mCreateRecipeIngredient", "position : " + menuPosition);
            mRecipeIngredientAdapter.notifyItemRemoved(menuPosition);
            notifyIngredientDataInUIMessageQueue();
        }
    };

    /**
     * Same rule for steps: the last remaining step cannot be deleted, and the remaining rows are
     * rebound after the removal.
     */
    OnItemMenuClickListener mStepMenuClickListener = (menuBridge, menuPosition) -> {
        menuBridge.closeMenu();
        if (mEditRecipeStepList.size() > 1) {
            mEditRecipeStepList.remove(menuPosition);
            Log.e("mStepMenuClickListener", "menuPosition : " + menuPosition);
            mRecipeStepAdapter.notifyItemRemoved(menuPosition);
            notifyStepDataInUIMessageQueue();
        }
    };

    /**
     * The picker's rows are RECIPE_SERVING_NUMBERS, so options1 indexes that array directly.
     */
    public void showServingsOption() {
        CommonUtils.hideKeyboard(this, mSlEditRecipeBg,
                BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        //条件选择器
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(EditRecipeActivity.this, (options1, option2, options3, v) -> {
            mTvEditRecipeServing.setText(SC400CodeList.RECIPE_SERVING_NUMBERS[options1]);
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        optionsPickerView.setPicker(Arrays.asList(SC400CodeList.RECIPE_SERVING_NUMBERS));
        optionsPickerView.show();
    }

    /**
     * After storing the chosen temperature, two limits apply. Any temperature above 0 caps a
     * higher speed at RECIPE_SPEED_LEVELS[4]. A step time over 90 minutes (5400 s) replaces the
     * temperature with RECIPE_TEMPERATURES[8]. Example: a time of 01:40:00 is 6000 s, so whatever
     * was picked becomes entry 8.
     */
    public void showTemperatureOption(final int position) {
        CommonUtils.hideKeyboard(this, mSlEditRecipeBg,
                BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        //条件选择器
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(EditRecipeActivity.this, (options1, option2, options3, v) -> {
            mEditRecipeStepList.get(position).setTemperature((String.valueOf(SC400CodeList.RECIPE_TEMPERATURES[options1])));
            if (Integer.parseInt(SC400CodeList.RECIPE_TEMPERATURES[options1]) > 0 && mEditRecipeStepList.get(position).getSpeed() != null &&
                    Integer.parseInt(mEditRecipeStepList.get(position).getSpeed()) > Integer.parseInt(SC400CodeList.RECIPE_SPEED_LEVELS[4])) {
                mEditRecipeStepList.get(position).setSpeed(SC400CodeList.RECIPE_SPEED_LEVELS[4]);
            }
            if (mEditRecipeStepList.get(position).getTime_raw() != null &&
                    CommonUtils.getTimeFromRecipeStepTimeRaw(mEditRecipeStepList.get(position).getTime_raw()) > 90 * 60) {
                mEditRecipeStepList.get(position).setTemperature(SC400CodeList.RECIPE_TEMPERATURES[8]);
            }
            mRecipeStepAdapter.notifyItemChanged(position);
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        optionsPickerView.setPicker(Arrays.asList(SC400CodeList.RECIPE_TEMPERATURES));
        optionsPickerView.show();
    }

    /**
     * Reads the temperature when the picker opens. Above 0, the picker offers only speed levels 0
     * to 4, which matches the cap in showTemperatureOption; otherwise it offers every level.
     * Either way options1 indexes RECIPE_SPEED_LEVELS from its start.
     */
    public void showSpeedOption(final int position) {
        CommonUtils.hideKeyboard(this, mSlEditRecipeBg,
                BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        String temperature = mEditRecipeStepList.get(position).getTemperature();
        //条件选择器
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(EditRecipeActivity.this, (options1, option2, options3, v) -> {
            if (temperature != null && Integer.parseInt(temperature) > 0) {
                mEditRecipeStepList.get(position).setSpeed(String.valueOf(SC400CodeList.RECIPE_SPEED_LEVELS[options1]));
            } else {
                mEditRecipeStepList.get(position).setSpeed(String.valueOf(SC400CodeList.RECIPE_SPEED_LEVELS[options1]));
            }
            mRecipeStepAdapter.notifyItemChanged(position);
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        if (temperature != null && Integer.parseInt(temperature) > 0) {
            optionsPickerView.setPicker(Arrays.asList(Arrays.copyOfRange(SC400CodeList.RECIPE_SPEED_LEVELS, 0, 5)));
        } else {
            optionsPickerView.setPicker(Arrays.asList(SC400CodeList.RECIPE_SPEED_LEVELS));
        }
        optionsPickerView.show();
    }

    /**
     * Shows only hours, minutes and seconds, and clamps the picked time. Over 90 minutes becomes
     * 1:30:00 when the step temperature is above 80; otherwise anything over 240 minutes becomes
     * 4:00:00. Example: 2:00:00 at 100 gives 1:30:00, and 5:00:00 at 0 gives 4:00:00.
     */
    public void showTimeOption(final int position) {
        String temperature = mEditRecipeStepList.get(position).getTemperature();
        CommonUtils.hideKeyboard(this, mSlEditRecipeBg,
                BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());

        Calendar startDate = Calendar.getInstance();
        //设置起始时间
        startDate.set(1990, 1, 0, 0, 0, 0);
        TimePickerView pvTimeSelect = new TimePickerBuilder(this, (date, v) -> {
            int seconds = date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
            if (temperature != null && Integer.parseInt(temperature) > 80 && seconds > 90 * 60) {
                date.setHours(1);
                date.setMinutes(30);
                date.setSeconds(0);
            } else if (seconds > 240 * 60) {
                date.setHours(4);
                date.setMinutes(0);
                date.setSeconds(0);
            }
            // Stored as the step's raw time text; showTemperatureOption converts it back to
            // seconds for its 90-minute check.
            mEditRecipeStepList.get(position).setTime_raw(CommonUtils.dateToString(date));
            mRecipeStepAdapter.notifyItemChanged(position);
        })
                .setDate(startDate)
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel(" ", " ", " ", "hour", " min", " sec")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        pvTimeSelect.show();
    }

    /**
     * The same picker, used for the recipe's preparation time and without any clamping. The text
     * it sets is exactly what editRecipeSubmit sends.
     */
    public void showTimeOption() {
        CommonUtils.hideKeyboard(this, mSlEditRecipeBg,
                BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());

        Calendar startDate = Calendar.getInstance();
        //设置起始时间
        startDate.set(1990, 1, 0, 0, 0, 0);
        TimePickerView pvTimeSelect = new TimePickerBuilder(this, (date, v) -> {
            mTvEditRecipeTime.setText(CommonUtils.dateToString(date));
        })
                .setDate(startDate)
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel(" ", " ", " ", "hour", " min", " sec")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        pvTimeSelect.show();
    }

    /**
     * Routes results by the request codes used in recipeOnClick and selectPic. For the tools, tags
     * and category codes, a null data intent leaves the field as it was. resultCode is checked
     * only for the crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        switch (requestCode) {
            case 0x1003:
                if (dataIntent != null) {
                    // The tools screen returns the whole selection, which replaces the previous
                    // one along with the displayed names.
                    selectedTools = (List<ToolEntity>) dataIntent.getSerializableExtra("intent.extra.recipe.tools");
                    mTvEditRecipeTools.setText(CommonUtils.getRecipeToolNames(selectedTools));
                }
                break;
            case 0x1004:
                if (dataIntent != null) {
                    selectedTags = (List<TagEntity>) dataIntent.getSerializableExtra("intent.extra.recipe.tags");
                    // The advice text changes only when the tag screen sends one back.
                    if (dataIntent.getStringExtra("intent.extra.recipe.advice") != null) {
                        mTvEditRecipeAdvice.setText(dataIntent.getStringExtra("intent.extra.recipe.advice"));
                    }
                }
                break;
            case 0x1005:
                if (dataIntent != null) {
                    GroupEntity group = (GroupEntity) dataIntent.getSerializableExtra("intent.extra.recipe.category");
                    if (group != null) {
                        mTvEditRecipeCategory.setText(group.getLabel());
                        // Updates groupId together with the label, so the save uses the category
                        // that was just picked.
                        groupId = group.getQuadatec_recipe_group_id();
                    }
                }
                break;
            case 0x1007:
                if (dataIntent != null) {
                    // Keeps the URI returned by cropImageBySystem for use when the 0x1008 result
                    // arrives.
                    cutImageUri = CommonUtils.cropImageBySystem(dataIntent.getData(), this);
                }
                break;
            // Result of the crop. Some croppers return no data intent, so the URI that
            // cropImageBySystem produced in the 0x1007 case is used instead. A cancelled crop adds
            // nothing.
            case 0x1008:
                if (resultCode != RESULT_OK) {
                    break;
                }
                Uri uri;
                if (dataIntent != null && dataIntent.getData() != null) {
                    uri = dataIntent.getData();
                } else {
                    uri = cutImageUri;
                }
                // 通知图库更新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(scannerIntent);
                // Inserts the new page just before the last element so "default" stays last.
                // Example: [url, default] becomes [url, uri, default].
                mRecipeImageString.add(mRecipeImageString.size() - 1, uri.toString());
                try {
                    // The file is read from the "file:" output URI passed to the crop; File
                    // throws for a "content:" URI that the crop may answer with.
                    URI fileUri = new URI(cutImageUri.toString());
                    file = new File(fileUri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // mRecipeImageFile grows separately from the banner list, which also holds the
                // server thumbnails and the placeholder, so the two lists' indexes do not line up.
                mRecipeImageFile.add(file);
                setImage();
                break;
        }
    }

    /**
     * Finishes the screen straight away, without the confirmation dialog that barOnClick shows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_leftImage:
                BaseAppManager.getInstance().finishActivity();
                break;
        }
    }

    /**
     * Gives every row in both lists one red delete item on its right side. A click on it goes to
     * that list's OnItemMenuClickListener.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        SwipeMenuItem deleteItem = new SwipeMenuItem(EditRecipeActivity.this)
                .setText(getString(R.string.delete))
                .setBackgroundColor(ContextCompat.getColor(EditRecipeActivity.this, R.color.red))
                .setTextColor(ContextCompat.getColor(EditRecipeActivity.this, R.color.white))
                .setWidth(150)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    /**
     * Lets a tap anywhere on the terms row toggle the checkbox.
     */
    @OnClick({R.id.rl_editRecipe_1})
    public void onReadAgreeItemClicked() {
        if (mCheckBoxAcceptTerms.isChecked()) {
            mCheckBoxAcceptTerms.setChecked(false);
        } else {
            mCheckBoxAcceptTerms.setChecked(true);
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with its own toast: serial (convert
     * only), name, category, language, preparation time, at least one step, and accepted terms.
     * Only the first file in mRecipeImageFile goes into the main request. After the server
     * answers, the files are also uploaded one by one, starting from index 0.
     */
    @OnClick({R.id.btnView_editRecipe})
    void editRecipeSubmit() {
        if (intentAction.equals("com.redbee.sc400.action.ACTION_RECIPE_CONVERT") && mTvEditRecipeSn.getText().length() == 0) {
            CommonUtils.showToast(this, getString(R.string.please_select_sn));
            return;
        }
        if (mEdtEditRecipeName.getText().length() == 0) {
            CommonUtils.showToast(this, getString(R.string.edit_a_recipe_name));
            return;
        }
        if (groupId.equals("")) {
            CommonUtils.showToast(this, getString(R.string.please_select_category));
            return;
        }
        if (languageId.equals("")) {
            CommonUtils.showToast(this, getString(R.string.please_select_language));
            return;
        }
        if (mTvEditRecipeTime.getText().length() == 0) {
            CommonUtils.showToast(this, getString(R.string.edit_prepara_time));
            return;
        }
        if (mEditRecipeStepList.size() == 0) {
            CommonUtils.showToast(this, getString(R.string.step_incomplete));
            return;
        }
        if (!mCheckBoxAcceptTerms.isChecked()) {
            CommonUtils.showToast(this, getString(R.string.not_agree_accept_the_terms));
            return;
        }
        // With no files, a null image is passed to formatCreateRecipeData.
        File recipeImageFile = null;
        if (mRecipeImageFile != null && mRecipeImageFile.size() > 0) {
            recipeImageFile = mRecipeImageFile.get(0);
        }
        CommonUtils.showLoadingProgress(this);
        RequestBody requestBody = CommonUtils.formatCreateRecipeData(
                mTvEditRecipeSn.getText().toString(),
                groupId, languageId,
                mTvEditRecipeServing.getText().toString(),
                mTvEditRecipeTime.getText().toString(),
                mRadioBtnShowUserName.isChecked() ? "1" : "0",
                mCheckBoxQuickPublish.isChecked() ? "1" : "0",
                mEdtEditRecipeName.getText().toString(),
                mTvEditRecipeAdvice.getText().toString(),
                mEditRecipeIngredientList,
                mEditRecipeStepList, selectedTags, selectedTools, recipeImageFile);
        Log.e("modifyRecipe", "baseResponse : " + requestBody.toString());

        // Only the edit path resets isRecipeDetai, so its first success fetches the detail. The
        // convert path sets the flag itself in convertRecipeSuccess.
        if (intentAction.equals("com.redbee.sc400.action.ACTION_RECIPE_EDIT")) {
            isRecipeDetai = false;
            presenter.modifyRecipe(this, mRecipeEntity.getQuadatec_recipe_id(), requestBody);
        }else if (intentAction.equals("com.redbee.sc400.action.ACTION_RECIPE_CONVERT")){
            presenter.convertRecipe(this, requestBody);
        }
    }


    /**
     * 上传当前索引对应的食谱图片
     */
    private void addRecipeImage() {
        // Wraps the file at recipeImageUploadIndex as a multipart part named recipe_image and
        // sends it through modifyRecipe under the current mRecipeEntity id, which after a
        // conversion is the new recipe's id. The index must be inside mRecipeImageFile; every
        // caller checks size > index first.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("recipe_image", mRecipeImageFile.get(recipeImageUploadIndex).getName(),
                RequestBody.create(MediaType.parse("image/*"), mRecipeImageFile.get(recipeImageUploadIndex)));
        MultipartBody requestBody = builder.build();
        presenter.modifyRecipe(this, mRecipeEntity.getQuadatec_recipe_id(), requestBody);
    }

    /**
     * The base class builds the MVP model, view and presenter from these three factories, and the
     * activity returns itself as the view.
     */
    @Override
    public IEditRecipeModel createModel() {
        return new EditRecipeImpl();
    }

    @Override
    public IEditRecipeView createView() {
        return this;
    }

    @Override
    public EditRecipePresenter createPresenter() {
        return new EditRecipePresenter();
    }

    /**
     * Left empty; loading is shown and hidden through CommonUtils.showLoadingProgress and
     * disLoadingProgress.
     */
    @Override
    public void showProgress() {

    }

    /**
     * Left empty; messages are shown through CommonUtils.showToast.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_recipe;
    }

    /**
     * 修改食谱后返回
     */
    @Override
    public void getRecipeDetailSuccess(RecipeDetailEntity recipeDetailEntity) {
        // A null detail keeps the previous entity, so later upload ids still come from it.
        if (recipeDetailEntity != null) {
            mRecipeEntity = recipeDetailEntity;
        }
        // The index starts at -1. Each success callback moves it one step and uploads the next
        // file until it passes the end of mRecipeImageFile. A file is deleted only at index > 0,
        // so the first entry (the image downloaded in initData, when it arrived before any pick)
        // is never deleted here. Example with 3 files: -1→0 uploads 0, 0→1 deletes and re-uploads
        // 1, 1→2 deletes and uploads 2, then 2→3 ends the chain. With no file, the save ends
        // here through editRecipeSuccess.
        if (recipeImageUploadIndex > 0 && mRecipeImageFile.get(recipeImageUploadIndex) != null && mRecipeImageFile.size() > 0) {
            mRecipeImageFile.get(recipeImageUploadIndex).delete();
        }
        recipeImageUploadIndex++;
        if (mRecipeImageFile.size() > recipeImageUploadIndex) {
            addRecipeImage();
        } else {
            editRecipeSuccess(mRecipeEntity);
        }
    }

    /**
     * Ends the flow by hiding the loading and showing the message. The upload index is left where
     * it was.
     */
    @Override
    public void getRecipeDetailFailed(String msg) {
        CommonUtils.disLoadingProgress(this);
        CommonUtils.showToast(this, msg);
    }

    /**
     * When the flag is false, this call only requests the recipe detail, and that callback starts
     * the uploads. When it is true, each call advances the upload index the same way
     * getRecipeDetailSuccess does. Once past the last file, the edit path closes this screen and
     * the existing detail screen and opens a fresh detail, while the convert path shows a dialog.
     */
    @Override
    public void editRecipeSuccess(RecipeDetailEntity recipeDetailEntity) {
        // isRecipeDetai 保证食谱详情只访问一次
        if (!isRecipeDetai) {
            isRecipeDetai = true;
            presenter.getRecipeDetail(this, recipeDetailEntity.getQuadatec_recipe_id());
        }else {
            // 上传多张图片，删除每张图片
            if (recipeImageUploadIndex > 0 && mRecipeImageFile.get(recipeImageUploadIndex) != null && mRecipeImageFile.size() > 0) {
                mRecipeImageFile.get(recipeImageUploadIndex).delete();
            }
            recipeImageUploadIndex++;
            // 上传多张图片，当索引超出list时，说明最后一张图片上传完毕
            if (mRecipeImageFile.size() > recipeImageUploadIndex) {
                addRecipeImage();
            } else {
                // The existing detail activity is finished first, so an outdated detail screen is
                // not left underneath the new one.
                if (intentAction.equals("com.redbee.sc400.action.ACTION_RECIPE_EDIT")){
                    CommonUtils.disLoadingProgress(this);
                    BaseAppManager.getInstance().finishActivity(RecipeDetailActivity.class);
                    BaseAppManager.getInstance().finishActivity();
                    Intent intent = new Intent(EditRecipeActivity.this, RecipeDetailActivity.class);
                    intent.putExtra("intent.extra.recipe.id", recipeDetailEntity.getQuadatec_recipe_id());
                    intent.putExtra("intent.extra.recipe.country", mCountry);
                    intent.putExtra("my_recipe", getResources().getString(R.string.my_recipe));
                    startActivity(intent);
                    // The broadcast tells other screens listening for this action that a recipe
                    // changed.
                    sendBroadcast(new Intent("com.redbee.sc400.action.ACTION_RECIPE_UPDATE"));
                }else if (intentAction.equals("com.redbee.sc400.action.ACTION_RECIPE_CONVERT")) {
                    CommonUtils.disLoadingProgress(this);
                    // The dialog's button opens the detail of this recipe. The dismiss listener
                    // set below also calls finishActivity, however the dialog is closed.
                    alertDialog = CommonUtils.showDialog(EditRecipeActivity.this, 0, getString(R.string.we_converted_your_recipe), getString(R.string.view_recipe), true, v -> {
                        alertDialog.dismiss();
                        BaseAppManager.getInstance().finishActivity();
                        Intent intent = new Intent(EditRecipeActivity.this, RecipeDetailActivity.class);
                        intent.putExtra("intent.extra.recipe.id", recipeDetailEntity.getQuadatec_recipe_id());
                        intent.putExtra("intent.extra.recipe.country", mCountry);
                        intent.putExtra("my_recipe", getResources().getString(R.string.my_recipe));
                        startActivity(intent);
                        sendBroadcast(new Intent("com.redbee.sc400.action.ACTION_RECIPE_UPDATE"));

                    }, EditRecipeActivity.this, this);
                    // 点击之后不管确定，他都要通知上层Activity结束
                    alertDialog.setOnDismissListener(dialog -> {
                        BaseAppManager.getInstance().finishActivity();
                    });
                }

            }
        }


    }

    @Override
    public void editRecipeFailed(String msg) {
        // Hides the loading and shows the server's message; the form stays as it is so the user
        // can retry.
        CommonUtils.disLoadingProgress(this);
        CommonUtils.showToast(this, msg);
    }

    /**
     * 获取所有的measuring unit以便给recipe ingredient赋值unit_id
     */
    @Override
    public void getUnitSuccess(List<MeasuringUnitEntity> measuringUnitEntityList) {
        mUnitList.clear();
        mUnitList.addAll(measuringUnitEntityList);
        // Matches units by exact label text. An ingredient whose label has no match keeps whatever
        // id it had, and when several units share a label, the last one wins.
        for (RecipeDetailEntity.IngredientsBean ingredientsBean : mEditRecipeIngredientList) {
            for (MeasuringUnitEntity measuringUnitEntity : measuringUnitEntityList) {
                if (measuringUnitEntity.getLabel().equals(ingredientsBean.getQuadatec_measuring_unit())) {
                    ingredientsBean.setQuadatec_measuring_unit_id(measuringUnitEntity.getQuadatec_measuring_unit_id());
                }
            }
        }
       // Posted refresh, so the rows show their units once the ids are set.
       notifyIngredientDataInUIMessageQueue();
    }

    @Override
    public void getUnitFailed(String msg) {

    }

    /**
     * 从 group id 反向匹配 group name
     */
    @Override
    public void getGroupsSuccess(List<GroupEntity> groupEntityList) {
        // Compares against the recipe's own group id. findAny returns a matching group, and when
        // none matches, the category label stays as it was.
        GroupEntity group = groupEntityList.stream().filter(g -> g.getQuadatec_recipe_group_id().equals(mRecipeEntity.getQuadatec_recipe_group_id()))
                .findAny().orElse(null);
        if (group != null) {
            mTvEditRecipeCategory.setText(group.getLabel());
        }
    }

    @Override
    public void getGroupsFailed(String msg) {

    }

    /**
     * 获取所有的Tag列表，筛选出食谱身上已有的tag
     */
    @Override
    public void getTagsSuccess(List<TagEntity> tagEntityList) {
        // Keeps the server tags whose label equals one of the recipe's tag strings. A null or
        // empty server list leaves selectedTags unchanged. Example: server [Vegan, Quick, Soup]
        // and recipe [Soup, Vegan] give [Vegan, Soup], in server order.
        if (tagEntityList != null && tagEntityList.size() > 0) {
            selectedTags = tagEntityList.stream()
                    .filter(tag -> mRecipeEntity.getTags().stream().anyMatch(src_tag -> src_tag.equals(tag.getLabel())))
                    .collect(Collectors.toList());
            Log.d(TAG, "get tag success: " + selectedTags.toString() + " src: " + mRecipeEntity.getTags().toString());
        }
    }

    @Override
    public void getTagsFailed(String msg) {

    }

    @Override
    public void getRecipeImageSuccess(String path) {
        Log.d(TAG, "getRecipeImageSuccess!");
        // The downloaded main image goes at the end of mRecipeImageFile whenever the download
        // finishes, so it sits at index 0 only if no image was picked before it arrived.
        mRecipeImageFile.add(new File(path));
    }

    @Override
    public void getRecipeImageFailed(String msg) {

    }

    @Override
    public void convertRecipeSuccess(RecipeDetailEntity recipeDetailEntity) {
        mRecipeEntity = recipeDetailEntity;
        // The new recipe needs no detail fetch: picture uploads continue in editRecipeSuccess.
        isRecipeDetai = true;
        // Same advance-and-upload step as getRecipeDetailSuccess, except that a file is deleted
        // only if it still exists. Example with 2 files: -1→0 uploads file 0, then the next call
        // 0→1 uploads file 1, and 1→2 ends the chain.
        if (recipeImageUploadIndex > 0 && mRecipeImageFile.get(recipeImageUploadIndex) != null && mRecipeImageFile.get(recipeImageUploadIndex).exists()) {
            mRecipeImageFile.get(recipeImageUploadIndex).delete();
        }
        recipeImageUploadIndex++;
        if (mRecipeImageFile.size() > recipeImageUploadIndex) {
            addRecipeImage();
        } else {
            // No file is left to upload: the loading is hidden and the dialog offers to open the
            // new recipe's detail.
            CommonUtils.disLoadingProgress(this);
            alertDialog = CommonUtils.showDialog(EditRecipeActivity.this, 0, getString(R.string.we_converted_your_recipe), getString(R.string.view_recipe), true, v -> {
                alertDialog.dismiss();
                BaseAppManager.getInstance().finishActivity();
                Intent intent = new Intent(EditRecipeActivity.this, RecipeDetailActivity.class);
                intent.putExtra("intent.extra.recipe.id", recipeDetailEntity.getQuadatec_recipe_id());
                intent.putExtra("intent.extra.recipe.country", mCountry);
                intent.putExtra("my_recipe", getResources().getString(R.string.my_recipe));
                startActivity(intent);
                sendBroadcast(new Intent("com.redbee.sc400.action.ACTION_RECIPE_UPDATE"));

            }, EditRecipeActivity.this, this);
            // 点击之后不管确定，他都要通知上层Activity结束
            alertDialog.setOnDismissListener(dialog -> {
                BaseAppManager.getInstance().finishActivity();
            });
        }
    }

    @Override
    public void convertRecipeFailed(String msg) {
        CommonUtils.disLoadingProgress(this);
        CommonUtils.showToast(this, msg);
    }

    /**
     * Posts the full refresh to the looper instead of running it now, so a change made while a row
     * listener is still running, or during layout, is applied on a later pass. A new Handler is
     * created on each call; it binds to the calling thread's looper.
     */
    private void notifyStepDataInUIMessageQueue() {
        Handler handler = new Handler();
        handler.post(() -> {
            mRecipeStepAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Same posted refresh as for the steps, applied to the ingredient adapter.
     */
    private void notifyIngredientDataInUIMessageQueue() {
        Handler handler = new Handler();
        handler.post(() -> {
            mRecipeIngredientAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Machine and preparation rows use different edit ids, but both write the step's description.
     */
    @Override
    public void onStepEditFocusChanged(View view, int position) {
        switch (view.getId()) {
            case R.id.edt_stepMachContent:
            case R.id.edt_stepPreContent:
                mEditRecipeStepList.get(position).setDescription(((EditText) view).getText().toString());
                break;
        }
    }

    @Override
    public void onStepEditTextChanged(View view, int position) {
        // Writes on every keystroke, so the description is current even if the row is recycled
        // before it loses focus.
        Log.d(TAG, "onStepEditTextChanged: " + position);
        switch (view.getId()) {
            case R.id.edt_stepMachContent:
            case R.id.edt_stepPreContent:
                mEditRecipeStepList.get(position).setDescription(((EditText) view).getText().toString());
                break;
        }
    }

    /**
     * Checking kneading overwrites the step with fixed values: temperature entry 0, speed entry 6,
     * 40 seconds and no reverse. Unchecking only clears the flag and leaves those values in place.
     */
    @Override
    public void onStepCheckChanged(View view, int position) {
        Log.d(TAG, "onStepCheckChanged: " + position);
        switch (view.getId()) {
            case R.id.checkbox_machStepKneading:
                mEditRecipeStepList.get(position).setKneading(((CheckBox) view).isChecked());
                if (((CheckBox) view).isChecked()) {
                    mEditRecipeStepList.get(position).setTemperature(SC400CodeList.RECIPE_TEMPERATURES[0]);
                    mEditRecipeStepList.get(position).setSpeed(SC400CodeList.RECIPE_SPEED_LEVELS[6]);
                    mEditRecipeStepList.get(position).setTime_raw("00:00:40");
                    mEditRecipeStepList.get(position).setReverse(false);
                    notifyStepDataInUIMessageQueue();
                }
                break;
            case R.id.checkbox_machStepReverse:
                mEditRecipeStepList.get(position).setReverse(((CheckBox) view).isChecked());
                // Turning reverse on caps a speed above entry 4 down to entry 4 and clears
                // kneading. At or below entry 4, or with no speed, kneading stays as it was.
                if (((CheckBox) view).isChecked() && mEditRecipeStepList.get(position).getSpeed() != null &&
                        Integer.parseInt(mEditRecipeStepList.get(position).getSpeed()) > Integer.parseInt(SC400CodeList.RECIPE_SPEED_LEVELS[4])) {
                    mEditRecipeStepList.get(position).setSpeed(SC400CodeList.RECIPE_SPEED_LEVELS[4]);
                    mEditRecipeStepList.get(position).setKneading(false);
                    notifyStepDataInUIMessageQueue();
                }
                break;
        }
    }

    /**
     * Only rows not yet in select mode open the step-type picker; a row leaves that state once a
     * type is chosen.
     */
    OnItemClickListener mStepItemClickListener = (adapter, view, position) -> {
        Log.d(TAG, "Step onItemClickListener: " + position);
        if (!mEditRecipeStepList.get(position).isSelectModel()){
            showStepOption(position);
        }
    };

    /**
     * The temperature, speed and time cells are locked while a step is kneading, because
     * onStepCheckChanged fixes those values. The unit cell belongs to ingredient rows and opens
     * the unit picker.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_machStepTemperature:
                if (mEditRecipeStepList.get(position).isKneading()) return;
                showTemperatureOption(position);
                break;
            case R.id.tv_machStepSpeed:
                if (mEditRecipeStepList.get(position).isKneading()) return;
                showSpeedOption(position);
                break;
            case R.id.tv_machStepTime:
                if (mEditRecipeStepList.get(position).isKneading()) return;
                showTimeOption(position);
                break;
            case R.id.cl_unitItem:
                showUnitOption(position);
                break;
        }
    }

    /**
     * The bar's back button asks for confirmation, and only confirming finishes the screen.
     */
    @OnClick({R.id.bar_leftImage})
    public void barOnClick(View view) {
        switch (view.getId()) {
            case R.id.bar_leftImage:
                showExistConfirmDialog();
                break;
        }
    }

    private void showExistConfirmDialog() {
        // With two buttons shown, only the confirm button's listener finishes the activity; the
        // other just closes the dialog.
        SC400CommonDialog.Builder(this)
                .setMessage(getString(R.string.recipe_in_edit))
                .setMessageColor(getColor(R.color.black))
                .setIsAskAgain(false)
                .setIsSingleButton(false)
                .setOnConfirmClickListener((data, checked) -> BaseAppManager.getInstance().finishActivity())
                .setWidth(600)
                .build()
                .shown();
    }

    /**
     * Draws one banner page. The "default" string, or null, shows the add-image tile; anything
     * else is loaded by Glide from its URL or URI string, with the default recipe drawable on a
     * failed load.
     */
    public class EditRecipeImageHolderView extends Holder<String> {
        private ImageView mImageView;
        private RelativeLayout mRlDefault;

        public EditRecipeImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // Both views come from layout_banner_item, and exactly one of them is visible at a
            // time.
            mImageView = itemView.findViewById(R.id.ivPost);
            mRlDefault = itemView.findViewById(R.id.rl_defaultImage);
        }

        @Override
        public void updateUI(String data) {
            Log.e("updateUI", "mRecipeFile : " + data);
            if (data == null || data.equals("default")) {
                mRlDefault.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
            } else {
                mRlDefault.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                Glide.with(EditRecipeActivity.this)
                        .load(data)
                        .fallback(R.drawable.more_recipe_default)
                        .error(R.drawable.more_recipe_default)
                        .into(mImageView);
            }
        }
    }
}
