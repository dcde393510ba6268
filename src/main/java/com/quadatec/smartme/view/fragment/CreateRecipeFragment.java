/*
 * Builds a new recipe from a form with a picture banner, device serial, category, language,
 * servings, preparation time, tags, tools, and editable ingredient and step lists, then submits
 * it. Pickers and other activities write their choices into views or fields. Ingredient and step
 * rows write into the bean lists behind the two adapters, and submit reads those same lists.
 * createRecipeSubmit validates in a fixed order and hands a multipart body to the presenter.
 * createRecipeSuccess resets the form and uploads any extra pictures one at a time, each upload
 * callback starting the next.
 */
package com.quadatec.smartme.view.fragment;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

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
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.RecipeIngredientAdapter;
import com.quadatec.smartme.adapter.RecipeStepAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SoftHideKeyBoardUtil;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.LanguageEntity;
import com.quadatec.smartme.entity.MeasuringUnitEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.ICreateRecipeModel;
import com.quadatec.smartme.model.impl.CreateRecipeImpl;
import com.quadatec.smartme.presenter.CreateRecipePresenter;
import com.quadatec.smartme.view.activity.CreateRecipeOtherActivity;
import com.quadatec.smartme.view.activity.QueryResultActivity;
import com.quadatec.smartme.view.activity.RecipeDetailActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.base.BaseFragment;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.interfaceview.ICreateRecipeView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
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
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static com.quadatec.smartme.common.CommonUtils.cookTimeToRecipeStepTimeRaw;
import static com.quadatec.smartme.common.CommonUtils.getTimeFromRecipeStepTimeRaw;
import static com.quadatec.smartme.common.SC400CodeList.RECIPE_SERVING_NUMBERS;
import static com.quadatec.smartme.common.SC400CodeList.RECIPE_SPEED_LEVELS;
import static com.quadatec.smartme.common.SC400CodeList.RECIPE_TEMPERATURES;

/**
 * Serves as the presenter's view, as the click listener for its own dialogs, as the listener the
 * step and ingredient adapters call on edits and checkbox changes, and as the child-click listener
 * for both lists.
 */
