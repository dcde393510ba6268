/*
 * Shows the current user's saved site entries and lets the user reorder, rename, add and delete
 * them. initData loads the list from SharedPreferencesUtil under the user id, then builds the
 * adapter and an ItemTouchHelper, and these edit mySiteList in place. Adding goes through
 * SearchRecipesActivity and then a name dialog, and renaming uses the same kind of dialog. Nothing
 * is stored until onDestroy, which renumbers each entry by its list index, writes the list back
 * under the same user id and sends an update broadcast. Row 0 is shown as a fixed header, and
 * onMove never moves it or moves another row onto it.
 */
package com.quadatec.smartme.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.CommonViewHolder;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.MySiteEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.dialog.SC400CommonInputDialog;
import com.quadatec.smartme.view.toolbar.BarView;

import java.util.Collections;
import java.util.List;

public class MySiteActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Kept in a field so the delete dialog's own button listeners can dismiss it; they run on
     * click, after showDialog has returned and the field is set.
     */
    private AlertDialog alertDialog;

    @BindView(R.id.barView_mySite) BarView mBarViewMySite;
    @BindView(R.id.btnView_mySite) ButtonView mBtnMySite;
    @BindView(R.id.rv_addMySite) RecyclerView mRvAddMySite;
    /**
     * Single mutable list shared by the adapter, drag, swipe, add and rename; onDestroy persists
     * whatever it holds at that point.
     */
    List<MySiteEntity> mySiteList;
    CommonAdapter<MySiteEntity> mMySiteAdapter;
    /**
     * Read once in initData and used both to load and to save the list, so both use the same user.
     */
    String userId;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_site;
    }

    @Override
    protected void initView() {

        // Kept for the dialog listeners, which hide the keyboard with it.
        this.context = this;

        mBarViewMySite.setBarState(BarView.BarViewState.BackState);
        mBarViewMySite.setCenterText(R.string.mysite);
        // Back-arrow taps reach onClick, which matches them by R.id.bar_leftImage.
        mBarViewMySite.setLeftLister(this);

        mBtnMySite.setCenterImg(R.drawable.plus_white);
        mBtnMySite.setRightArrowGone();

        mRvAddMySite.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // Requires the Application to already hold a user entity; its id keys the stored list.
        userId = ((Application)getApplicationContext()).getUserEntity().getUser_id();
        mySiteList = SharedPreferencesUtil.getInstance().getMySite(userId);
        // The adapter is built only after the list is loaded, because it is constructed with
        // mySiteList.
        initMySiteAdapter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_leftImage:
                BaseAppManager.getInstance().finishActivity();
                break;
        }
    }

    private void initMySiteAdapter() {
        mMySiteAdapter = new CommonAdapter<MySiteEntity>(mySiteList, R.layout.layout_mysite_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, MySiteEntity mySiteEntity) {
                // Row 0 always shows the public-recipes string, whatever name its entity holds,
                // and hides both icons; other rows show their own name and the left icon.
                if (position > 0) {
                    holder.setText(R.id.tv_mySiteName, mySiteEntity.getMySiteName());
                    holder.setShow(R.id.img_mySiteLeft);
                    // Entries whose name id is my_recipe or my_creator get no edit icon, matching
                    // showAlertDialog, which also refuses to delete them.
                    if (mySiteEntity.getMySiteNameId() == R.string.my_recipe
                            || mySiteEntity.getMySiteNameId() == R.string.my_creator) {
                        holder.setGone(R.id.img_mySiteEdit);
                    } else {
                        holder.setShow(R.id.img_mySiteEdit);
                    }
                } else {
                    holder.setText(R.id.tv_mySiteName, getString(R.string.public_recipes));
                    holder.setGone(R.id.img_mySiteEdit);
                    holder.setGone(R.id.img_mySiteLeft);
                }
                // The edit click is bound on every row, but it can only be reached where the icon
                // is visible.
                holder.setOnClick(R.id.img_mySiteEdit, v -> {
                    // The position is read at tap time rather than bind time, so it reflects drags
                    // made since the row was bound.
                    showEditNameSiteDialog(holder.getAdapterPosition());
                });
            }
        };

        mRvAddMySite.setAdapter(mMySiteAdapter);

        ItemTouchHelper.Callback callbackItemTouch = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // drag vertically, swipe left to delete
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // When neither position is 0, the view move and the list swap are applied together
                // so the adapter stays in step with mySiteList; dragging row 2 onto row 1 swaps
                // entries 1 and 2.
                Log.e("mysite onMove", "from : " + viewHolder.getAdapterPosition() + ",  to : " + target.getAdapterPosition());
                if (viewHolder.getAdapterPosition() != 0 && target.getAdapterPosition() != 0) {
                    mMySiteAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    Collections.swap(mySiteList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int i) {

                Log.e("onSwiped", "Position : " + viewHolder.getAdapterPosition());
                // Every branch of showAlertDialog calls notifyDataSetChanged, which redraws the
                // swiped row unless it was actually removed.
                showAlertDialog(viewHolder.getAdapterPosition());

            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView,
                                       @NonNull RecyclerView.ViewHolder current,
                                       @NonNull RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }


        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callbackItemTouch);

        itemTouchHelper.attachToRecyclerView(this.mRvAddMySite);
    }

    private void showAlertDialog(int position) {
        // Protected entries are refused with a toast, and the redraw brings the swiped row back.
        if ((mySiteList.get(position).getMySiteNameId() == R.string.my_creator)
            || (mySiteList.get(position).getMySiteNameId() == R.string.my_recipe)) {
            CommonUtils.showToast(this, getString(R.string.this_can_not_be_deleted));
            mMySiteAdapter.notifyDataSetChanged();
        } else {
            // Cancel only dismisses and redraws; confirm removes the entry at the position
            // captured at swipe time.
            alertDialog = CommonUtils.showDialog(
                    this,
                    1,
                    getString(R.string.are_you_sure_to_delete),
                    "",
                    false,
                    MySiteActivity.this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            mMySiteAdapter.notifyDataSetChanged();

                        }
                    }, v -> {
                        mySiteList.remove(position);
                        mMySiteAdapter.notifyDataSetChanged();
                        alertDialog.dismiss();
                    });
        }
    }

    @OnClick(R.id.btnView_mySite)
    void addMysite() {

        // The chosen filter comes back through onActivityResult.
        Intent intent = new Intent(this, SearchRecipesActivity.class);
        intent.setAction("com.redbee.sc400.action.ACTION_RECIPE_LIST_SITE");
        startActivityForResult(intent, 0x1009);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when resultCode equals 0x1009 and data is present, then takes the RecipeFilter
        // extra and asks for a name for the new entry.
        if (resultCode == 0x1009 && data != null) {
            RecipeFilter recipeFilter = (RecipeFilter) data.getSerializableExtra("intent.extra.recipe.id");
            Log.d("mysite ActivityResult", "recipeFilter : " + recipeFilter.toString());
            showAddSiteDialog(recipeFilter);
        }
    }

    private void showAddSiteDialog(RecipeFilter recipeFilter) {
        SC400CommonInputDialog commonInputDialog =
                new SC400CommonInputDialog(this,
                getString(R.string.please_edit_a_name),
                getColor(R.color.black),
                getColor(R.color.black),
                600,
                0);
        commonInputDialog.setOnCancelClickListener(v -> {
            CommonUtils.hideKeyboard(context, commonInputDialog.getWindow().getDecorView(), null);
        });
        commonInputDialog.setOnConfirmClickListener((v, conText)->{
            // Blank or whitespace-only input shows a toast and leaves the dialog open; for example
            // "  " trims to length 0.
            if (TextUtils.isEmpty(conText) || conText.trim().length() == 0){
                CommonUtils.showToast(this, getString(R.string.input_valid_label_name));
            } else {
                // The position argument is the size before the add, which is the index the entry
                // lands at: with 3 entries it gets 3.
                MySiteEntity mySiteEntity = new MySiteEntity(conText.trim(), recipeFilter, mySiteList.size());
                mySiteList.add(mySiteEntity);
                mMySiteAdapter.notifyDataSetChanged();
                // The keyboard is hidden through the dialog's decor view before the dialog is
                // dismissed.
                CommonUtils.hideKeyboard(context, commonInputDialog.getWindow().getDecorView(), null);
                commonInputDialog.dismiss();
            }
        });
        commonInputDialog.show();

    }

    private void showEditNameSiteDialog(int position) {
        SC400CommonInputDialog commonInputDialog =
                new SC400CommonInputDialog(this,
                        getString(com.quadatec.smartme.R.string.please_edit_a_name),
                        getColor(com.quadatec.smartme.R.color.black),
                        getColor(com.quadatec.smartme.R.color.black),
                        600,
                        0);
        commonInputDialog.setOnCancelClickListener(v -> {
            CommonUtils.hideKeyboard(context, commonInputDialog.getWindow().getDecorView(), null);
        });
        commonInputDialog.setOnConfirmClickListener((v, conText)->{
            if (TextUtils.isEmpty(conText) || conText.trim().length() == 0){
                CommonUtils.showToast(this, getString(R.string.input_valid_label_name));
            } else {
                // The position was read when the edit icon was tapped; it relies on the list not
                // changing while the dialog is open.
                mySiteList.get(position).setMySiteName(conText.trim());
                mMySiteAdapter.notifyDataSetChanged();
                mMySiteAdapter.notifyDataSetChanged();
                CommonUtils.hideKeyboard(context, commonInputDialog.getWindow().getDecorView(), null);
                commonInputDialog.dismiss();
            }
        });
        commonInputDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Positions are rewritten from the current list order so that drags and deletions persist;
        // after rows 1 and 2 are swapped, the moved entries are stored as 1 and 2.
        for (int i = 0; i < mySiteList.size(); i++) {
            mySiteList.get(i).setMySitePosition(i);
        }

        Log.e("onDestroy ActivityResult", "mySiteList : " + mySiteList.toString());
        // Saved under the same userId that initData used to load the list.
        SharedPreferencesUtil.getInstance().setMySite(mySiteList, userId);

        // Broadcast after saving so that listeners for this action see the stored list.
        sendBroadcast(new Intent("com.redbee.sc400.action.ACTION_RECIPE_UPDATE"));
    }

    @Override
    public IView createView() {
        // This screen uses no view, presenter or model, so all three factory methods return null.
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public IModel createModel() {
        return null;
    }
}
