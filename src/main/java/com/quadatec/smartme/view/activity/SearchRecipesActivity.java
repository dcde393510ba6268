/*
 * Builds a recipe search filter from a text box, a search-type spinner and five filter panels
 * (category groups, sub-category tags, languages, countries, ratings), shows how many recipes
 * match each choice, then opens the recipe list with that filter. initData creates empty lists and
 * adapters and shows the group panel, which asks the presenter for groups; the first group result
 * restores this user's saved filter from SharedPreferences and re-runs its query. Each panel click
 * writes into the shared recipeFilter, turns it into a map and calls presenter.doQueryRecipe.
 * queryRecipeSuccess then writes the returned total into the panel named by mFilterModel, or into
 * the "all" counter while isSelectAll is set.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.CommonViewHolder;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.CountryEntity;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.LanguageEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.ISearchRecipesModel;
import com.quadatec.smartme.model.impl.SearchRecipesImpl;
import com.quadatec.smartme.presenter.SearchRecipesPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.interfaceview.ISearchRecipesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRecipesActivity extends BaseActivity<ISearchRecipesModel, ISearchRecipesView, SearchRecipesPresenter> implements ISearchRecipesView {

    @BindView(R.id.cl_searchRecipeBar) ConstraintLayout mClSearchRecipeBar;
    @BindView(R.id.img_searchRecipeBack) ImageView mImgSearchRecipeBack;
    @BindView(R.id.cl_searchRecipeBg) ConstraintLayout mClSearchRecipeBg;
    @BindView(R.id.cl_searchAll) ConstraintLayout mClSearchAll;
    @BindView(R.id.tv_searchAllCount) TextView mSearchAllCount;
    @BindView(R.id.edt_searchRecipe) EditText mEdtSearchRecipe;
    @BindView(R.id.img_searchRecipeSearch) ImageView mImgSearchRecipeSearch;
    // 筛选 Spinner
    @BindView(R.id.spinner_searchRecipe) Spinner mSearchRecipe;
    /**
     * Spinner index of the search type: 0 Keywords, 1 Recipe Name, 2 Ingredient Name, 3 User Name,
     * and 4 device serial number, which only fills the text box.
     */
    int mSpinnerSelectPosition = 0;
    // 筛选菜单
    @BindView(R.id.tv_searchByCategory) TextView mSearchByCategory;
    @BindView(R.id.tv_searchBySubCategory) TextView mSearchBySubCategory;
    @BindView(R.id.tv_searchByLanguage) TextView mSearchByLanguage;
    @BindView(R.id.tv_searchByCountry) TextView mSearchByCountry;
    @BindView(R.id.tv_searchByRating) TextView mSearchByRating;
    @BindView(R.id.tv_searchReset) TextView mSearchByReset;
    // 分类筛选页面
    @BindView(R.id.rv_searchGroup) RecyclerView mSearchGroup;
    // 小类筛选页面
    @BindView(R.id.rv_searchTagList) RecyclerView mRvSearchTag;
    // 语言筛选页面
    @BindView(R.id.rv_searchLanguageList) RecyclerView mRvSearchLanguage;
    // 国家筛选页面
    @BindView(R.id.rv_searchCountryList) RecyclerView mRvSearchCountry;
    // 评分筛选页面
    @BindView(R.id.ll_searchRecipeRatingList) LinearLayout mLlSearchRecipeRating;
    @BindView(R.id.tv_searchRating_1Count) TextView mTvRating_1Count;
    @BindView(R.id.ll_searchRating_1) LinearLayout mLlSearchRating_1;
    @BindView(R.id.tv_searchRating_2Count) TextView mTvRating_2Count;
    @BindView(R.id.ll_searchRating_2) LinearLayout mLlSearchRating_2;
    @BindView(R.id.tv_searchRating_3Count) TextView mTvRating_3Count;
    @BindView(R.id.ll_searchRating_3) LinearLayout mLlSearchRating_3;
    @BindView(R.id.tv_searchRating_4Count) TextView mTvRating_4Count;
    @BindView(R.id.ll_searchRating_4) LinearLayout mLlSearchRating_4;
    @BindView(R.id.tv_searchRating_5Count) TextView mTvRating_5Count;
    @BindView(R.id.ll_searchRating_5) LinearLayout mLlSearchRating_5;



    /**
     * The four lists are created empty in initData and refilled in place by the get*Success
     * callbacks. The adapters keep a reference to them, so they must never be replaced.
     */
    List<GroupEntity> mGroupList;
    CommonAdapter<GroupEntity> mGroupAdapter;

    List<TagEntity> mTagList;
    CommonAdapter<TagEntity> mTagAdapter;

    List<LanguageEntity> mLanguageList;
    CommonAdapter<LanguageEntity> mLanguageAdapter;

    List<CountryEntity> mCountryList;
    CommonAdapter<CountryEntity> mCountryAdapter;



    // 已选中的分类
    int mGroupSelectPosition = -1;
    // 大类图标 选中
    int[] mGroupClickImg;
    // 大类图标 未选中
    int[] mGroupNormalImg;
    // 已选中的小类
    int mTagSelectPosition = -1;
    // 已选中的国家
    int mCountrySelectPosition = -1;
    // 已选中的语言
    int mLanguageSelectPosition = -1;
    // 已选中的评分
    private int mRatingSelectLevel = -1;

    private String userId;
    /**
     * 筛选过滤器
     */
    private RecipeFilter recipeFilter = new RecipeFilter(null, null, null, null, null, null, null, null, null, null, null, null, null);
    /**
     * 是否全选
     */
    private boolean isSelectAll = false;
    /**
     * 当前筛选模式 默认Group 筛选模式
     */
    public FilterModel mFilterModel = FilterModel.GROUP;
    /**
     * 是否第一次进入
     */
    private boolean isFirst = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search_recipes;
    }

    @Override
    protected void initView() {
        // Category icons sit in a three-column grid. The other lists are single columns.
        mSearchGroup.setLayoutManager(new GridLayoutManager(this, 3));
        mRvSearchTag.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchLanguage.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchCountry.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick({R.id.cl_searchAll,R.id.img_searchRecipeBack,R.id.img_searchRecipeSearch})
    void barClick(View view) {
        switch (view.getId()) {
            case R.id.img_searchRecipeBack:
                BaseAppManager.getInstance().finishActivity();
                break;

            // 搜索按钮
            case R.id.img_searchRecipeSearch:
                // 判断搜索分类  0 Keywords， 1 Recipe Name，2 Ingredient Name，3 User Name
                if(mEdtSearchRecipe.getText().length()>0){
                    switch (mSpinnerSelectPosition){
                        // Keywords
                        case 0:
                            recipeFilter.setKeywords(mEdtSearchRecipe.getText().toString());
                            recipeFilter.setKeywords_recipe("");
                            recipeFilter.setKeywords_ingredients("");
                            recipeFilter.setCreate_user("");
                            break;
                        // Recipe Name
                        case 1:
                            recipeFilter.setKeywords_recipe(mEdtSearchRecipe.getText().toString());
                            recipeFilter.setKeywords("");
                            recipeFilter.setKeywords_ingredients("");
                            recipeFilter.setCreate_user("");
                            break;
                        // Ingredient Name
                        case 2:
                            recipeFilter.setKeywords_ingredients(mEdtSearchRecipe.getText().toString());
                            recipeFilter.setKeywords("");
                            recipeFilter.setKeywords_recipe("");
                            recipeFilter.setCreate_user("");
                            break;
                        // User Name
                        case 3:
                            recipeFilter.setCreate_user(mEdtSearchRecipe.getText().toString());
                            recipeFilter.setKeywords("");
                            recipeFilter.setKeywords_recipe("");
                            recipeFilter.setKeywords_ingredients("");
                            break;
                    }
                }else {
                    recipeFilter.setKeywords("");
                    recipeFilter.setKeywords_recipe("");
                    recipeFilter.setKeywords_ingredients("");
                    recipeFilter.setCreate_user("");
                }

                // 保存筛选数据
                SharedPreferencesUtil.getInstance().setRecipeFilter(recipeFilter,userId);
                Intent i = new Intent(this,RecipeListActivity.class);
                // The list title is the selected category label, or "All" when no category was
                // chosen.
                if (null != recipeFilter.getGroups()){
                    i.putExtra("intent.extra.recipe.list.title",recipeFilter.getGroups());
                }else {
                    i.putExtra("intent.extra.recipe.list.title","All");
                }
                i.putExtra("intent.extra.recipe.id",recipeFilter);
                // The list screen is opened with the same action this screen was given. In the
                // SITE case it uses request code 4105, and onActivityResult forwards its answer
                // back to whoever opened this screen.
                if(getIntent().getAction().equals("com.redbee.sc400.action.ACTION_RECIPE_LIST_SEARCH")){
                    i.setAction("com.redbee.sc400.action.ACTION_RECIPE_LIST_SEARCH");
                    startActivity(i);
                }else if(getIntent().getAction().equals("com.redbee.sc400.action.ACTION_RECIPE_LIST_SITE")){
                    i.setAction("com.redbee.sc400.action.ACTION_RECIPE_LIST_SITE");
                    startActivityForResult(i,4105);
                }
                break;
            // All Recipe
            case R.id.cl_searchAll:
                // Set before the query so that queryRecipeSuccess shows the total in
                // mSearchAllCount instead of a panel. An empty map asks for every recipe.
                isSelectAll = true;
                HashMap<String,String> map = new HashMap<>();
                presenter.doQueryRecipe(this,map);
                break;
        }
    }

    @OnItemSelected(R.id.spinner_searchRecipe)
    void selectSpinner(int position) {
        mSpinnerSelectPosition = position;
        // 判断是否是设备搜索 Tip 提示框
        if (position == 4) {
            List<UserSerials> currentUserSerialNumbers = ((Application)getApplicationContext()).getUserSerialNumbers();
            if (currentUserSerialNumbers != null && currentUserSerialNumbers.size() > 0) {
                if (currentUserSerialNumbers.size() == 1) {
                   mEdtSearchRecipe.setText(currentUserSerialNumbers.get(0).getSerial());
                } else {
                    showDeviceSNOption();
                }
            }
        }
    }

    // 显示SN列表
    public void showDeviceSNOption() {
        CommonUtils.hideKeyboard(this, this.getWindow().getDecorView(),
                BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        List<UserSerials> userSerialNumbers = ((Application)getApplicationContext()).getUserSerialNumbers();
        if (userSerialNumbers == null || userSerialNumbers.size() == 0) {
            return;
        }
        List<String> options = CommonUtils.getSnFromUserSerialsList(userSerialNumbers);
        // options1 is the index picked in the first wheel, and it indexes the same options list
        // that feeds the picker.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            mEdtSearchRecipe.setText(options.get(options1));
        }).build();
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    @OnClick({R.id.tv_searchByCategory,R.id.tv_searchBySubCategory,R.id.tv_searchByLanguage,
                R.id.tv_searchByCountry,R.id.tv_searchByRating,R.id.tv_searchReset})
    void filterClick(View view){
        switch (view.getId()){
            case R.id.tv_searchByCategory:
                mFilterModel = FilterModel.GROUP;
                break;
            case R.id.tv_searchBySubCategory:
                mFilterModel = FilterModel.TAG;
                break;
            case R.id.tv_searchByLanguage:
                mFilterModel = FilterModel.LANGUAGE;
                break;
            case R.id.tv_searchByCountry:
                mFilterModel = FilterModel.COUNTRY;
                break;
            case R.id.tv_searchByRating:
                mFilterModel = FilterModel.RATING;
                break;
            case R.id.tv_searchReset:
                mFilterModel = FilterModel.RESET;
                break;
        }
        initFilterModel(mFilterModel);
    }

    /**
     *  初始化当前筛选模式
     * @param model  筛选模式
     */
    private void initFilterModel(FilterModel model){
        // 重置
        mSearchByCategory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_category_disable, null),null,null);
        mSearchBySubCategory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_sub_category_disable, null),null,null);
        mSearchByLanguage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_language_disable, null),null,null);
        mSearchByCountry.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_country_disable, null),null,null);
        mSearchByRating.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_rate_disable, null),null,null);

        mSearchGroup.setVisibility(View.GONE);
        mRvSearchTag.setVisibility(View.GONE);
        mRvSearchLanguage.setVisibility(View.GONE);
        mRvSearchCountry.setVisibility(View.GONE);
        mLlSearchRecipeRating.setVisibility(View.GONE);

        switch (model){
            case GROUP:
                mSearchByCategory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_category_enable),null,null);
                mSearchGroup.setVisibility(View.VISIBLE);
                // Each list is fetched from the presenter only while it is empty, so switching
                // tabs again reuses the data already loaded.
                Log.e("mGroupList","size : " + mGroupList.size());
                if(mGroupList.size()==0){
                    presenter.getGroups(this);
                }
                break;
            case TAG:
                mSearchBySubCategory.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_sub_category_enable),null,null);
                mRvSearchTag.setVisibility(View.VISIBLE);
                if(mTagList.size()==0){
                    presenter.getTag(this);
                }
                break;
            case LANGUAGE:
                mSearchByLanguage.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_language_enable),null,null);
                mRvSearchLanguage.setVisibility(View.VISIBLE);
                if(mLanguageList.size()==0){
                    presenter.getLanguage(this);
                }
                break;
            case COUNTRY:
                mSearchByCountry.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_country_enable,null),null,null);
                mRvSearchCountry.setVisibility(View.VISIBLE);
                if(mCountryList.size()==0){
                    presenter.getCountry(this);
                }
                break;
            case RATING:
                mSearchByRating.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.filter_rate_enable,null),null,null);
                // Ratings are a fixed set of five rows, so there is nothing to load.
                mLlSearchRecipeRating.setVisibility(View.VISIBLE);
                break;
            case RESET:
                // Clears every criterion, un-highlights whichever rows were selected, hides the
                // rating counts, empties the search box and falls back to the GROUP panel.
                recipeFilter = new RecipeFilter(null, null, null, null, null, null, null, null, null, null, null, null, null);
                if(mGroupSelectPosition>-1){
                    mGroupList.get(mGroupSelectPosition).setSelect(false);
                    mGroupAdapter.notifyItemChanged(mGroupSelectPosition);
                }

                if(mTagSelectPosition>-1){
                    mTagList.get(mTagSelectPosition).setSelect(false);
                    mTagAdapter.notifyItemChanged(mTagSelectPosition);
                }

                if(mLanguageSelectPosition>-1){
                    mLanguageList.get(mLanguageSelectPosition).setSelect(false);
                    mLanguageAdapter.notifyItemChanged(mLanguageSelectPosition);
                }

                if(mCountrySelectPosition>-1){
                    mCountryList.get(mCountrySelectPosition).setSelect(false);
                    mCountryAdapter.notifyItemChanged(mCountrySelectPosition);
                }

                if(mRatingSelectLevel>-1){
                    mRatingSelectLevel=-1;
                    mTvRating_1Count.setVisibility(View.GONE);
                    mTvRating_2Count.setVisibility(View.GONE);
                    mTvRating_3Count.setVisibility(View.GONE);
                    mTvRating_4Count.setVisibility(View.GONE);
                    mTvRating_5Count.setVisibility(View.GONE);
                }

                mEdtSearchRecipe.setText("");
                mFilterModel = FilterModel.GROUP;
                // Recursive call with GROUP to redraw the default panel. It cannot loop because
                // the mode is no longer RESET.
                initFilterModel(mFilterModel);
                // Deletes the saved search, so the next visit starts empty.
                SharedPreferencesUtil.getInstance().remove("search_recipe_filter" + userId);
                break;
        }


    }

    @Override
    protected void initData() {
        userId = ((Application)getApplicationContext()).getUserEntity().getUser_id();
        mGroupList = new ArrayList<>();
        mTagList = new ArrayList<>();
        mCountryList = new ArrayList<>();
        mLanguageList = new ArrayList<>();
        // This spinner is dismissed after the first group load, either in initSpData or in the
        // query callback it triggers, or in getGroupsFailed.
        CommonUtils.showLoadingProgress(this);
        initGroupImage();
        initGroupAdapter();
        initTagAdapter();
        initLanguageAdapter();
        initCountryAdapter();

        // Group 筛选界面
        initFilterModel(mFilterModel);
    }

    /**
     * 处理上一次搜索记录
     */
    private void initSpData(){
        // 没有上一次搜索记录
        if(SharedPreferencesUtil.getInstance().getRecipeFilter(userId) == null) {
            recipeFilter = new RecipeFilter(null, null, null, null, null, null, null, null, null, null, null, null, null);
            CommonUtils.disLoadingProgress(this);
        }else {
            try {
                recipeFilter = SharedPreferencesUtil.getInstance().getRecipeFilter(userId);
                Log.e("initSpData ", " : " + recipeFilter.toString());
                String str = null;
                // The search was stored with the typed text in one of four fields. The first
                // non-empty field decides the spinner entry, in the order 0 Keywords, 1 Recipe
                // Name, 2 Ingredient Name, 3 User Name.
                if (!TextUtils.isEmpty(recipeFilter.getKeywords())){
                    mSpinnerSelectPosition = 0;
                    str = recipeFilter.getKeywords();
                    mSearchRecipe.setSelection(mSpinnerSelectPosition,true);
                }else if(!TextUtils.isEmpty(recipeFilter.getKeywords_recipe())){
                    mSpinnerSelectPosition = 1;
                    str = recipeFilter.getKeywords_recipe();
                    mSearchRecipe.setSelection(mSpinnerSelectPosition,true);
                }else if(!TextUtils.isEmpty(recipeFilter.getKeywords_ingredients())){
                    mSpinnerSelectPosition = 2;
                    str = recipeFilter.getKeywords_ingredients();
                    mSearchRecipe.setSelection(mSpinnerSelectPosition,true);
                }else if(!TextUtils.isEmpty(recipeFilter.getCreate_user())){
                    mSpinnerSelectPosition = 3;
                    str = recipeFilter.getCreate_user();
                    mSearchRecipe.setSelection(mSpinnerSelectPosition,true);
                }
                // If none of the four fields is set, str stays null and the box is cleared.
                mEdtSearchRecipe.setText(str);
                Map<String,String> map = CommonUtils.objectToMapWithoutNull(recipeFilter);
                // Re-runs the saved search so that the count for the current panel is shown. Its
                // callback also hides the loading spinner.
                presenter.doQueryRecipe(this,map);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化 标签筛选
     */
    private void initTagAdapter() {
        (mTagAdapter = new CommonAdapter<TagEntity>(mTagList, R.layout.layout_search_other_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, TagEntity data) {
                holder.setText(R.id.tv_searchOtherItemName, data.getLabel());
                // Restores a saved selection: while nothing is selected, the first row whose label
                // equals the filter's tag becomes selected as it is bound.
                if(mTagSelectPosition == -1 && recipeFilter.getTags()!=null && data.getLabel().equals(recipeFilter.getTags())){
                    mTagSelectPosition = position;
                    data.setSelect(true);
                }

                // The count badge is shown only on the selected row, with the total stored by
                // queryRecipeSuccess.
                if(data.isSelect()){
                    holder.setShow(R.id.tv_searchOtherItemCount);
                    holder.setText(R.id.tv_searchOtherItemCount, data.getCount() + "");
                } else {
                    holder.setGone(R.id.tv_searchOtherItemCount);
                }
            }
        }).setItemClick((holder, view, position) -> {
            CommonUtils.showLoadingProgress(this);
            // Only one tag can be selected, so the previous row is cleared and redrawn first.
            if(mTagSelectPosition!=-1){
                mTagList.get(mTagSelectPosition).setSelect(false);
                mTagAdapter.notifyItemChanged(mTagSelectPosition);
            }

            mTagList.get(position).setSelect(true);
            try {
                // Only this criterion changes. Category, language, country, rating and keywords
                // already in the filter stay, so the count reflects all of them together.
                recipeFilter.setTags(mTagList.get(position).getLabel());
                Map<String,String> map = CommonUtils.objectToMapWithoutNull(recipeFilter);
                presenter.doQueryRecipe(this,map);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Recorded after the query is issued. queryRecipeSuccess reads this index to know
            // which row receives the count and gets redrawn.
            mTagSelectPosition = position;
        });
        mRvSearchTag.setAdapter(mTagAdapter);
    }

    /**
     * 初始化 语言筛选
     */
    private void initLanguageAdapter() {
        (mLanguageAdapter = new CommonAdapter<LanguageEntity>(mLanguageList, R.layout.layout_search_other_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, LanguageEntity data) {
                holder.setText(R.id.tv_searchOtherItemName, data.getLabel());
                // Restores a saved language by its ISO code, only while no row is selected yet.
                if(mLanguageSelectPosition == -1 && recipeFilter.getLanguage()!=null && data.getIso2().equals(recipeFilter.getLanguage())){
                    mLanguageSelectPosition = position;
                    data.setSelect(true);
                }

                if(data.isSelect()){
                    holder.setShow(R.id.tv_searchOtherItemCount);
                    holder.setText(R.id.tv_searchOtherItemCount, data.getCount() + "");
                } else {
                    holder.setGone(R.id.tv_searchOtherItemCount);
                }
            }
        }).setItemClick(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommonViewHolder holder, View view, int position) {
                CommonUtils.showLoadingProgress(SearchRecipesActivity.this);
                // Clears the old highlight before moving the selection to the tapped row.
                if(mLanguageSelectPosition!=-1){
                    mLanguageList.get(mLanguageSelectPosition).setSelect(false);
                    mLanguageAdapter.notifyItemChanged(mLanguageSelectPosition);
                }

                mLanguageList.get(position).setSelect(true);
                try {
                    // The filter stores the language's ISO code, not its display label.
                    recipeFilter.setLanguage(mLanguageList.get(position).getIso2());
                    Map<String,String> map = CommonUtils.objectToMapWithoutNull(recipeFilter);
                    presenter.doQueryRecipe(SearchRecipesActivity.this,map);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // queryRecipeSuccess uses this index to place the returned count on this row.
                mLanguageSelectPosition = position;
            }
        });
        mRvSearchLanguage.setAdapter(mLanguageAdapter);
    }

    /**
     * 初始化 国家筛选
     */
    private void initCountryAdapter() {
        (mCountryAdapter = new CommonAdapter<CountryEntity>(mCountryList, R.layout.layout_search_other_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, CountryEntity data) {
                holder.setText(R.id.tv_searchOtherItemName, data.getLabel());
                // The saved country code selects its row the first time that row is bound while
                // nothing is selected.
                if(mCountrySelectPosition == -1 && recipeFilter.getCountry()!=null && data.getIso2().equals(recipeFilter.getCountry())){
                    mCountrySelectPosition = position;
                    data.setSelect(true);
                }

                if(data.isSelect()){
                    holder.setShow(R.id.tv_searchOtherItemCount);
                    holder.setText(R.id.tv_searchOtherItemCount, data.getCount() + "");
                } else {
                    holder.setGone(R.id.tv_searchOtherItemCount);
                }

            }
        }).setItemClick(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommonViewHolder holder, View view, int position) {
                CommonUtils.showLoadingProgress(SearchRecipesActivity.this);
                // Clears the previously selected country row so that only one shows a count.
                if(mCountrySelectPosition!=-1){
                    mCountryList.get(mCountrySelectPosition).setSelect(false);
                    mCountryAdapter.notifyItemChanged(mCountrySelectPosition);
                }

                mCountryList.get(position).setSelect(true);
                try {
                    // The country is filtered by ISO code, and the other criteria in recipeFilter
                    // are kept.
                    recipeFilter.setCountry(mCountryList.get(position).getIso2());
                    Map<String,String> map = CommonUtils.objectToMapWithoutNull(recipeFilter);
                    presenter.doQueryRecipe(SearchRecipesActivity.this,map);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Read by queryRecipeSuccess under COUNTRY to update this row's count.
                mCountrySelectPosition = position;
            }
        });
        mRvSearchCountry.setAdapter(mCountryAdapter);
    }

    // 初始化 分组图标
    private void initGroupImage() {
        // Normal 形态
        TypedArray normalArray = getResources().obtainTypedArray(R.array.group_normal_icon);
        int n = normalArray.length();
        mGroupNormalImg = new int[n];
        for (int i = 0; i < n; i++) {
            mGroupNormalImg[i] = normalArray.getResourceId(i, 0);
        }
        // A TypedArray must be recycled after use. The ids are copied into int arrays first.
        normalArray.recycle();
        // Click 形态
        TypedArray clickArray = getResources().obtainTypedArray(R.array.group_click_icon);
        int m = clickArray.length();
        mGroupClickImg = new int[m];
        for (int i = 0; i < m; i++) {
            mGroupClickImg[i] = clickArray.getResourceId(i, 0);
        }
        clickArray.recycle();
    }

    /**
     *  初始化 大类筛选
     */
    private void initGroupAdapter() {
        // 初始化 RecyclerView
        (mGroupAdapter = new CommonAdapter<GroupEntity>(mGroupList, R.layout.layout_category_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, GroupEntity data) {
                holder.setText(R.id.tv_categoryItemLabel, data.getLabel());
                // Restores a saved category by label on the first bind while nothing is selected,
                // which is how initSpData's restored filter becomes visible.
                if(mGroupSelectPosition == -1 && recipeFilter.getGroups()!=null && data.getLabel().equals(recipeFilter.getGroups())){
                    mGroupSelectPosition = position;
                    data.setSelect(true);
                }

                if(data.isSelect()){
                    // Icons come from the arrays loaded in initGroupImage, picked by the row's
                    // position.
                    holder.setImgResource(R.id.img_categoryItemIcon, mGroupClickImg[position]);
                    holder.setShow(R.id.tv_categoryItemCount);
                    holder.setText(R.id.tv_categoryItemCount, data.getCount() + "");
                    holder.setTextColor(R.id.tv_categoryItemLabel, getColor(R.color.searchGreen));
                } else {
                    holder.setImgResource(R.id.img_categoryItemIcon, mGroupNormalImg[position]);
                    holder.setGone(R.id.tv_categoryItemCount);
                    holder.setTextColor(R.id.tv_categoryItemLabel, getColor(R.color.black));
                }
            }
        }).setItemClick(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommonViewHolder holder, View view, int position) {
                CommonUtils.showLoadingProgress(SearchRecipesActivity.this);
                // Clears the previous category highlight so that only one row appears selected.
                if(mGroupSelectPosition!=-1){
                    mGroupList.get(mGroupSelectPosition).setSelect(false);
                    mGroupAdapter.notifyItemChanged(mGroupSelectPosition);
                }

                mGroupList.get(position).setSelect(true);
                try {
                    // Both the label and the group id are stored. The label also becomes the list
                    // title when Search is pressed.
                    recipeFilter.setGroups(mGroupList.get(position).getLabel());
                    recipeFilter.setGroupsId(mGroupList.get(position).getQuadatec_recipe_group_id());
                    Map<String,String> map = CommonUtils.objectToMapWithoutNull(recipeFilter);
                    presenter.doQueryRecipe(SearchRecipesActivity.this,map);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Index used by queryRecipeSuccess to put the total on this cell.
                mGroupSelectPosition = position;
            }
        });
        mSearchGroup.setAdapter(mGroupAdapter);
    }

    @OnClick({R.id.ll_searchRating_1,R.id.ll_searchRating_2,R.id.ll_searchRating_3,R.id.ll_searchRating_4,R.id.ll_searchRating_5})
    void ratingOnClick(View view){
        CommonUtils.showLoadingProgress(this);
        switch (view.getId()){
            case R.id.ll_searchRating_1:
                mRatingSelectLevel=1;
                break;
            case R.id.ll_searchRating_2:
                mRatingSelectLevel=2;
                break;
            case R.id.ll_searchRating_3:
                mRatingSelectLevel=3;
                break;
            case R.id.ll_searchRating_4:
                mRatingSelectLevel=4;
                break;
            case R.id.ll_searchRating_5:
                mRatingSelectLevel=5;
                break;
        }
        try {
            recipeFilter.setRating(mRatingSelectLevel+"");
            Map<String,String> map = CommonUtils.objectToMapWithoutNull(recipeFilter);
            presenter.doQueryRecipe(this,map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 4105){
            if(data != null){
                // Passes the chosen recipe id on to this screen's caller, then closes this screen
                // so that control returns there directly.
                Intent i = new Intent();
                i.putExtra("intent.extra.recipe.id",data.getSerializableExtra("intent.extra.recipe.id"));
                setResult(4105,i);
                BaseAppManager.getInstance().finishActivity();
            }
        }
    }

    @Override
    public ISearchRecipesModel createModel() {
        return new SearchRecipesImpl();
    }

    @Override
    public SearchRecipesPresenter createPresenter() {
        return new SearchRecipesPresenter();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void getCountrySuccess(List<CountryEntity> list) {
        mCountryList.clear();
        mCountryList.addAll(list);
        mCountryAdapter.notifyDataSetChanged();
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getCountryFailed(String failed) {
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getGroupsSuccess(List<GroupEntity> list) {
        mGroupList.clear();
        mGroupList.addAll(list);
        mGroupAdapter.notifyDataSetChanged();
        // Only the first group load restores the saved search, and initSpData then owns hiding the
        // spinner. Later loads just hide it.
        if(isFirst){
            initSpData();
            isFirst = false;
        }else {
            CommonUtils.disLoadingProgress(this);
        }
    }

    @Override
    public void getGroupsFailed(String failed) {
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getTagsSuccess(List<TagEntity> list) {
        mTagList.clear();
        mTagList.addAll(list);
        mTagAdapter.notifyDataSetChanged();
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getTagsFailed(String failed) {
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getLanguagesSuccess(List<LanguageEntity> list) {
        mLanguageList.clear();
        mLanguageList.addAll(list);
        mLanguageAdapter.notifyDataSetChanged();
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getLanguagesFailed(String failed) {
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void queryRecipeSuccess(int totalItem) {
        CommonUtils.disLoadingProgress(this);
        // This flag is set only by the "All recipes" row and is cleared here, so the next result
        // goes to a panel again.
        if(isSelectAll){
            mSearchAllCount.setVisibility(View.VISIBLE);
            mSearchAllCount.setText(totalItem + "");
            isSelectAll = false;
        }else {
            switch (mFilterModel){
                // 大类筛选数据回调
                case GROUP:
                    // A count is stored only when the list is loaded and a row is selected.
                    // Otherwise the total is dropped.
                    if(mGroupList.size()>0 && mGroupSelectPosition>-1){
                        mGroupList.get(mGroupSelectPosition).setCount(totalItem);
                        mGroupAdapter.notifyItemChanged(mGroupSelectPosition);
                    }
                    break;
                // 标签筛选数据回调
                case TAG:
                    // Stores the total on the selected tag row and redraws it.
                    if(mTagList.size()>0 && mTagSelectPosition>-1){
                        mTagList.get(mTagSelectPosition).setCount(totalItem);
                        mTagAdapter.notifyItemChanged(mTagSelectPosition);
                    }
                    break;
                case LANGUAGE:
                    // Stores the total on the selected language row.
                    if(mLanguageList.size()>0 && mLanguageSelectPosition>-1){
                        mLanguageList.get(mLanguageSelectPosition).setCount(totalItem);
                        mLanguageAdapter.notifyItemChanged(mLanguageSelectPosition);
                    }
                    break;
                case COUNTRY:
                    // Stores the total on the selected country row.
                    if(mCountryList.size()>0 && mCountrySelectPosition>-1){
                        mCountryList.get(mCountrySelectPosition).setCount(totalItem);
                        mCountryAdapter.notifyItemChanged(mCountrySelectPosition);
                    }
                    break;
                case RATING:
                    // Every rating count is hidden first, so that only the row for
                    // mRatingSelectLevel shows a number. A level of -1 leaves all five hidden.
                    mTvRating_1Count.setVisibility(View.GONE);
                    mTvRating_2Count.setVisibility(View.GONE);
                    mTvRating_3Count.setVisibility(View.GONE);
                    mTvRating_4Count.setVisibility(View.GONE);
                    mTvRating_5Count.setVisibility(View.GONE);

                    switch (mRatingSelectLevel){
                        case 1:
                            mTvRating_1Count.setVisibility(View.VISIBLE);
                            mTvRating_1Count.setText(totalItem+"");
                            break;
                        case 2:
                            mTvRating_2Count.setVisibility(View.VISIBLE);
                            mTvRating_2Count.setText(totalItem+"");
                            break;
                        case 3:
                            mTvRating_3Count.setVisibility(View.VISIBLE);
                            mTvRating_3Count.setText(totalItem+"");
                            break;
                        case 4:
                            mTvRating_4Count.setVisibility(View.VISIBLE);
                            mTvRating_4Count.setText(totalItem+"");
                            break;
                        case 5:
                            mTvRating_5Count.setVisibility(View.VISIBLE);
                            mTvRating_5Count.setText(totalItem+"");
                            break;
                    }
                    break;
            }

        }
    }

    @Override
    public void queryRecipeFailed(String msg) {
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public ISearchRecipesView createView() {
        return this;
    }

    /**
     * mFilterModel holds one of these. It decides which panel is visible and which list receives
     * each query total.
     */
    public enum FilterModel{
        GROUP,//分类
        TAG,//标签
        LANGUAGE,//语言
        COUNTRY,//国家
        RATING,//评级
        RESET,//重置
        MYSITE,//我的站点搜索
    }
}