public class CreateRecipeFragment extends BaseFragment<ICreateRecipeModel, ICreateRecipeView, CreateRecipePresenter> implements ICreateRecipeView, View.OnClickListener,
        RecipeStepAdapter.IStepParamOptionListener, RecipeIngredientAdapter.IIngredientParamOptionListener, OnItemChildClickListener {
    private final static String TAG = "CreateRecipeFragment";

    @BindView(R.id.cl_create_recipe_name)
    ConstraintLayout mClCreateRecipeName;
    @BindView(R.id.cl_createRecipesSn)
    ConstraintLayout mClCreateRecipeSn;
    @BindView(R.id.cl_createRecipesAdvice)
    ConstraintLayout mClCreateRecipeAdvice;
    @BindView(R.id.cl_createRecipesCategory)
    ConstraintLayout mClCreateRecipeCategory;
    @BindView(R.id.cl_createRecipesLanguage)
    ConstraintLayout mClCreateRecipeLanguage;
    @BindView(R.id.cl_createRecipesPreparationTime)
    ConstraintLayout mClCreateRecipePreparationTime;
    @BindView(R.id.cl_createRecipesTools)
    ConstraintLayout mClCreateRecipeTools;
    @BindView(R.id.cl_createRecipesServing)
    ConstraintLayout mClCreateRecipeServing;
    @BindView(R.id.cl_createRecipesCalories)
    ConstraintLayout mClCreateRecipeCalories;
    @BindView(R.id.cb_createRecipeBanner)
    ConvenientBanner<String> mCbCreateRecipeBanner;
    @BindView(R.id.srv_createStep)
    SwipeRecyclerView mSrvCreateStep;
    @BindView(R.id.srv_createIngredient)
    SwipeRecyclerView mSrvCreateIngredient;
    @BindView(R.id.tv_createRecipeSn)
    TextView mTvCreateRecipeSn;
    @BindView(R.id.tv_createRecipeTools)
    TextView mTvCreateRecipeTools;
    @BindView(R.id.tv_createRecipeAdvice)
    TextView mTvCreateRecipeAdvice;
    @BindView(R.id.edt_createRecipeName)
    EditText mEdtCreateRecipeName;
    @BindView(R.id.tv_createRecipeCategory)
    TextView mTvCreateRecipeCategory;
    @BindView(R.id.tv_createRecipeCalories)
    TextView mTvCreateRecipeCalories;
    @BindView(R.id.tv_createRecipePreparationTime)
    TextView mTvCreateRecipeTime;
    @BindView(R.id.tv_createRecipeServing)
    TextView mTvCreateRecipeServing;
    @BindView(R.id.tv_createRecipeLanguage)
    TextView mTvCreateRecipeLanguage;
    @BindView(R.id.btnView_createRecipe)
    ButtonView mBtnCreateRecipe;
    @BindView(R.id.checkbox_createRecipe_1)
    CheckBox mCheckBoxAcceptTerms;
    @BindView(R.id.img_createRecipeAddStep)
    ImageView mImgCreateRecipeAddStep;
    @BindView(R.id.img_createRecipeAddIngredient)
    ImageView mImgCreateRecipeAddIngredient;
    @BindView(R.id.checkbox_createRecipe_4)
    CheckBox mCheckBoxQuickPublish;
    @BindView(R.id.radioBtn_createRecipe_2)
    RadioButton mRadioBtnShowUserName;
    @BindView(R.id.radioBtn_createRecipe_3)
    RadioButton mRadioBtnHideUserName;
    @BindView(R.id.tv_createRecipe_1_1)
    TextView mTvAcceptTerms;
    @BindView(R.id.rl_createRecipe_1)
    RelativeLayout mRlAcceptTerms;
    @BindView(R.id.ll_create_recipe_step)
    LinearLayout mLlCreateRecipeStep;
    @BindView(R.id.sl_createRecipeBg)
    ScrollView mSlCreateRecipeBg;

    private RecipeStepAdapter mRecipeStepAdapter;
    private RecipeIngredientAdapter mRecipeIngredientAdapter;
    /**
     * Backing list handed to RecipeStepAdapter. Rows write edits into these beans and submit sends
     * this same list, so it is only cleared and refilled, never reassigned. It keeps at least one
     * step because the delete menu refuses to remove the last row.
     */
    private List<RecipeDetailEntity.RecipeStepsBean> mCreateRecipeStep;
    /**
     * Backing list handed to RecipeIngredientAdapter, with the same rules as the step list: it is
     * edited in place and always keeps at least one bean.
     */
    private List<RecipeDetailEntity.IngredientsBean> mCreateRecipeIngredient;
    /**
     * Measuring units filled by getUnitSuccess. showUnitOption builds its picker from this list,
     * so before that callback arrives the unit picker has no entries.
     */
    private List<MeasuringUnitEntity> mUnitList;
    /**
     * Holds the dialog that is open now, either the delete confirmation or the success dialog. The
     * click handlers dismiss through this field.
     */
    private AlertDialog alertDialog;

    /**
     * Cropped picture files, in the same order as the non-placeholder entries of
     * mRecipeImageString, so one index removes the matching pair in deletePic. Only the element at
     * 0 goes with the create request.
     */
    private List<File> mRecipeImageFile;
    /**
     * URI strings the banner shows. The list always ends with the "default" entry, which
     * NetImageHolderView draws as the add-picture tile.
     */
    private List<String> mRecipeImageString;
    /**
     * Copy of the picture files taken in createRecipeSuccess. recipeImageUploadIndex walks this
     * list after the form lists have been reset.
     */
    private List<File> mImageToUpload = new ArrayList<>();

    /**
     * Category id taken from the category activity result. Submit stops at the category check
     * until a result sets it, and success clears it again.
     */
    private String groupId = "";
    /**
     * Language id taken from the language activity result. Submit stops at the language check
     * while it is empty, and success clears it.
     */
    private String languageId = "";

    /**
     * Tags and tools returned by CreateRecipeOtherActivity. onActivityResult replaces these
     * references with the returned lists, and both are sent with the create request.
     */
    private List<TagEntity> selectedTags = new ArrayList<>();
    private List<ToolEntity> selectedTools = new ArrayList<>();

    /**
     * Position in mImageToUpload of the file being uploaded. It starts at 1 because the file at 0
     * already went with the create request.
     */
    private int recipeImageUploadIndex = 0;
    /**
     * Recipe returned by the create call. Its id addresses the extra image uploads and the detail
     * screen opened from the success dialog.
     */
    private RecipeDetailEntity recipeDetailEntity;
    /**
     * Last file built from the crop output URI in the 4104 result, then appended to
     * mRecipeImageFile.
     */
    public File file;

    /**
     * Output URI returned by CommonUtils.cropImageBySystem when the crop starts. It is kept until
     * the 4104 result so the cropped file can be found even when the crop returns no data.
     */
    private Uri cutImageUri = null;

    /**
     * One creator is shared by the step and ingredient lists. Every row gets a single delete item
     * on its right side, full row height and width 150.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        rightMenu.addMenuItem(new SwipeMenuItem(getContext())
                .setText(getString(R.string.delete))
                .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.white))
                .setWidth(150)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
    };

    /**
     * Ingredient onItemMenuClick
     */
    OnItemMenuClickListener mIngredientMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge, int position) {
            Log.d(TAG, "Ingredient delete onItemClick: " + position);
            bridge.closeMenu();
            // The last remaining ingredient is kept: with one row the menu only closes, so submit
            // always has at least one ingredient bean.
            if (mCreateRecipeIngredient.size() > 1) {
                mCreateRecipeIngredient.remove(position);
                notifyIngredientDataInUIMessageQueue();
            }
        }
    };

    /**
     * Step onItemMenuClick
     */
    OnItemMenuClickListener mStepMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge, int position) {
            bridge.closeMenu();
            Log.d(TAG, "Step delete onItemClick: " + position);
            // The last remaining step is kept in the same way, so the list never becomes empty and
            // onItemChildClick positions stay valid.
            if (mCreateRecipeStep.size() > 1) {
                mCreateRecipeStep.remove(position);
                notifyStepDataInUIMessageQueue();
            }
        }
    };

    /**
     * Step content onItemClick
     */
    OnItemClickListener mStepItemClickListener = (adapter, view, position) -> {
        Log.d(TAG, "Step onItemClickListener: " + position);
        // A step whose type was already chosen in showStepOption has isSelectModel set, so taps on
        // it no longer reopen the type picker. A fresh step opens it.
        if (mCreateRecipeStep.get(position).isSelectModel()) {
            return;
        }
        showStepOption(position);
    };

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(getActivity());

        mBtnCreateRecipe.setCenterText(R.string.create);
        mBtnCreateRecipe.setRightArrowGone();

        // Prefills the serial first. initIngredient and initStep then create the backing lists
        // that every row callback and the submit read.
        initSerialNumber();

        initRecipeImage();

        initIngredient();

        initStep();
    }

    /**
     * Init SN List
     */
    private void initSerialNumber() {
        List<UserSerials> userSerialNumbers = ((Application) getContext().getApplicationContext()).getUserSerialNumbers();
        // The serial is prefilled only when the application holds exactly one. With none or
        // several the field stays empty until the user picks, and submit stops at the serial
        // check.
        if (null != userSerialNumbers && userSerialNumbers.size() == 1) {
            mTvCreateRecipeSn.setText(userSerialNumbers.get(0).getSerial());
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_create_recipe;
    }

    @Override
    protected void initData() {
        // The list is created before the request so getUnitSuccess can clear and fill it in place.
        mUnitList = new ArrayList<>();
        presenter.getUnit(getContext());
    }

    private void initRecipeImage() {
        // Creates new lists instead of clearing the old ones. This matters in createRecipeSuccess,
        // because mImageToUpload has already copied the old files. The banner restarts with only
        // the placeholder entry.
        mRecipeImageString = new ArrayList<>();
        mRecipeImageFile = new ArrayList<>();
        mRecipeImageString.add("default");
        setImage();
    }

    private void setImage() {
        // Rebuilds the banner pages from mRecipeImageString. It runs after every add or removal so
        // the pages and the indicator match the list.
        mCbCreateRecipeBanner.setPages(new CBViewHolderCreator() {
            @Override
            public NetImageHolderView createHolder(View itemView) {
                return new NetImageHolderView(itemView);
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
                .setOnItemClickListener(index -> {
                    // The last page is always the placeholder, so tapping it picks a new picture,
                    // and any other index is a real picture to delete. Example: with two pictures
                    // the list holds three entries; index 2 opens the gallery, and 0 or 1 asks to
                    // delete.
                    if (index == mRecipeImageString.size() - 1) {
                        selectPic();
                    } else {
                        deletePic(index);
                    }
                });
    }

    /**
     * Select pic from Gallery
     */
    private void selectPic() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result returns with request code 4103, whose case in onActivityResult starts the
        // crop.
        startActivityForResult(intent, 4103);
    }

    private void deletePic(int index) {
        // Confirmation dialog. Its last lambda removes the tapped index from both the file and URI
        // lists, keeping them aligned, then rebuilds the banner.
        alertDialog = CommonUtils.showDialog(getContext(),
                1,
                getString(R.string.sure_to_delete_this_image),
                "",
                false,
                this,
                view -> {
                    alertDialog.dismiss();
                },
                view -> {
                    mRecipeImageFile.remove(index);
                    mRecipeImageString.remove(index);
                    setImage();
                    alertDialog.dismiss();
                });
    }

    @OnClick({R.id.cl_createRecipesSn, R.id.cl_createRecipesCategory, R.id.cl_createRecipesLanguage,
            R.id.cl_createRecipesPreparationTime, R.id.cl_createRecipesServing, R.id.cl_createRecipesTools,
            R.id.cl_createRecipesAdvice})
    void recipeOnClick(View view) {
        switch (view.getId()) {
            case R.id.cl_createRecipesSn:
                // With no serials nothing happens, exactly one is written straight into the field,
                // and more than one opens the picker.
                List<UserSerials> userSerialNumbers = ((Application) getContext().getApplicationContext()).getUserSerialNumbers();
                if (null != userSerialNumbers && userSerialNumbers.size() > 0) {
                    if (userSerialNumbers.size() == 1) {
                        mTvCreateRecipeSn.setText(userSerialNumbers.get(0).getSerial());
                        return;
                    }
                    showDeviceSNOption();
                }
                break;
            case R.id.cl_createRecipesTools:
                // Tools, tags, category and language come from other activities. Each request code
                // here is matched by a case in onActivityResult that writes the result into views
                // and fields.
                Intent intentTools = new Intent(getContext(), CreateRecipeOtherActivity.class);
                intentTools.setAction("com.redbee.sc400.action.ACTION_RECIPE_TOOL_EDIT");
                startActivityForResult(intentTools, 4099);
                break;
            case R.id.cl_createRecipesAdvice:
                Intent intentAdvice = new Intent(getContext(), CreateRecipeOtherActivity.class);
                intentAdvice.setAction("com.redbee.sc400.action.ACTION_RECIPE_TAG_EDIT");
                startActivityForResult(intentAdvice, 4100);
                break;
            case R.id.cl_createRecipesCategory:
                Intent intentCa = new Intent(getContext(), QueryResultActivity.class);
                intentCa.setAction("com.redbee.sc400.action.ACTION_RECIPE_CATEGORY_EDIT");
                startActivityForResult(intentCa, 4101);
                break;
            case R.id.cl_createRecipesLanguage:
                Intent intentLa = new Intent(getContext(), QueryResultActivity.class);
                intentLa.setAction("com.redbee.sc400.action.ACTION_RECIPE_LANGUAGE_EDIT");
                startActivityForResult(intentLa, 4102);
                break;
            case R.id.cl_createRecipesServing:
                // Servings and preparation time are picked in place, without another screen.
                showServingsOption();
                break;
            case R.id.cl_createRecipesPreparationTime:
                showTimeOption();
                break;
            default:
                break;
        }
    }

    /**
     * Init Ingredient Data
     */
    private void initIngredient() {
        mCreateRecipeIngredient = new ArrayList<>();
        // Starts with one empty ingredient bean so the list shows an editable row. Calories show 0
        // to match that empty row.
        RecipeDetailEntity.IngredientsBean ingredientsBean = new RecipeDetailEntity.IngredientsBean();
        mCreateRecipeIngredient.add(ingredientsBean);
        mTvCreateRecipeCalories.setText("0");
        // RecyclerView ingredient
        mSrvCreateIngredient.setLayoutManager(new LinearLayoutManager(getContext()));
        mSrvCreateIngredient.setSwipeMenuCreator(swipeMenuCreator);
        mSrvCreateIngredient.setOnItemMenuClickListener(mIngredientMenuClickListener);
        mRecipeIngredientAdapter = new RecipeIngredientAdapter(R.layout.layout_create_recipe_ingredients_item,
                mCreateRecipeIngredient, getActivity(), this);
        // Taps on these row areas reach onItemChildClick. The unit area opens the unit picker, and
        // the others put the keyboard on the matching EditText.
        mRecipeIngredientAdapter.addChildClickViewIds(R.id.cl_unitItem, R.id.cl_ingredient_item_calories,
                R.id.cl_ingredient_item_ingredient, R.id.cl_ingredient_item_quantity);
        mRecipeIngredientAdapter.setOnItemChildClickListener(this); // item content
        mSrvCreateIngredient.setAdapter(mRecipeIngredientAdapter);
    }

    /**
     * Init Step Data
     */
    private void initStep() {
        mCreateRecipeStep = new ArrayList<>();
        // Starts with one step whose type is not chosen yet, so tapping it opens showStepOption.
        RecipeDetailEntity.RecipeStepsBean recipeStepBean = new RecipeDetailEntity.RecipeStepsBean();
        mCreateRecipeStep.add(recipeStepBean);
        //RecyclerView step
        mSrvCreateStep.setLayoutManager(new LinearLayoutManager(getContext()));
        mSrvCreateStep.setSwipeMenuCreator(swipeMenuCreator);
        mSrvCreateStep.setOnItemMenuClickListener(mStepMenuClickListener);
        mRecipeStepAdapter = new RecipeStepAdapter(R.layout.layout_create_recipe_step_item,
                mCreateRecipeStep, getActivity(), this);
        // Temperature, speed and time taps reach onItemChildClick, which ignores them for kneading
        // steps.
        mRecipeStepAdapter.addChildClickViewIds(R.id.tv_machStepTemperature, R.id.tv_machStepSpeed,
                R.id.tv_machStepTime);
        mRecipeStepAdapter.setOnItemChildClickListener(this); // item content
        // Whole-row taps choose the step type through mStepItemClickListener.
        mRecipeStepAdapter.setOnItemClickListener(mStepItemClickListener);
        mSrvCreateStep.setAdapter(mRecipeStepAdapter);
    }

    @OnClick(R.id.img_createRecipeAddIngredient)
    void addIngredient() {
        // Appends an empty row and refreshes the whole list through the deferred notify.
        RecipeDetailEntity.IngredientsBean ingredientsBean = new RecipeDetailEntity.IngredientsBean();
        mCreateRecipeIngredient.add(ingredientsBean);
        notifyIngredientDataInUIMessageQueue();
    }

    @OnClick(R.id.img_createRecipeAddStep)
    void addStep() {
        RecipeDetailEntity.RecipeStepsBean recipeStepBean = new RecipeDetailEntity.RecipeStepsBean();
        mCreateRecipeStep.add(recipeStepBean);
        notifyStepDataInUIMessageQueue();
    }

    public void showStepOption(final int item) {
        // Hides the keyboard first so the bottom picker is not covered. Every picker in this class
        // starts with the same call.
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        // The copy holds the same bean objects, so setting flags on clone.get(item) changes the
        // step itself. clear and addAll then refill the adapter's list in the same order.
        List<RecipeDetailEntity.RecipeStepsBean> clone = new ArrayList(mCreateRecipeStep);
        OptionsPickerView options = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            // Index 0 is the machine-step entry in stepTypes below, and any other index is a
            // preparation step. Both branches mark the step as chosen, so its row stops opening
            // this picker.
            if (options1 == 0) {
                clone.get(item).setSelectModel(true);
                clone.get(item).setIs_machine_step(true);
                mCreateRecipeStep.clear();
                mCreateRecipeStep.addAll(clone);
                notifyStepDataInUIMessageQueue();
            } else {
                clone.get(item).setSelectModel(true);
                clone.get(item).setIs_machine_step(false);
                mCreateRecipeStep.clear();
                mCreateRecipeStep.addAll(clone);
                notifyStepDataInUIMessageQueue();
            }
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))//确定按钮文字
                .build();
        List<String> stepTypes = Arrays.asList(getString(R.string.machine_step), getString(R.string.preparation_step));
        options.setPicker(stepTypes);
        options.show();
    }

    public void showDeviceSNOption() {
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        List<UserSerials> userSerialNumbers = ((Application) getContext().getApplicationContext()).getUserSerialNumbers();
        if (null == userSerialNumbers || userSerialNumbers.size() == 0) {
            return;
        }
        // The picker shows the sns list and the callback indexes the same list, so options1 maps
        // straight to its serial string.
        List<String> sns = CommonUtils.getSnFromUserSerialsList(userSerialNumbers);
        OptionsPickerView options = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            mTvCreateRecipeSn.setText(sns.get(options1));
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))//确定按钮文字
                .build();
        options.setPicker(sns);
        options.show();
    }

    public void showUnitOption(int itemIndex) {
        Log.d(TAG, "showUnitOption: " + itemIndex);
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        OptionsPickerView options = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            Log.d(TAG, "Unit picked: " + mUnitList.get(options1).toString());
            // Copies both the label and the id of the chosen unit into the ingredient bean, then
            // redraws only that row.
            mCreateRecipeIngredient.get(itemIndex).setQuadatec_measuring_unit(mUnitList.get(options1).getLabel());
            mCreateRecipeIngredient.get(itemIndex).setQuadatec_measuring_unit_id(mUnitList.get(options1).getQuadatec_measuring_unit_id());
            mRecipeIngredientAdapter.notifyItemChanged(itemIndex);
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))//确定按钮文字
                .build();
        // Entries are unit labels in mUnitList order, so the picked index selects the same entity
        // in the callback.
        List<String> list = mUnitList.stream().map(MeasuringUnitEntity::getLabel).collect(Collectors.toList());
        options.setPicker(list);
        options.show();
    }

    private void recountTotalCalorie() {
        // Sums every ingredient's calories text. Empty values are skipped, and any other value
        // must parse as an int because Integer.parseInt throws NumberFormatException otherwise.
        // Example: "120", "" and "80" give 200.
        int totalCalories = 0;
        for (RecipeDetailEntity.IngredientsBean bean : mCreateRecipeIngredient) {
            if (!TextUtils.isEmpty(bean.getCalories())) {
                totalCalories += Integer.parseInt(bean.getCalories());
            }
        }
        mTvCreateRecipeCalories.setText(String.valueOf(totalCalories));
    }

    @Override
    public void onIngredientEditFocusChanged(View v, int position) {
        // Called by the ingredient adapter with the row position. It copies the field's text into
        // the bean at that position and re-totals calories when the calories field changes.
        switch (v.getId()) {
            case R.id.edt_ingredientItem:
                mCreateRecipeIngredient.get(position).setQuadatec_ingredient(((EditText) v).getText().toString());
                break;
            case R.id.edt_quantityItem:
                mCreateRecipeIngredient.get(position).setAmount(((EditText) v).getText().toString());
                break;
            case R.id.edt_caloriesItem:
                mCreateRecipeIngredient.get(position).setCalories(((EditText) v).getText().toString());
                recountTotalCalorie();
                break;
            default:
                break;
        }
    }

    @Override
    public void onIngredientEditTextChanged(View v, int position) {
        // Copies text on every change, so the bean already holds the latest text when submit reads
        // the list, even if focus never left the field.
        switch (v.getId()) {
            case R.id.edt_ingredientItem:
                mCreateRecipeIngredient.get(position).setQuadatec_ingredient(((EditText) v).getText().toString());
                break;
            case R.id.edt_quantityItem:
                mCreateRecipeIngredient.get(position).setAmount(((EditText) v).getText().toString());
                break;
            case R.id.edt_caloriesItem:
                mCreateRecipeIngredient.get(position).setCalories(((EditText) v).getText().toString());
                recountTotalCalorie();
                break;
            default:
                break;
        }
    }

    public void showServingsOption() {
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        OptionsPickerView options = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            // The picked index selects from the same array the picker shows.
            mTvCreateRecipeServing.setText(RECIPE_SERVING_NUMBERS[options1]);
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))//确定按钮文字
                .build();
        List<String> servings = Arrays.asList(RECIPE_SERVING_NUMBERS);
        options.setPicker(servings);
        options.show();
    }

    public void showTemperatureOption(int stepIndex) {
        Log.d(TAG, "showTemperatureOption: " + stepIndex);
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        OptionsPickerView options = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            Log.d(TAG, "Temperature picked: " + RECIPE_TEMPERATURES[options1]);
            // The new temperature is stored first. If it is above 0 and the step's speed is above
            // RECIPE_SPEED_LEVELS[4], the speed drops to that level, the same ceiling
            // showSpeedOption offers for heated steps. Both strings must parse as ints.
            mCreateRecipeStep.get(stepIndex).setTemperature(RECIPE_TEMPERATURES[options1]);
            if (Integer.parseInt(RECIPE_TEMPERATURES[options1]) > 0 && mCreateRecipeStep.get(stepIndex).getSpeed() != null && Integer.parseInt(mCreateRecipeStep.get(stepIndex).getSpeed()) > Integer.parseInt(RECIPE_SPEED_LEVELS[4])) {
                mCreateRecipeStep.get(stepIndex).setSpeed(RECIPE_SPEED_LEVELS[4]);
            }
            // When the step's stored time is longer than 5400 seconds (1:30:00), the picked
            // temperature is replaced with RECIPE_TEMPERATURES[8]. getTimeFromRecipeStepTimeRaw
            // turns the stored time text into seconds.
            if (mCreateRecipeStep.get(stepIndex).getTime_raw() != null) {
                int totalSeconds = getTimeFromRecipeStepTimeRaw(mCreateRecipeStep.get(stepIndex).getTime_raw());
                if (totalSeconds > 5400) {
                    mCreateRecipeStep.get(stepIndex).setTemperature(RECIPE_TEMPERATURES[8]);
                }
            }
            mRecipeStepAdapter.notifyItemChanged(stepIndex);
        })
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))//确定按钮文字
                .build();
        List<String> temperatures = Arrays.asList(RECIPE_TEMPERATURES);
        options.setPicker(temperatures);
        options.show();
    }

    public void showSpeedOption(int stepIndex) {
        Log.d(TAG, "showSpeedOption: " + stepIndex);
        // Temperature is read once when the picker opens, and both the offered list and the
        // callback use that value.
        String tempStr = mCreateRecipeStep.get(stepIndex).getTemperature();
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        OptionsPickerView options = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            Log.d(TAG, "speed picked: " + RECIPE_SPEED_LEVELS[options1]);
            // For a heated step the index points into the first five levels. Those are the same
            // entries as indexes 0 to 4 of the full array, so either branch stores the same string
            // for those indexes.
            if (tempStr != null && Integer.parseInt(tempStr) > 0) {
                mCreateRecipeStep.get(stepIndex).setSpeed(Arrays.copyOfRange(RECIPE_SPEED_LEVELS, 0, 5)[options1]);
            } else {
                mCreateRecipeStep.get(stepIndex).setSpeed(RECIPE_SPEED_LEVELS[options1]);
            }
            if (mCreateRecipeStep.get(stepIndex).getTime_raw() != null) {
                int selectedSpeed = Integer.parseInt(RECIPE_SPEED_LEVELS[options1]);
                int totalSeconds = getTimeFromRecipeStepTimeRaw(mCreateRecipeStep.get(stepIndex).getTime_raw());
                // If the picked speed is at or above RECIPE_SPEED_LEVELS[8] and the stored time
                // exceeds 600 seconds (10:00), the time is cut to 600 seconds through
                // cookTimeToRecipeStepTimeRaw.
                if (selectedSpeed >= Integer.parseInt(RECIPE_SPEED_LEVELS[8]) && totalSeconds > 600) {
                    mCreateRecipeStep.get(stepIndex).setTime_raw(cookTimeToRecipeStepTimeRaw(600));
                }
            }
            mRecipeStepAdapter.notifyItemChanged(stepIndex);
        })
                .build();
        List<String> speeds;
        // Heated or reverse steps are offered only the first five levels, indexes 0 to 4, matching
        // the clamps in showTemperatureOption and onStepCheckChanged. Other steps get the full
        // list.
        if ((tempStr != null && Integer.parseInt(tempStr) > 0) || mCreateRecipeStep.get(stepIndex).isReverse()) {
            speeds = Arrays.asList(Arrays.copyOfRange(RECIPE_SPEED_LEVELS, 0, 5));
        } else {
            speeds = Arrays.asList(RECIPE_SPEED_LEVELS);
        }
        options.setPicker(speeds);
        options.show();
    }

    public void showTimeOption(int stepIndex) {
        Log.d(TAG, "showTimeOption: " + stepIndex);
        // Temperature is captured when the picker opens, and the limits in the callback use it.
        String temperature = mCreateRecipeStep.get(stepIndex).getTemperature();
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());

        final Calendar calendar = Calendar.getInstance();
        boolean[] type;
        // A step with no speed counts as 0. At or above RECIPE_SPEED_LEVELS[8] the picker shows
        // only minutes and seconds, since such steps are capped at 600 seconds below. Otherwise it
        // shows hours, minutes and seconds, with the six flags standing for year, month, day,
        // hour, minute and second.
        int speedInt = mCreateRecipeStep.get(stepIndex).getSpeed() == null ? 0 : Integer.parseInt(mCreateRecipeStep.get(stepIndex).getSpeed());
        if (speedInt >= Integer.parseInt(RECIPE_SPEED_LEVELS[8])) {
            type = new boolean[]{false, false, false, false, true, true};
        } else {
            type = new boolean[]{false, false, false, true, true, true};
        }
        // Only the time columns are shown, and they start at 00:00:00, so the date part does not
        // matter.
        calendar.set(1990, 1, 0, 0, 0, 0);
        TimePickerView timePickerView = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调
            Log.d(TAG, "time picked: " + date.toString());
            // selectedSeconds holds the picked duration in seconds. For example,
            // 1:30:00 gives 3600 + 1800 = 5400.
            int selectedSeconds = date.getHours() * 60 * 60 + date.getMinutes() * 60 + date.getSeconds();
            // Limits are checked in order and the first match wins. A temperature above 80 with
            // more than 5400 s becomes 1:30:00. Otherwise more than 14400 s becomes 4:00:00, and
            // otherwise a high-speed step over 600 s becomes 600 s. Example: temperature 100 with
            // 2:00:00 (7200 s) gives 1:30:00; temperature 60 with 5:00:00 (18000 s) gives 4:00:00.
            if (temperature != null && Integer.parseInt(temperature) > 80 && selectedSeconds > 5400) {
                date.setHours(1);
                date.setMinutes(30);
                date.setSeconds(0);
                mCreateRecipeStep.get(stepIndex).setTime_raw(CommonUtils.dateToString(date));
            } else if (selectedSeconds > 4 * 60 * 60) {
                date.setHours(4);
                date.setMinutes(0);
                date.setSeconds(0);
                mCreateRecipeStep.get(stepIndex).setTime_raw(CommonUtils.dateToString(date));
            } else if (speedInt >= Integer.parseInt(RECIPE_SPEED_LEVELS[8]) && selectedSeconds > 600) {
                mCreateRecipeStep.get(stepIndex).setTime_raw(cookTimeToRecipeStepTimeRaw(600));
            } else {
                mCreateRecipeStep.get(stepIndex).setTime_raw(CommonUtils.dateToString(date));
            }
            mRecipeStepAdapter.notifyItemChanged(stepIndex);
        })
                .setDate(calendar)
                .setType(type)
                .setLabel(" ", " ", " ", "hour", " min", " sec")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        timePickerView.show();
    }

    public void showTimeOption() {
        // Sets the recipe's overall preparation time. Unlike the step version it applies no limits
        // and writes the text straight to the view that submit sends.
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        Calendar calendar = Calendar.getInstance();
        boolean[] type;
        type = new boolean[]{false, false, false, true, true, true};
        calendar.set(1990, 1, 0, 0, 0, 0);
        TimePickerView timePickerView = new TimePickerBuilder(getContext(), (date, v) -> {//选中事件回调
            mTvCreateRecipeTime.setText(CommonUtils.dateToString(date));
        })
                .setDate(calendar)
                .setType(type)
                .setLabel(" ", " ", " ", "hour", " min", " sec")
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .build();
        timePickerView.show();
    }

    @Override
    public CreateRecipePresenter createPresenter() {
        return new CreateRecipePresenter();
    }

    @Override
    public ICreateRecipeModel createModel() {
        return new CreateRecipeImpl();
    }

    @Override
    public ICreateRecipeView createView() {
        return this;
    }

    @Override
    public void getUnitSuccess(List<MeasuringUnitEntity> list) {
        // Replaces the contents in place, so the list reference read by showUnitOption stays the
        // same.
        mUnitList.clear();
        mUnitList.addAll(list);
    }

    @Override
    public void getUnitFailed(String msg) {

    }

    @Override
    public void createRecipeSuccess(RecipeDetailEntity recipeDetailEntity) {
        // Stored before the uploads start, because addRecipeImage reads the recipe id from it.
        this.recipeDetailEntity = recipeDetailEntity;
        // Uploads start only when more than one picture was picked. The create request itself
        // carries only the first file, so they start at the second.
        if (mRecipeImageFile.size() > 1) {
            // addAll copies the file references before initRecipeImage below gives
            // mRecipeImageFile a new list, so the upload chain keeps its files. Example: with
            // three pictures, indexes 1 and 2 are uploaded.
            mImageToUpload.clear();
            mImageToUpload.addAll(mRecipeImageFile);
            recipeImageUploadIndex = 1;
            addRecipeImage();
        }
        // Resets every field, both lists back to a single empty row, the tags, the tools and the
        // checkboxes, matching the state after initView, so the next recipe starts from scratch.
        initRecipeImage();
        mEdtCreateRecipeName.setText("");
        mTvCreateRecipeCategory.setText("");
        groupId = "";
        languageId = "";
        mTvCreateRecipeLanguage.setText("");
        mTvCreateRecipeServing.setText("");
        mTvCreateRecipeTime.setText("00:00:00");
        mTvCreateRecipeCalories.setText("0");

        mCreateRecipeIngredient.clear();
        RecipeDetailEntity.IngredientsBean ingredientsBean = new RecipeDetailEntity.IngredientsBean();
        mCreateRecipeIngredient.add(ingredientsBean);
        notifyIngredientDataInUIMessageQueue();

        mCreateRecipeStep.clear();
        RecipeDetailEntity.RecipeStepsBean recipeStepBean = new RecipeDetailEntity.RecipeStepsBean();
        mCreateRecipeStep.add(recipeStepBean);
        notifyStepDataInUIMessageQueue();

        selectedTags.clear();
        mTvCreateRecipeAdvice.setText("");
        selectedTools.clear();
        mTvCreateRecipeTools.setText("");

        mCheckBoxAcceptTerms.setChecked(false);
        mRadioBtnShowUserName.setChecked(true);
        mRadioBtnHideUserName.setChecked(false);
        mCheckBoxQuickPublish.setChecked(false);

        // Hides the loading progress that createRecipeSubmit showed.
        CommonUtils.disLoadingProgress(getActivity());

        // Broadcasts the update action so any receiver registered for it can react to the new
        // recipe.
        getContext().sendBroadcast(new Intent("com.redbee.sc400.action.ACTION_RECIPE_UPDATE"));

        // The success dialog uses this fragment as its click listener, and onClick opens the new
        // recipe's detail from it.
        alertDialog = CommonUtils.showDialog(getContext(),
                0,
                getString(R.string.we_create_your_recipe),
                getString(R.string.view_recipe),
                true,
                this,
                this,
                this);
    }

    @Override
    public void createRecipeFailed(String errMsg) {
        // The form is left as filled, so the user can submit again.
        CommonUtils.disLoadingProgress(getActivity());
        CommonUtils.showToast(getContext(), errMsg);
    }

    @Override
    public void addImageSuccess() {
        // Deletes the local file just uploaded, then moves to the next. The chain ends when the
        // index reaches the size. Example: with size 3, indexes 1 and 2 upload, then index 3 is
        // not below 3 and the chain stops.
        if (mImageToUpload.get(recipeImageUploadIndex) != null) {
            mImageToUpload.get(recipeImageUploadIndex).delete();
        }
        recipeImageUploadIndex++;
        if (mImageToUpload.size() > recipeImageUploadIndex) {
            addRecipeImage();
        }
    }

    @Override
    public void addImageFailed(String errMsg) {
        // A failed upload keeps its file and still moves on, so one failure does not stop the
        // remaining uploads.
        CommonUtils.showToast(getContext(), errMsg);
        recipeImageUploadIndex++;
        if (mImageToUpload.size() > recipeImageUploadIndex) {
            addRecipeImage();
        }
    }

    @OnTouch(R.id.sl_createRecipeBg)
    boolean touchBg() {
        // Making the scroll view focusable and requesting focus takes focus away from a focused
        // EditText. Returning false leaves the touch to the scroll view, so scrolling still works.
        mSlCreateRecipeBg.setFocusable(true);
        mSlCreateRecipeBg.setFocusableInTouchMode(true);
        mSlCreateRecipeBg.requestFocus();
        CommonUtils.hideKeyboard(getContext(), mSlCreateRecipeBg,
                BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        return false;
    }

    @OnClick(R.id.cl_create_recipe_name)
    public void recipeNameLayoutOnClick() {
        // A tap anywhere in the name row opens the keyboard on the name field.
        CommonUtils.showSoftInputFromWindow(getContext(), mEdtCreateRecipeName);
    }

    @OnClick(R.id.btnView_createRecipe)
    void createRecipeSubmit() {
        // Checks run in this order; the first failure shows its toast and returns, so each tap
        // shows at most one message.
        if (mTvCreateRecipeSn.getText().length() == 0) {
            CommonUtils.showToast(getContext(), getString(R.string.please_select_sn));
            return;
        }
        // Only the placeholder entry is present, meaning no picture was added.
        if (mRecipeImageFile.size() == 0 && mRecipeImageString.size() == 1) {
            CommonUtils.showToast(getContext(), getString(R.string.add_a_recipe_picture));
            return;
        }
        if (mEdtCreateRecipeName.getText().length() == 0) {
            CommonUtils.showToast(getContext(), getString(R.string.edit_a_recipe_name));
            return;
        }
        if (groupId.equals("")) {
            CommonUtils.showToast(getContext(), getString(R.string.please_select_category));
            return;
        }
        if (TextUtils.isEmpty(languageId)) {
            CommonUtils.showToast(getContext(), getString(R.string.please_select_language));
            return;
        }
        if (TextUtils.isEmpty(mTvCreateRecipeTime.getText().toString().trim())) {
            CommonUtils.showToast(getContext(), getString(R.string.edit_prepara_time));
            return;
        }
        if (!mCheckBoxAcceptTerms.isChecked()) {
            CommonUtils.showToast(getContext(), getString(R.string.not_agree_accept_the_terms));
            return;
        }

        // Only the first picture goes in the create request. The rest are uploaded after
        // createRecipeSuccess.
        File imageFile = null;
        if (mRecipeImageFile != null && mRecipeImageFile.size() > 0) {
            imageFile = mRecipeImageFile.get(0);
        }

        CommonUtils.showLoadingProgress(getContext());
        // Show or hide user name and quick publish are encoded as "1" or "0". Ingredients and
        // steps are sent exactly as their beans hold them.
        RequestBody requestBody = CommonUtils.formatCreateRecipeData(
                mTvCreateRecipeSn.getText().toString(),
                groupId,
                languageId,
                mTvCreateRecipeServing.getText().toString(),
                mTvCreateRecipeTime.getText().toString(),
                mRadioBtnShowUserName.isChecked() ? "1" : "0",
                mCheckBoxQuickPublish.isChecked() ? "1" : "0",
                mEdtCreateRecipeName.getText().toString(),
                mTvCreateRecipeAdvice.getText().toString(),
                mCreateRecipeIngredient,
                mCreateRecipeStep,
                selectedTags,
                selectedTools,
                imageFile);
        // Prints the body only in debuggable builds.
        if (CommonUtils.isAppDebugAble(getContext())) {
            Log.d(TAG, "Create recipe request: ");
            CommonUtils.printMultiBody(requestBody);
        }
        presenter.createRecipe(getContext(), requestBody);
    }

    private void addRecipeImage() {
        // Sends one form part named recipe_image with the file's own name. The recipe id comes
        // from recipeDetailEntity, so this runs only after createRecipeSuccess has stored it.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("recipe_image",
                mImageToUpload.get(recipeImageUploadIndex).getName(),
                RequestBody.create(MediaType.parse("image/*"),
                        mImageToUpload.get(recipeImageUploadIndex)));
        MultipartBody requestBody = builder.build();
        presenter.addRecipeImage(getContext(), recipeDetailEntity.getQuadatec_recipe_id(), requestBody);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String errMsg) {
        CommonUtils.showToast(getContext(), errMsg);
    }

    @OnClick(R.id.rl_createRecipe_1)
    public void onReadAgreeItemClicked() {
        // Tapping anywhere in the terms row flips the checkbox.
        if (mCheckBoxAcceptTerms.isChecked()) {
            mCheckBoxAcceptTerms.setChecked(false);
        } else {
            mCheckBoxAcceptTerms.setChecked(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4099:
                // The 4099 to 4103 cases act on any non-null data, whatever the resultCode. The
                // cast expects the extra to hold a list of ToolEntity.
                if (data != null) {
                    selectedTools = (List<ToolEntity>) data.getSerializableExtra("intent.extra.recipe.tools");
                    mTvCreateRecipeTools.setText(CommonUtils.getRecipeToolNames(selectedTools));
                }
                break;
            case 4100:
                if (data != null) {
                    selectedTags = (List<TagEntity>) data.getSerializableExtra("intent.extra.recipe.tags");
                    // Tags are always replaced, and the advice text only when that extra is
                    // present.
                    if (null != data.getStringExtra("intent.extra.recipe.advice")) {
                        mTvCreateRecipeAdvice.setText(data.getStringExtra("intent.extra.recipe.advice"));
                    }
                }
                break;
            case 4101:
                if (data != null) {
                    // The label is shown, and the id is kept in groupId for the submit check and
                    // request.
                    GroupEntity categoryEntity = (GroupEntity) data.getSerializableExtra("intent.extra.recipe.category");
                    if (categoryEntity != null) {
                        mTvCreateRecipeCategory.setText(categoryEntity.getLabel());
                        groupId = categoryEntity.getQuadatec_recipe_group_id();
                    }
                }
                break;
            case 4102:
                if (data != null) {
                    LanguageEntity languageEntity = (LanguageEntity) data.getSerializableExtra("intent.extra.recipe.language");
                    if (languageEntity != null) {
                        mTvCreateRecipeLanguage.setText(languageEntity.getLabel());
                        languageId = languageEntity.getLanguage_id();
                    }
                }
                break;
            case 4103:
                if (data != null) {
                    Uri recipeImageUri = data.getData();
                    // cropImageBySystem starts the crop and returns its output URI, which is kept
                    // in cutImageUri for the 4104 result.
                    cutImageUri = CommonUtils.cropImageBySystem(recipeImageUri, this);
                    Log.d(TAG, "Image selected and start do system cut: " + recipeImageUri);
                }
                break;
            // Result of the system crop. Some crop activities return no data, so the URI passed to
            // the crop call is used as the output location instead. A cancelled crop adds nothing.
            case 4104:
                Log.d(TAG, "Activity result cut image");
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                Uri finishCutImageUri;
                if (data != null && data.getData() != null) {
                    finishCutImageUri = data.getData();
                } else {
                    finishCutImageUri = cutImageUri;
                }
                Log.d(TAG, "Image cut finished:" + finishCutImageUri);
                // Asks the media scanner to index the cropped image.
                Intent inScanningMedia = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                inScanningMedia.setData(finishCutImageUri);
                getContext().sendBroadcast(inScanningMedia);
                // Inserts before the last entry so the placeholder stays last and the new
                // picture's index matches the file appended below.
                mRecipeImageString.add(mRecipeImageString.size() - 1, finishCutImageUri.toString());
                try {
                    // java.net.URI with File only accepts an absolute "file:" URI, so the file is
                    // read from the "file:" output URI passed to the crop call, even when the crop
                    // answers with a "content:" URI.
                    file = new File(new URI(cutImageUri.toString()));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // Appended at the same time as the URI string above, keeping both lists aligned
                // for deletePic.
                mRecipeImageFile.add(file);
                setImage();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Handles clicks from dialogs shown with this fragment as listener. Only
        // tv_commonDialogCenter acts: it dismisses the dialog and opens RecipeDetailActivity for
        // the recipe saved in createRecipeSuccess.
        switch (view.getId()) {
            case R.id.tv_commonDialogCenter:
                alertDialog.dismiss();
                Intent intent = new Intent(getContext(), RecipeDetailActivity.class);
                intent.putExtra("intent.extra.recipe.id", recipeDetailEntity.getQuadatec_recipe_id());
                intent.putExtra("my_recipe", getResources().getString(R.string.my_recipe));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        EditText editText;
        switch (view.getId()) {
            case R.id.cl_unitItem:
                showUnitOption(position);
                break;
            case R.id.cl_ingredient_item_calories:
                // getViewByPosition finds the EditText inside that row, and the keyboard opens on
                // it.
                editText = (EditText) adapter.getViewByPosition(position, R.id.edt_caloriesItem);
                CommonUtils.showSoftInputFromWindow(getContext(), editText);
                break;
            case R.id.cl_ingredient_item_ingredient:
                editText = (EditText) adapter.getViewByPosition(position, R.id.edt_ingredientItem);
                CommonUtils.showSoftInputFromWindow(getContext(), editText);
                break;
            case R.id.cl_ingredient_item_quantity:
                editText = (EditText) adapter.getViewByPosition(position, R.id.edt_quantityItem);
                CommonUtils.showSoftInputFromWindow(getContext(), editText);
                break;
            case R.id.tv_machStepTemperature:
                // Kneading fixes the temperature, speed and time, so these pickers stay closed for
                // kneading steps.
                if (mCreateRecipeStep.get(position).isKneading()) {
                    return;
                }
                showTemperatureOption(position);
                break;
            case R.id.tv_machStepSpeed:
                if (mCreateRecipeStep.get(position).isKneading()) {
                    return;
                }
                showSpeedOption(position);
                break;
            case R.id.tv_machStepTime:
                if (mCreateRecipeStep.get(position).isKneading()) {
                    return;
                }
                showTimeOption(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStepEditFocusChanged(View v, int position) {
        switch (v.getId()) {
            case R.id.edt_stepMachContent:
            case R.id.edt_stepPreContent:
                // Machine and preparation content fields both write the same description field of
                // the bean at that position.
                mCreateRecipeStep.get(position).setDescription(((EditText) v).getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onStepEditTextChanged(View v, int position) {
        switch (v.getId()) {
            case R.id.edt_stepMachContent:
            case R.id.edt_stepPreContent:
                // Copies on every change so the bean is current at submit even without a focus
                // change.
                mCreateRecipeStep.get(position).setDescription(((EditText) v).getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onStepCheckChanged(View v, int position) {
        Log.d(TAG, "on step check changed: " + position);
        CheckBox checkBox;
        switch (v.getId()) {
            case R.id.checkbox_machStepKneading:
                checkBox = (CheckBox) v;
                Log.d(TAG, "kneading: " + checkBox.isChecked());
                // Checking kneading sets fixed values: RECIPE_TEMPERATURES[0],
                // RECIPE_SPEED_LEVELS[6], time 00:00:40 and reverse off. Unchecking only clears
                // the flag and keeps those values.
                mCreateRecipeStep.get(position).setKneading(checkBox.isChecked());
                if (checkBox.isChecked()) {
                    mCreateRecipeStep.get(position).setTemperature(RECIPE_TEMPERATURES[0]);
                    mCreateRecipeStep.get(position).setSpeed(RECIPE_SPEED_LEVELS[6]);
                    mCreateRecipeStep.get(position).setTime_raw("00:00:40");
                    mCreateRecipeStep.get(position).setReverse(false);
                    notifyStepDataInUIMessageQueue();
                }
                break;
            case R.id.checkbox_machStepReverse:
                checkBox = (CheckBox) v;
                Log.d(TAG, "reverse: " + checkBox.isChecked());
                mCreateRecipeStep.get(position).setReverse(checkBox.isChecked());
                // A reverse step allows at most RECIPE_SPEED_LEVELS[4]. A faster speed is lowered
                // to it and kneading is cleared. Unchecking reverse only clears the flag.
                if (checkBox.isChecked() && (mCreateRecipeStep.get(position).getSpeed() != null) && Integer.parseInt(mCreateRecipeStep.get(position).getSpeed()) > Integer.parseInt(RECIPE_SPEED_LEVELS[4])) {
                    mCreateRecipeStep.get(position).setSpeed(RECIPE_SPEED_LEVELS[4]);
                    mCreateRecipeStep.get(position).setKneading(false);
                    notifyStepDataInUIMessageQueue();
                }
                break;
            default:
                break;
        }
    }

    private void notifyStepDataInUIMessageQueue() {
        // new Handler() binds to the calling thread's looper, here the main thread. Posting runs
        // notifyDataSetChanged after the current event finishes, so a change made inside a row or
        // swipe callback does not notify the RecyclerView while it is still handling that event.
        new Handler().post(() -> mRecipeStepAdapter.notifyDataSetChanged());
    }

    private void notifyIngredientDataInUIMessageQueue() {
        new Handler().post(() -> mRecipeIngredientAdapter.notifyDataSetChanged());
    }

    /**
     * Banner page holder. Each entry is either a picture URI string or the "default" placeholder.
     */
    public class NetImageHolderView extends Holder<String> {
        private ImageView mImageView;
        private RelativeLayout mRlDefault;

        public NetImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            mImageView = itemView.findViewById(R.id.ivPost);
            mRlDefault = itemView.findViewById(R.id.rl_defaultImage);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(String url) {
            // The placeholder shows the add-picture layout; any other string is loaded into the
            // image by Glide.
            if (url.equals("default")) {
                mRlDefault.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.GONE);
            } else {
                mRlDefault.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(url).into(mImageView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mCbCreateRecipeBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mCbCreateRecipeBanner.stopTurning();
    }
}
