/*
 * Lets the user pick either recipe tools or recipe tags plus a free-text advice note, and returns
 * the picks to the calling activity. The intent action read in initView fixes mViewState, and
 * initViewState shows the matching list, builds its adapter over a fresh empty list and asks the
 * presenter to load data under a loading indicator. The presenter answers through the success and
 * failure callbacks, which refill the list and dismiss the indicator. Checkbox toggles write the
 * selection into the list entries, and the Done button filters the selected entries into the
 * result intent.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.CommonViewHolder;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.model.ICreateRecipeOtherModel;
import com.quadatec.smartme.model.impl.CreateRecipeOtherImpl;
import com.quadatec.smartme.presenter.CreateRecipeOtherPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.interfaceview.ICreateRecipeOtherView;
import com.quadatec.smartme.view.toolbar.BarView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CreateRecipeOtherActivity extends BaseActivity<ICreateRecipeOtherModel, ICreateRecipeOtherView, CreateRecipeOtherPresenter>
        implements ICreateRecipeOtherView {
    @BindView(R.id.barView_createRecipeOther)
    BarView mBarViewCreateRecipeOther;
    //tool RecyclerView
    @BindView(R.id.rv_tools)
    RecyclerView mRvTools;
    CommonAdapter<ToolEntity> mToolAdapter;
    //tag view
    @BindView(R.id.ll_tagView)
    LinearLayout mLlTagView;
    @BindView(R.id.edt_adviceContent)
    EditText mEdtAdviceContent;
    //tag RecyclerView
    @BindView(R.id.rv_tags)
    RecyclerView mRvTags;
    CommonAdapter<TagEntity> mTagAdapter;
    //Tool DataList
    List<ToolEntity> mToolList;
    //tag dataList
    List<TagEntity> mTagList;

    /**
     * Only the list for the current state is ever created; the other list and its adapter stay
     * null, so code must branch on this value before touching them. Defaults to TOOL, which also
     * applies when the launch action matches neither edit action.
     */
    public ViewState mViewState = ViewState.TOOL;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_create_recipe_other;
    }

    @Override
    protected void initView() {
        mBarViewCreateRecipeOther.setBarState(BarView.BarViewState.BackState);
        mBarViewCreateRecipeOther.setRightText(R.string.done);
        // The action decides the mode; calling equals on the constant string keeps this null-safe
        // when the intent has no action.
        if ("com.redbee.sc400.action.ACTION_RECIPE_TOOL_EDIT".equals(getIntent().getAction())) {
            mViewState = ViewState.TOOL;
        } else if ("com.redbee.sc400.action.ACTION_RECIPE_TAG_EDIT".equals(getIntent().getAction())) {
            mViewState = ViewState.TAG;
        }
        initViewState(mViewState);
    }

    @OnClick(value = {R.id.bar_rightText, R.id.bar_leftImage})
    void click(View view) {
        // Hides the soft keyboard, which the advice field may have opened, before either button is
        // handled.
        CommonUtils.hideKeyboard(this, view, getWindow().getDecorView());
        switch (view.getId()) {
            case R.id.bar_rightText:
                Intent intent = new Intent();
                // Each mode returns only its own list under its own result code, 4099 for tools
                // and 4100 for tags plus the advice text, so the caller can tell the two results
                // apart.
                switch (mViewState) {
                    case TOOL:
                        //return all the selected tools
                        intent.putExtra("intent.extra.recipe.tools", (ArrayList<ToolEntity>) mToolList.stream().filter(ToolEntity::isSelect).collect(Collectors.toList()));
                        setResult(4099, intent);
                        break;
                    case TAG:
                        //filter all the select tags
                        intent.putExtra("intent.extra.recipe.tags", (ArrayList<TagEntity>) mTagList.stream().filter(TagEntity::isSelect).collect(Collectors.toList()));
                        intent.putExtra("intent.extra.recipe.advice", mEdtAdviceContent.getText().toString());
                        setResult(4100, intent);
                        break;
                }
                BaseAppManager.getInstance().finishActivity();
                break;
            case R.id.bar_leftImage:
                // Leaving by back sets no result, so the caller receives the platform's cancelled
                // result and no selections.
                finish();
                break;
        }
    }

    /**
     * judge the view to show
     */
    private void initViewState(ViewState viewState) {
        switch (viewState) {
            case TOOL:
                mBarViewCreateRecipeOther.setCenterText(R.string.tools);
                mRvTools.setLayoutManager(new GridLayoutManager(this, 2));
                mLlTagView.setVisibility(View.GONE);
                mRvTools.setVisibility(View.VISIBLE);
                //tool data init
                mToolList = new ArrayList<>();
                //tool adapter init
                initToolAdapter();
                // The indicator stays up until getToolsSuccess or getToolsFailed dismisses it.
                CommonUtils.showLoadingProgress(this);
                presenter.getTool(this);
                break;
            case TAG:
                mBarViewCreateRecipeOther.setCenterText(R.string.additional_advice);
                mRvTags.setLayoutManager(new GridLayoutManager(this, 2));
                mLlTagView.setVisibility(View.VISIBLE);
                mRvTools.setVisibility(View.GONE);
                //tag data init
                mTagList = new ArrayList<>();
                //tag adapter init
                initTagAdapter();
                CommonUtils.showLoadingProgress(this);
                presenter.getTag(this);
                break;
        }
    }

    /**
     * tool adapter init
     */
    private void initToolAdapter() {
        // Items are bound from mToolList; each checkbox change is written back to the entry at the
        // bound position, which is where the Done handler later reads the isSelect flags.
        mToolAdapter = new CommonAdapter<ToolEntity>(mToolList, R.layout.layout_tool_item) {
            @Override
            public void bindData(CommonViewHolder viewHolder, int position, ToolEntity toolEntity) {
                //tool item image
                viewHolder.setImageString(R.id.img_toolItem, toolEntity.getImage());
                //item checked change listener
                viewHolder.setOnCheckedChange(R.id.checkbox_toolItem, (buttonView, selected) -> {
                    if (selected) {
                        mToolList.get(position).setSelect(true);
                    } else {
                        mToolList.get(position).setSelect(false);
                    }
                });
                // The checkbox is then set from the entry's stored flag, so a recycled row shows
                // this entry's selection rather than the previous row's.
                viewHolder.setCheck(R.id.checkbox_toolItem, toolEntity.isSelect());
            }
        };
        mRvTools.setAdapter(mToolAdapter);
    }

    /**
     * tag adapter init
     */
    private void initTagAdapter() {
        // Mirrors the tool adapter, but rows show the tag label as checkbox text and write their
        // state into mTagList.
        mTagAdapter = new CommonAdapter<TagEntity>(mTagList, R.layout.layout_tag_item) {
            @Override
            public void bindData(CommonViewHolder viewHolder, int position, TagEntity tagEntity) {
                //setting check text
                viewHolder.setCheckText(R.id.checkbox_tagItem, tagEntity.getLabel());
                //item checked change listener
                viewHolder.setOnCheckedChange(R.id.checkbox_tagItem, (buttonView, selected) -> {
                    if (selected) {
                        mTagList.get(position).setSelect(true);
                    } else {
                        mTagList.get(position).setSelect(false);
                    }
                });
                viewHolder.setCheck(R.id.checkbox_tagItem, tagEntity.isSelect());
                Log.e("TagAdapter", "mTagList : " + mTagList.toString());
            }
        };
        mRvTags.setAdapter(mTagAdapter);
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public ICreateRecipeOtherView createView() {
        return this;
    }

    @Override
    public ICreateRecipeOtherModel createModel() {
        return new CreateRecipeOtherImpl();
    }

    @Override
    public CreateRecipeOtherPresenter createPresenter() {
        return new CreateRecipeOtherPresenter();
    }

    @Override
    public void getToolsSuccess(List<ToolEntity> toolList) {
        // The list is refilled in place rather than replaced, since the adapter and the checkbox
        // listeners were given this instance; for example, three loaded tools become indices 0 to
        // 2, which the listeners address by position.
        mToolList.clear();
        mToolList.addAll(toolList);
        mToolAdapter.notifyDataSetChanged();
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getToolsFailed(String errorMsg) {
        // On failure the list stays empty and only the indicator is dismissed; errorMsg is not
        // shown.
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getTagsSuccess(List<TagEntity> tags) {
        // Same in-place refill as for tools, keeping mTagAdapter and the tag listeners on the same
        // list.
        mTagList.clear();
        mTagList.addAll(tags);
        mTagAdapter.notifyDataSetChanged();
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void getTagsFailed(String errorMsg) {
        CommonUtils.disLoadingProgress(this);
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToast(this, msg);
    }

    public enum ViewState {
        TOOL, TAG
    }
}
