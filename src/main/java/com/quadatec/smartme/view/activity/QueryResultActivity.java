/*
 * Shows a single-choice list of either recipe categories or recipe languages, depending on the
 * action of the starting intent. For the category action, it binds mGroupList to an adapter, shows
 * a loading indicator and asks the presenter for the groups; getGroupsSuccess fills the list and
 * hides the indicator, and the failure callback only hides it. For the language action, it parses
 * a fixed JSON list into LanguageEntity objects with no request. Tapping a row puts the chosen
 * entity into the result intent, with 4101 for categories or 4102 for languages, and closes the
 * screen.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.CommonViewHolder;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.LanguageEntity;
import com.quadatec.smartme.model.IQueryResultModel;
import com.quadatec.smartme.model.impl.QueryResultImpl;
import com.quadatec.smartme.presenter.QueryResultPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.interfaceview.IQueryResultView;
import com.quadatec.smartme.view.toolbar.BarView;

import java.util.ArrayList;
import java.util.List;

public class QueryResultActivity extends BaseActivity<IQueryResultModel, IQueryResultView, QueryResultPresenter> implements IQueryResultView {

    private static final String TAG = "QueryResultActivity";
    @BindView(R.id.barView_queryResult)
    BarView mBarViewQueryResult;
    @BindView(R.id.rv_queryResult)
    RecyclerView mRvQueryResult;

    CommonAdapter<LanguageEntity> mLanguageAdapter;

    CommonAdapter<GroupEntity> mGroupAdapter;

    List<LanguageEntity> mLanguageList;
    List<GroupEntity> mGroupList;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_query_result;
    }

    @Override
    protected void initView() {
        // The lists are created before the adapters so each adapter holds these instances; the
        // success callbacks refill them in place instead of replacing them.
        mGroupList = new ArrayList<>();
        mLanguageList = new ArrayList<>();
        mRvQueryResult.setLayoutManager(new LinearLayoutManager(this));
        mBarViewQueryResult.setBarState(BarView.BarViewState.TextState);
        Log.d(TAG, "Intent Action: " + getIntent().getAction());
        // Any other action leaves the list empty, with no adapter set.
        if("com.redbee.sc400.action.ACTION_RECIPE_CATEGORY_EDIT".equals(getIntent().getAction())){
            mBarViewQueryResult.setCenterText(R.string.search_category);
            initGroupAdapter();
            // The indicator is shown before the request, and both group callbacks dismiss it.
            CommonUtils.showLoadingProgress(this);
            presenter.getGroups(this);
        }else{
            if("com.redbee.sc400.action.ACTION_RECIPE_LANGUAGE_EDIT".equals(getIntent().getAction())){
                mBarViewQueryResult.setCenterText(R.string.search_language);
                initLanguageAdapter();
            }
        }
    }

    private void initGroupAdapter() {
        mGroupAdapter = new CommonAdapter<GroupEntity>(mGroupList, R.layout.layout_search_other_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, GroupEntity item) {
                holder.setText(R.id.tv_searchOtherItemName, item.getLabel());
            }
        };
        mGroupAdapter.setItemClick((holder, itemView, pos) -> {
            Intent backIntent = new Intent();
            // pos indexes mGroupList, the same list the adapter displays.
            backIntent.putExtra("intent.extra.recipe.category", mGroupList.get(pos));
            setResult(4101, backIntent);
            BaseAppManager.getInstance().finishActivity();
        });
        mRvQueryResult.setAdapter(mGroupAdapter);
    }

    private void initLanguageAdapter() {
        Gson gson = new Gson();
        // Replaces the list made in initView with one parsed from this JSON, and the adapter below
        // is built on the parsed list. The TypeToken keeps the generic element type, so Gson
        // creates LanguageEntity objects rather than maps.
        mLanguageList = gson.fromJson("[{\"language_id\":\"132\", \"iso2\":\"de\", \"label\":\"German\"},{\"language_id\":\"105\", \"iso2\":\"en\", \"label\":\"English\"},{\"language_id\":\"97\", \"iso2\":\"nl\", \"label\":\"Dutch\"},{\"language_id\":\"120\", \"iso2\":\"fr\", \"label\":\"French\"},{\"language_id\":\"141\", \"iso2\":\"el\", \"label\":\"Greek\"},{\"language_id\":\"148\", \"iso2\":\"he\", \"label\":\"Hebrew\"},{\"language_id\":\"173\", \"iso2\":\"it\", \"label\":\"Italiano\"},{\"language_id\":\"267\", \"iso2\":\"no\", \"label\":\"Norwegian\"},{\"language_id\":\"294\", \"iso2\":\"pt\", \"label\":\"Português\"},{\"language_id\":\"306\", \"iso2\":\"ru\", \"label\":\"Russian\"},{\"language_id\":\"340\", \"iso2\":\"es\", \"label\":\"Español\"},{\"language_id\":\"371\", \"iso2\":\"tr\", \"label\":\"Türkçe\"}]", new TypeToken<List<LanguageEntity>>() {
        }.getType());

        mLanguageAdapter = new CommonAdapter<LanguageEntity>(mLanguageList, R.layout.layout_search_other_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, LanguageEntity item) {
                holder.setText(R.id.tv_searchOtherItemName, item.getLabel());
            }
        };
        mLanguageAdapter.setItemClick((holder, itemView, pos) -> {
            Intent backIntent = new Intent();
            backIntent.putExtra("intent.extra.recipe.language", mLanguageList.get(pos));
            setResult(4102, backIntent);
            BaseAppManager.getInstance().finishActivity();
        });
        mRvQueryResult.setAdapter(mLanguageAdapter);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void showProgress() {

    }

    @Override
    public IQueryResultModel createModel() {
        return new QueryResultImpl();
    }

    @Override
    public QueryResultPresenter createPresenter() {
        return new QueryResultPresenter();
    }

    @Override
    public void getGroupsSuccess(List<GroupEntity> groupEntities) {
        // clear plus addAll keeps the list reference the adapter holds; assigning a new list would
        // leave the adapter showing the old contents.
        mGroupList.clear();
        mGroupList.addAll(groupEntities);
        mGroupAdapter.notifyDataSetChanged();
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getGroupsFailed(String msg) {
        // The failure message is not shown; only the indicator is dismissed.
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getLanguagesSuccess(List<LanguageEntity> languageEntities) {
        // Uses mLanguageAdapter, which exists only when the screen was started with the language
        // action.
        mLanguageList.clear();
        mLanguageList.addAll(languageEntities);
        mLanguageAdapter.notifyDataSetChanged();
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getLanguagesFailed(String msg) {
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToast(this, msg);
    }

    @Override
    public IQueryResultView createView() {
        // Returns this activity as the view that the presenter reports results to.
        return this;
    }
}
