/*
 * Shows recipe search results in three tabs: All and My come from server queries through the
 * presenter, and Downloads comes from recipe files scanned on the device. initView reads the title
 * and RecipeFilter from the launching Intent and picks the view state. initData builds the two
 * adapters and fires the first query. The presenter answers through queryRecipeSuccess or
 * queryRecipeFailed, and mViewState decides which list, adapter and header those answers update.
 * Item clicks, pull-to-refresh and load-more all branch on the same mViewState, so every tab
 * switch must set it before a query is sent.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.RecipeDowListAdapter;
import com.quadatec.smartme.adapter.RecipeListAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.entity.PagerEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IRecipeListModel;
import com.quadatec.smartme.model.impl.RecipeListImpl;
import com.quadatec.smartme.presenter.RecipeListPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.customer.RecycleLoadMoreVerticalView;
import com.quadatec.smartme.view.interfaceview.IRecipeListView;
import com.quadatec.smartme.view.toolbar.BarView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RecipeListActivity extends BaseActivity<IRecipeListModel, IRecipeListView, RecipeListPresenter>
        implements View.OnClickListener, IRecipeListView, OnLoadMoreListener, OnItemClickListener, OnItemChildClickListener
        , SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = "RecipeListActivity";

    @BindView(R.id.barView_recipeList)
    BarView mBarViewRecipeList;

    @BindView(R.id.rv_recipeList)
    RecyclerView mRvRecipeList;

    @BindView(R.id.srl_recipe_list_refresh)
    SwipeRefreshLayout mSrlRecipeListRefresh;

    private RecipeFilter mRecipeFilter;
    /**
     * After initView this refers to the same RecipeFilter object as mRecipeFilter, so each setter
     * called on one is seen by queries sent with the other. For example, tapping My sets
     * my_recipes to " ", and tapping All or refreshing in All sets it back to null before
     * querying.
     */
    private RecipeFilter mMyRecipeFilter;

    private String mTitle;

    /**
     * Backs mRvRecipeList and shows either mAlllist or, after the Downloads tab is tapped,
     * mDownloadslist through setList.
     */
    RecipeListAdapter mAllRecipeAdapter;
    /**
     * Backs rv_search_my_result and always shows mMylist.
     */
    RecipeDowListAdapter mMyRecipeAdapter;
    RecipeDowListAdapter mDownloadsRecipeAdapter;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.ll_result_bar)
    LinearLayout ll_result_bar;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_my)
    TextView tv_my;
    @BindView(R.id.tv_downloads)
    TextView tv_downloads;
    @BindView(R.id.tv_aline)
    TextView tv_aline;
    @BindView(R.id.tv_mline)
    TextView tv_mline;
    @BindView(R.id.tv_dline)
    TextView tv_dline;

    @BindView(R.id.rv_search_my_result)
    RecyclerView rv_search_my_result;

    /**
     * Server totals from the last All and My replies. Headers reuse them when a tab is redrawn
     * before a new reply arrives.
     */
    private int mAllRecipeCount = 0;
    private int mMyRecipeCount = 0;
    /**
     * Decides which list receives query callbacks, item clicks and refreshes.
     */
    public ViewState mViewState = ViewState.All_SEARCH;
    /**
     * SITE_SEARCH is set only from the launching Intent action. It hides the tab bar, and the home
     * icon becomes a save icon.
     */
    public enum ViewState {
        All_SEARCH, MY, DOWNLOADS, SITE_SEARCH
    }



    /**
     * Cleared before each Downloads scan and filled only by findRecipeInLocal.
     */
    private List<String> recipeIdList;
    private List<String> recipeDetailJson;
    private List<String> allRecipeIdList;

    private List<UserSerials> userSerialsList;
    /**
     * One serial string per entry of the user's serial list. It stays null when that list is null
     * or empty.
     */
    private String[] mSerials;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_recipe_list;
    }

    /**
     * mAlllist, mMylist and mDownloadslist are the lists handed to the adapters, so they are
     * changed in place rather than replaced.
     */
    private List<RecipeEntity> mAlllist;
    private List<RecipeEntity> mAlllist1;
    private List<RecipeEntity> mMylist;
    private List<RecipeEntity> mDownloadslist;

    @Override
    protected void initView() {
        // These lists must exist before initData passes them to the adapters.
        mAlllist = new ArrayList<>();
        mAlllist1 = new ArrayList<>();
        mMylist = new ArrayList<>();
        mDownloadslist = new ArrayList<>();
        recipeIdList = new ArrayList<>();
        recipeDetailJson = new ArrayList<>();
        allRecipeIdList = new ArrayList<>();
        mSrlRecipeListRefresh.setOnRefreshListener(this);
        mBarViewRecipeList.setLeftLister(this);
        mRvRecipeList.setLayoutManager(new LinearLayoutManager(this));
        rv_search_my_result.setLayoutManager(new LinearLayoutManager(this));

        mTitle = getIntent().getStringExtra("intent.extra.recipe.list.title");
        mRecipeFilter = (RecipeFilter) getIntent().getSerializableExtra("intent.extra.recipe.id");
        // Page size, as a string, for every server query sent with this shared filter.
        mRecipeFilter.setLimit("50");
        mMyRecipeFilter = mRecipeFilter;
        Log.d(TAG, "Filter: " + mRecipeFilter.toString());

        // Any missing or other action opens on the All tab.
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("com.redbee.sc400.action.ACTION_RECIPE_LIST_SITE")) {
                mViewState = ViewState.SITE_SEARCH;
            } else {
                mViewState = ViewState.All_SEARCH;
            }
        } else {
            mViewState = ViewState.All_SEARCH;
        }

        iv_back.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_my.setOnClickListener(this);
        tv_downloads.setOnClickListener(this);

        // Paints the tabs before any data arrives.
        initViewByResultMode(mViewState);

        userSerialsList = ((Application) getApplicationContext()).getUserSerialNumbers();
        // Copies the serial strings out of the application-wide serial list, keeping its order.
        if (userSerialsList != null && userSerialsList.size() != 0) {
            mSerials = new String[userSerialsList.size()];
            for (int count = 0; count < mSerials.length; count++) {
                mSerials[count] = userSerialsList.get(count).getSerial();
            }
        }

    }

    private void initViewByResultMode(ViewState viewState) {
        // Each tab state colours one tab text and underline with the theme colour, and the others
        // black and white. SITE_SEARCH leaves the colours as they are and only swaps the icon and
        // hides the tab bar.
        switch (viewState) {
            case All_SEARCH:
                tv_all.setTextColor(getResources().getColor(R.color.sc300_theme_color));
                tv_aline.setBackgroundColor(getResources().getColor(R.color.sc300_theme_color));
                tv_my.setTextColor(getResources().getColor(R.color.sc300_text_black));
                tv_mline.setBackgroundColor(getResources().getColor(R.color.sc300_white));
                tv_downloads.setTextColor(getResources().getColor(R.color.sc300_text_black));
                tv_dline.setBackgroundColor(getResources().getColor(R.color.sc300_white));
                break;
            case MY:
                tv_all.setTextColor(getResources().getColor(R.color.sc300_text_black));
                tv_aline.setBackgroundColor(getResources().getColor(R.color.sc300_white));
                tv_my.setTextColor(getResources().getColor(R.color.sc300_theme_color));
                tv_mline.setBackgroundColor(getResources().getColor(R.color.sc300_theme_color));
                tv_downloads.setTextColor(getResources().getColor(R.color.sc300_text_black));
                tv_dline.setBackgroundColor(getResources().getColor(R.color.sc300_white));
                break;
            case DOWNLOADS:
                tv_all.setTextColor(getResources().getColor(R.color.sc300_text_black));
                tv_aline.setBackgroundColor(getResources().getColor(R.color.sc300_white));
                tv_my.setTextColor(getResources().getColor(R.color.sc300_text_black));
                tv_mline.setBackgroundColor(getResources().getColor(R.color.sc300_white));
                tv_downloads.setTextColor(getResources().getColor(R.color.sc300_theme_color));
                tv_dline.setBackgroundColor(getResources().getColor(R.color.sc300_theme_color));
                break;
            case SITE_SEARCH:
                iv_home.setImageResource(R.drawable.save_black);
                ll_result_bar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initData() {
        // Both adapters report load-more to this activity's onLoadMore and clicks to onItemClick,
        // so those handlers branch on mViewState.
        mAllRecipeAdapter = new RecipeListAdapter(R.layout.layout_recipe_list_item, mAlllist, this);
        mAllRecipeAdapter.setOnItemClickListener(this);
        mAllRecipeAdapter.setOnItemChildClickListener(this);
        mAllRecipeAdapter.getLoadMoreModule().setLoadMoreView(new RecycleLoadMoreVerticalView());
        mAllRecipeAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAllRecipeAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAllRecipeAdapter.setAnimationEnable(true);
        mRvRecipeList.setLayoutManager(new LinearLayoutManager(this));
        mRvRecipeList.setAdapter(mAllRecipeAdapter);

        mMyRecipeAdapter = new RecipeDowListAdapter(R.layout.layout_recipe_list_item, mMylist, this);
        mMyRecipeAdapter.setOnItemClickListener(this);
        mMyRecipeAdapter.setOnItemChildClickListener(this);
        mMyRecipeAdapter.getLoadMoreModule().setLoadMoreView(new RecycleLoadMoreVerticalView());
        mMyRecipeAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mMyRecipeAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mMyRecipeAdapter.setAnimationEnable(true);
        rv_search_my_result.setLayoutManager(new LinearLayoutManager(this));
        rv_search_my_result.setAdapter(mMyRecipeAdapter);

        // The first query uses the filter as received. If the call throws, the loading dialog is
        // dismissed so it does not stay on screen.
        try {
            CommonUtils.showLoadingProgress(this);
            presenter.doQueryRecipe(this, mRecipeFilter, false);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.disLoadingProgress(this);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes the activity without a result.
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.iv_home:
                // Home returns the current filter to the caller with result code 4105 and closes.
                Intent intent = new Intent();
                intent.putExtra("intent.extra.recipe.id", mRecipeFilter);
                setResult(4105, intent);
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.tv_all:
                mRvRecipeList.setVisibility(View.VISIBLE);
                rv_search_my_result.setVisibility(View.GONE);
                mViewState = ViewState.All_SEARCH;
                initViewByResultMode(mViewState);
                // The header shows the group name, or the "all" label when no group is set,
                // followed by the total from the last All reply. The new reply later rewrites it.
                tv_group_name.setText(mRecipeFilter.getGroups() == null ? getResources().getString(R.string.recipe_count_all) + " " + String.valueOf(mAllRecipeCount) : mRecipeFilter.getGroups() + " " + String.valueOf(mAllRecipeCount));
                CommonUtils.showLoadingProgress(this);
                // Undoes the My flags on the shared filter before the All query, because both
                // fields point to one object.
                mMyRecipeFilter.setMy_recipes(null);
                mMyRecipeFilter.setKeywords_recipe(" ");
                mRecipeFilter.setPage("1");
                presenter.doQueryRecipe(this, mRecipeFilter, false);
                // The All query takes over the presenter's list and pages, so My is queried anew.
                mMylist.clear();
                mMyRecipeAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_downloads:
                mRvRecipeList.setVisibility(View.VISIBLE);
                rv_search_my_result.setVisibility(View.GONE);
                // loadDownLoadData only appends, so the list is emptied first, otherwise a second
                // tap would show each recipe twice.
                mDownloadslist.clear();
                // The scan runs on the calling thread. The header count below is the list size
                // right after it.
                loadDownLoadData();
                tv_group_name.setText(mRecipeFilter.getGroups() == null ? getResources().getString(R.string.recipe_count_all) + " " + String.valueOf(mDownloadslist.size()) : mRecipeFilter.getGroups() + " " + String.valueOf(mDownloadslist.size()));
                mViewState = ViewState.DOWNLOADS;
                initViewByResultMode(mViewState);
                // Points the All adapter at the Downloads list. Tapping All again queries the
                // server, and the reply sets mAlllist back.
                mAllRecipeAdapter.setList(mDownloadslist);
                mMyRecipeAdapter.getLoadMoreModule().loadMoreEnd();
                break;
            case R.id.tv_my:
                mRvRecipeList.setVisibility(View.GONE);
                rv_search_my_result.setVisibility(View.VISIBLE);
                mViewState = ViewState.MY;
                // My results are cached after the first query. Later taps redraw them without
                // going back to the server, until the All tab queries again.
                if (mMylist.size() > 0) {
                    tv_group_name.setText(mMyRecipeFilter.getGroups() == null ? getResources().getString(R.string.recipe_count_all) + " " + String.valueOf(mMyRecipeCount) : mMyRecipeFilter.getGroups() + " " + String.valueOf(mMyRecipeCount));
                    initViewByResultMode(mViewState);
                    mMyRecipeAdapter.notifyDataSetChanged();
                } else {
                    CommonUtils.showLoadingProgress(this);
                    initViewByResultMode(mViewState);
                    // Builds a My query on the shared filter: clears creator and recipe keywords,
                    // sets the my_recipes marker to " ", and restarts at page 1.
                    mMyRecipeFilter.setCreate_user(null);
                    mMyRecipeFilter.setKeywords_recipe(null);
                    mMyRecipeFilter.setMy_recipes(" ");
                    mMyRecipeFilter.setPage("1");
                    presenter.doQueryRecipe(this, mMyRecipeFilter, false);
                }

                break;
        }
    }

    /**
     * No-op; each query's loading dialog is shown and dismissed through CommonUtils instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Factories used by BaseActivity to wire model, view (this activity) and presenter together.
     */
    @Override
    public IRecipeListModel createModel() {
        return new RecipeListImpl();
    }

    @Override
    public IRecipeListView createView() {
        return this;
    }

    @Override
    public RecipeListPresenter createPresenter() {
        return new RecipeListPresenter();
    }

    @Override
    public void queryRecipeSuccess(List<RecipeEntity> list, int recipeCount, PagerEntity pagerEntity) {
        CommonUtils.disLoadingProgress(this);
        mSrlRecipeListRefresh.setRefreshing(false);
        Log.d(TAG, "Recipe list size: " + list.size() + " Total count: " + recipeCount);

        if (mViewState == ViewState.All_SEARCH) {
            mRvRecipeList.setVisibility(View.VISIBLE);
            rv_search_my_result.setVisibility(View.GONE);
            mAllRecipeCount = recipeCount;
            mAlllist.clear();
            mAlllist.addAll(list);
            mAllRecipeAdapter.setList(mAlllist);
            mAllRecipeAdapter.notifyDataSetChanged();
            // The title is formatted from the Intent title and the server total.
            mBarViewRecipeList.setCenterText(String.format(getResources().getString(R.string.recipe_list_title), mTitle, recipeCount));
            tv_group_name.setText(mRecipeFilter.getGroups() == null ? getResources().getString(R.string.recipe_count_all) + " " + String.valueOf(recipeCount) : mRecipeFilter.getGroups() + " " + String.valueOf(recipeCount));
            // Load-more stops once the reply holds every recipe. For example, 50 of 120 keeps the
            // footer with loadMoreComplete, while 120 of 120 calls loadMoreEnd.
            if (list.size() == recipeCount) {
                mAllRecipeAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                mAllRecipeAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // In Downloads a server reply only ends load-more, so a late reply cannot overwrite
            // the local list.
            if (mViewState == ViewState.DOWNLOADS) {
                mAllRecipeAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                // Any state other than All_SEARCH and DOWNLOADS lands here, SITE_SEARCH included,
                // so such replies show in the My view.
                mRvRecipeList.setVisibility(View.GONE);
                rv_search_my_result.setVisibility(View.VISIBLE);
                mMyRecipeCount = recipeCount;
                mMylist.clear();
                mMylist.addAll(list);
                mMyRecipeAdapter.notifyDataSetChanged();
                tv_group_name.setText(mMyRecipeFilter.getGroups() == null ? getResources().getString(R.string.recipe_count_all) + " " + String.valueOf(recipeCount) : mMyRecipeFilter.getGroups() + " " + String.valueOf(recipeCount));
                if (list.size() == recipeCount) {
                    mMyRecipeAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    mMyRecipeAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void queryRecipeFailed(String msg) {
        CommonUtils.disLoadingProgress(this);
        mSrlRecipeListRefresh.setRefreshing(false);
        // The adapter behind mRvRecipeList serves both the All and the Downloads lists; in My its
        // own adapter gets the retry footer.
        if (mViewState == ViewState.All_SEARCH || mViewState == ViewState.DOWNLOADS) {
            // Load-more is re-enabled because onRefresh turns it off in All, and the failure
            // footer needs it on to offer a retry.
            mAllRecipeAdapter.getLoadMoreModule().setEnableLoadMore(true);
            mAllRecipeAdapter.getLoadMoreModule().loadMoreFail();
        } else if (mViewState == ViewState.MY) {
            mMyRecipeAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    private void loadDownLoadData() {
        // Only the two local-scan string lists are cleared here; the caller clears mDownloadslist.
        recipeIdList.clear();
        recipeDetailJson.clear();

        // Without a user serial list nothing is scanned, and the Downloads tab stays empty.
        if (userSerialsList == null) {
            return;
        }

        File folder = new File(SC400CodeList.RECIPE_LOCAL_SCAN_DIR);
        if (folder.exists() && !folder.isFile()) {
            List<RecipeDetailEntity> recipeDetailList = scanFiles(folder, userSerialsList);
            for (RecipeDetailEntity entity : recipeDetailList) {
                String keywordName = entity.getLabel();
                // Keyword and label are both lowercased, so the match ignores case. For example,
                // the keyword "Soup" matches the label "Tomato soup".
                String keywords = mRecipeFilter.getKeywords() == null ? null : mRecipeFilter.getKeywords().toLowerCase();
                Log.d("recipeDetail ", "keyword:" + keywords + " name:" + keywordName.toLowerCase());
                // With a filter group, only recipes of that group are kept, and only when no keyword
                // is set or its label contains the keyword. Without a filter group, recipes pass on
                // the keyword alone, or pass unfiltered when no keyword is set.
                if (mRecipeFilter.getGroupsId() != null && entity.getQuadatec_recipe_group_id().equals(mRecipeFilter.getGroupsId())) {
                    if (keywords == null || keywordName.toLowerCase().contains(keywords)) {
                        // Each kept entity is converted into a RecipeEntity copy by CommonUtils,
                        // which the adapter can show.
                        mDownloadslist.add(CommonUtils.deepCopyRecipeEntity(this, entity));
                    }
                } else if (mRecipeFilter.getGroupsId() == null) {
                    if (mRecipeFilter.getKeywords() != null) {
                        if (entity.getLabel().toLowerCase().contains(mRecipeFilter.getKeywords().toLowerCase())) {
                            mDownloadslist.add(CommonUtils.deepCopyRecipeEntity(this, entity));
                        }
                    } else {
                        mDownloadslist.add(CommonUtils.deepCopyRecipeEntity(this, entity));
                    }
                }

            }

            // Logs the number of recipes kept after filtering.
            Log.d(TAG, " " + mDownloadslist.size() + "**********************************");
        } else {
            Log.d(TAG, "Scan folder not exist or is file");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Log.d(TAG, "onItemClick: " + position);
        if (mViewState == ViewState.All_SEARCH) {
            presenter.goToRecipeDetail(this, position);
        } else {
            if (mViewState == ViewState.DOWNLOADS) {
                Intent intent = new Intent(this, RecipeDetailActivity.class);
                intent.putExtra("intent.extra.recipe.id", mDownloadslist.get(position).getQuadatec_recipe_id());
                intent.putExtra("intent.extra.recipe.country", mDownloadslist.get(position).getCountry());
                intent.putExtra("my_recipe", getResources().getString(R.string.my_recipe));

                startActivity(intent);
            } else {
                Intent intent = new Intent(this, RecipeDetailActivity.class);
                intent.putExtra("intent.extra.recipe.id", mMylist.get(position).getQuadatec_recipe_id());
                intent.putExtra("my_recipe", getResources().getString(R.string.my_recipe));
                intent.putExtra("intent.extra.recipe.country", mMylist.get(position).getCountry());
                startActivity(intent);
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Log.d(TAG, "onItemChildClick: " + position);

    }

    @Override
    public void onLoadMore() {
        Log.d(TAG, "onLoadMore");

        presenter.doQueryRecipe(this, mRecipeFilter, true);
    }

    @Override
    public void onRefresh() {
        if (mViewState == ViewState.All_SEARCH) {
            mAllRecipeAdapter.getLoadMoreModule().setEnableLoadMore(false);
            mMyRecipeFilter.setMy_recipes(null);
            mMyRecipeFilter.setKeywords_recipe(" ");
            mRecipeFilter.setPage("1");
            presenter.doQueryRecipe(this, mRecipeFilter, false);
        } else if (mViewState == ViewState.MY) {
            mMyRecipeAdapter.getLoadMoreModule().setEnableLoadMore(true);
            mMyRecipeFilter.setMy_recipes(" ");
            mMyRecipeFilter.setPage("1");
            presenter.doQueryRecipe(this, mMyRecipeFilter, false);
        } else {
            mSrlRecipeListRefresh.setRefreshing(false);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    //循环遍历该目录中文件
    private List<RecipeDetailEntity> scanFiles(File scanFolder, List<UserSerials> userSerials) {
        // Expects the layout scanFolder/recipe-id folder/serial folder/detail.txt and skips plain
        // files at the top level. Only serial folders whose names are in the user's serials are
        // read. The file text is decrypted with that folder name as the key and parsed into a
        // RecipeDetailEntity. An entry that fails at any step (missing file, empty text, empty
        // decryption, null parse) is skipped, not reported, so the result can be empty but is
        // never null.
        List<RecipeDetailEntity> list = new ArrayList<>();

        File[] files = scanFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                Log.d(TAG, "recipe id: " + file.getName());
                if (file.isDirectory()) {
                    File[] serialNums = file.listFiles();
                    if (serialNums != null) {
                        for (File serialNum : serialNums) {
                            if (CommonUtils.ifUserSerialsContainsSn(userSerials, serialNum.getName())) {
                                Log.d(TAG, "Sn file path: " + serialNum.getAbsolutePath());
                                File detailFile = new File(serialNum.getAbsolutePath() + "/detail.txt");
                                if (detailFile.exists()) {
                                    String content = CommonUtils.readStringFromFile(detailFile);
                                    // Empty file content is skipped before decryption is
                                    // attempted.
                                    if (!TextUtils.isEmpty(content)) {
                                        //解密
                                        String decryptStr = CommonUtils.decryptString(content, serialNum.getName());
                                        Log.d(TAG, "Decrypted detail json: " + decryptStr);
                                        if (!TextUtils.isEmpty(decryptStr)) {
                                            RecipeDetailEntity entity = CommonUtils.getRecipeDetailEntityFromJson(decryptStr);
                                            if (entity != null) {
                                                list.add(entity);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                }

            }
        }
        return list;
    }

    //本地遍历获取创建食谱id及对应文件夹中的食谱详细json
    private void findRecipeInLocal(String recipeId) {
        // Walks the same local folder: each recipe-id folder with children adds its name to
        // recipeIdList. Every .txt file under its serial folders is read line by line and added to
        // recipeDetailJson as one string. Line breaks are dropped, so "a" and "b" on two lines
        // become "ab". The recipeId argument does not narrow the walk.
        File idFile = new File(SC400CodeList.RECIPE_LOCAL_SCAN_DIR);
        if (idFile.exists()) {
            File[] idFiles = idFile.listFiles();
            if (idFiles.length > 0) {
                for (File file : idFiles) {
                    if (file.listFiles() != null && file.listFiles().length > 0) {
                        recipeIdList.add(file.getName());
                        File[] listSN = file.listFiles();
                        for (File sn : listSN) {
                            File[] detailJSON = sn.listFiles();
                            for (File json : detailJSON) {
                                if (json.getName().endsWith(".txt")) {
                                    FileInputStream fis = null;
                                    try {
                                        fis = new FileInputStream(json);
                                        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                                        StringBuffer sb = new StringBuffer();
                                        String text;
                                        while ((text = br.readLine()) != null) {
                                            sb.append(text);
                                        }
                                        recipeDetailJson.add(sb.toString());
                                    } catch (FileNotFoundException e) {
                                        // Read errors are only printed, and that file's text is
                                        // not added.
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
