/*
 * Lists the signed-in user's cooking presets in a swipeable list and lets the user add, edit,
 * delete or pick one. initData loads the presets from SharedPreferencesUtil under the user id,
 * seeding defaults through CommonUtils when none are stored, and initAdapter binds that same list
 * object to the adapter. Each change (an add or edit result arriving in onActivityResult, or a
 * delete from the swipe menu) alters functionList in place, refreshes the adapter and writes the
 * whole list back under the user id. Tapping a row hands the chosen preset back to the caller with
 * result code 4114 and closes the screen.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.PresetEntity;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PresetFunctionActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private static final String TAG = "PresetFunctionActivity";

    @BindView(R.id.barView_presetFunction)
    BarView mBarViewPresetFunction;
    @BindView(R.id.btnView_presetFunction)
    ButtonView mBtnViewPresetFunction;
    @BindView(R.id.rv_presetFunction)
    SwipeRecyclerView mSrvPresetFunction;

    /**
     * The adapter and every add, edit and delete path share this list; initData replaces it with
     * the loaded list, so initAdapter has to run after that assignment or the adapter would hold a
     * different list object.
     */
    private List<PresetEntity> functionList;
    private UserEntity userEntity;
    private BaseQuickAdapter<PresetEntity, BaseViewHolder> mFunctionAdapter;

    public int position;

    /**
     * Adds two right-side swipe actions to each row, edit first and delete second; this order
     * gives the menu positions 0 and 1 that mPresetMenuClickListener tests.
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        SwipeMenuItem editMenu = new SwipeMenuItem(this)
                .setImage(R.drawable.edit_green_little)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                .setWidth(100)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        SwipeMenuItem deleteMenu = new SwipeMenuItem(this)
                .setImage(R.drawable.delete_red)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                .setWidth(100)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(editMenu);
        rightMenu.addMenuItem(deleteMenu);
    };

    /**
     * adapterPosition selects the preset, while menuBridge.getPosition() selects the action (0
     * edit, 1 delete).
     */
    OnItemMenuClickListener mPresetMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Closes the swiped row first so it is not left open once the list refreshes.
            menuBridge.closeMenu();
            if(menuBridge.getPosition() == 0){
                //edit preset
                Intent mIntent = new Intent(PresetFunctionActivity.this, NewPresetActivity.class);
                // The editor gets the action, the row position and the preset; it is expected to
                // return the position so onActivityResult can replace the same slot.
                mIntent.setAction("com.redbee.sc400.action.ACTION_COOK_PRESET_EDIT");
                mIntent.putExtra("intent.extra.preset.position", adapterPosition);
                Log.d(TAG, "Edit preset: " + adapterPosition + " detail: " + functionList.get(adapterPosition));
                mIntent.putExtra("intent.extra.cook.preset", functionList.get(adapterPosition));
                // Request code 4113 sends the editor's result into the edit branch of
                // onActivityResult.
                PresetFunctionActivity.this.startActivityForResult(mIntent, 4113);
            }else{
                //delete preset
                if(menuBridge.getPosition() == 1){
                    // Removes the row, then saves the full list, so the stored presets keep the
                    // order of the shown rows.
                    functionList.remove(adapterPosition);
                    mFunctionAdapter.notifyDataSetChanged();
                    SharedPreferencesUtil.getInstance().setPresetFunction(functionList, userEntity.getUser_id());
                }
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_preset_function;
    }

    @Override
    protected void initView() {
        mBarViewPresetFunction.setBarState(BarView.BarViewState.BackState);
        mBarViewPresetFunction.setCenterText(R.string.preset_function);
        mBarViewPresetFunction.setLeftLister(this);
        mBtnViewPresetFunction.setCenterImg(R.drawable.plus_white);
        mSrvPresetFunction.setLayoutManager(new LinearLayoutManager(this));
        mSrvPresetFunction.setSwipeMenuCreator(swipeMenuCreator);
        // Turns off swipe menus for adapter positions 0 to 5, so only rows from the seventh on can
        // be edited or deleted; with 8 presets, only rows 6 and 7 swipe.
        mSrvPresetFunction.setSwipeItemMenuEnabled(0, false);
        mSrvPresetFunction.setSwipeItemMenuEnabled(1, false);
        mSrvPresetFunction.setSwipeItemMenuEnabled(2, false);
        mSrvPresetFunction.setSwipeItemMenuEnabled(3, false);
        mSrvPresetFunction.setSwipeItemMenuEnabled(4, false);
        mSrvPresetFunction.setSwipeItemMenuEnabled(5, false);
        mSrvPresetFunction.setOnItemMenuClickListener(mPresetMenuClickListener);
    }

    @Override
    protected void initData() {
        // This user's id is the key for every preset read and write on this screen.
        userEntity = ((Application) getApplicationContext()).getUserEntity();
        functionList = new ArrayList<>();
        List<PresetEntity> presetEntities = SharedPreferencesUtil.getInstance().getPresetFunction(userEntity.getUser_id());
        functionList = presetEntities;
        // Nothing stored yet shows up as either null or an empty list; both lead to seeding.
        if (presetEntities == null || presetEntities.size() == 0) {
            // Stores default presets for the user, then reads them back so functionList matches
            // what was saved.
            CommonUtils.createPresetFunction(this, userEntity.getUser_id());
            functionList = SharedPreferencesUtil.getInstance().getPresetFunction(userEntity.getUser_id());
        } else {
            // Presets with a non-zero string resource id get their name reloaded from resources,
            // so the names follow the current locale; presets with id 0 keep their saved name. The
            // refreshed list is then saved again.
            for (PresetEntity entity : functionList) {
                if (entity.getFunctionNameId() != 0) {
                    entity.setFunctionName(getString(entity.getFunctionNameId()));
                }
            }
            SharedPreferencesUtil.getInstance().setPresetFunction(functionList, userEntity.getUser_id());
        }
        initAdapter();
    }

    private void initAdapter() {
        // Each row shows the preset's icon resource and name, taken from the shared functionList.
        mFunctionAdapter = new BaseQuickAdapter<PresetEntity, BaseViewHolder>(R.layout.layout_function_item, functionList) {
            @Override
            protected void convert(BaseViewHolder helper, PresetEntity item) {
                helper.setImageResource(R.id.img_functionItemIcon, item.getFunctionIcon());
                helper.setText(R.id.tv_functionItemName, item.getFunctionName());
            }
        };
        mFunctionAdapter.setOnItemClickListener(this);
        mSrvPresetFunction.setAdapter(mFunctionAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's back image is handled; other clicks do nothing.
        if (v.getId() == R.id.bar_leftImage) {
            BaseAppManager.getInstance().finishActivity();
        }
    }

    /**
     * This screen uses no MVP layer, so the presenter, view and model factories all return null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public IView createView() {
        return null;
    }

    @Override
    public IModel createModel() {
        return null;
    }

    @OnClick(R.id.btnView_presetFunction)
    void addFunction() {
        // Add flow: the editor starts with no action and no position, and its result returns under
        // request code 4097.
        Intent mIntent = new Intent(PresetFunctionActivity.this, NewPresetActivity.class);
        PresetFunctionActivity.this.startActivityForResult(mIntent, 4097);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data intent are ignored and leave the list unchanged.
        if(data != null){
            if (requestCode == 4097) {
                PresetEntity presetEntity = (PresetEntity) data.getSerializableExtra("intent.extra.cook.preset");
                if (null != presetEntity) {
                    // New presets are appended at the end, which places them after the six
                    // swipe-locked rows once the list has at least six entries.
                    functionList.add(presetEntity);
                    mFunctionAdapter.notifyDataSetChanged();
                    SharedPreferencesUtil.getInstance().setPresetFunction(functionList, userEntity.getUser_id());
                }
            }else{
                if(requestCode == 4113){
                    PresetEntity presetEntity = (PresetEntity) data.getSerializableExtra("intent.extra.cook.preset");
                    // The position falls back to -1 when the editor omits it, and that skips the
                    // replacement.
                    int position = data.getIntExtra("intent.extra.preset.position", -1);
                    if(null != presetEntity && position >= 0){
                       functionList.set(position, presetEntity);
                       mFunctionAdapter.notifyDataSetChanged();
                       SharedPreferencesUtil.getInstance().setPresetFunction(functionList, userEntity.getUser_id());
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Log.d(TAG, "onItemClick: " + position);
        // Hands the tapped preset to the caller with result code 4114. Nothing is saved here,
        // because selecting does not change the list.
        Intent backIntent = new Intent();
        backIntent.putExtra("intent.extra.cook.preset", functionList.get(position));
        setResult(4114, backIntent);
        BaseAppManager.getInstance().finishActivity();
    }
}
