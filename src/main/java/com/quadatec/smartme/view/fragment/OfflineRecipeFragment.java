/*
 * Lists the recipes already downloaded for the user's serial numbers and shows the Bluetooth link
 * state in the toolbar. initData builds the list, registers for BLE status, starts a scan behind a
 * loading dialog and reconnects the last device. The presenter answers through
 * scanDownloadedRecipesFinished or scanDownloadedRecipesFailed, which both dismiss the dialog and
 * stop the pull-to-refresh spinner, and through updateBleConnectionStatus, which swaps the toolbar
 * icon. Pull-to-refresh repeats the scan without a dialog, and tapping a row opens the recipe
 * detail screen.
 */
package com.quadatec.smartme.view.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.data.BleDevice;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.OfflineRecipeListAdapter;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IOfflineRecipeModel;
import com.quadatec.smartme.model.impl.OfflineRecipeModelImpl;
import com.quadatec.smartme.presenter.OfflineRecipePresenter;
import com.quadatec.smartme.view.activity.RecipeDetailActivity;
import com.quadatec.smartme.view.base.BaseFragment;
import com.quadatec.smartme.view.interfaceview.IOfflineRecipeView;
import com.quadatec.smartme.view.toolbar.BarView;

import java.util.List;

public class OfflineRecipeFragment extends BaseFragment<IOfflineRecipeModel, IOfflineRecipeView, OfflineRecipePresenter>
        implements IOfflineRecipeView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {
    private static final String TAG = "OfflineRecipeFragment";

    @BindView(R.id.barview_offline_recipe)
    BarView mBarViewOfflineRecipe;
    @BindView(R.id.swf_offline_recipe)
    SwipeRefreshLayout mSwfOfflineRecipe;
    @BindView(R.id.rv_offline_recipe)
    RecyclerView mRvOfflineRecipe;
    /**
     * Created in initData rather than bound, and must exist before any scan result arrives, since
     * the finished callback fills it.
     */
    OfflineRecipeListAdapter mOfflineRecipeListAdapter;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_offline_recipe;
    }

    @Override
    protected void initView() {
        mBarViewOfflineRecipe.setBarState(BarView.BarViewState.BackState);
        // The title starts with a count of 0 and the icon as disconnected until the scan and the
        // presenter report otherwise.
        mBarViewOfflineRecipe.setCenterText(String.format(getContext().getString(R.string.downloaded_recipe), 0));
        mBarViewOfflineRecipe.setLeftImage(R.drawable.ble_disconnected);
        mBarViewOfflineRecipe.setLeftLister(this);
        mSwfOfflineRecipe.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        mOfflineRecipeListAdapter = new OfflineRecipeListAdapter(R.layout.layout_recipe_list_item, getContext());
        mOfflineRecipeListAdapter.setOnItemClickListener(this);
        mRvOfflineRecipe.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvOfflineRecipe.setAdapter(mOfflineRecipeListAdapter);

        // Registered before the connect call further down in this method.
        presenter.registerBleStatusListener();

        /*Scan downloaded recipes when this page is loaded*/
        List<UserSerials> userSerialsList = ((Application)getContext().getApplicationContext()).getUserSerialNumbers();
        Log.d(TAG, "Scan recipes by users: " + userSerialsList);
        // With a null or empty serial list nothing is scanned, no dialog appears, and the title
        // keeps its count of 0.
        if (null != userSerialsList && userSerialsList.size() > 0) {
            // Dismissed again in both scan callbacks, whether the scan succeeds or fails.
            CommonUtils.showLoadingProgress(getContext());
            presenter.scanDownloadedRecipes(getContext(), userSerialsList);
        }

        //Connect last ble automatically when enter offline recipe page
        BleDevice bleDevice = ((Application)getContext().getApplicationContext()).getLastConnectDevice();
        // With no remembered device, no connection is attempted and the icon stays disconnected.
        if (null != bleDevice) {
            presenter.doConnectBle(bleDevice.getMac(), CommonUtils.getWifiMacFromNode());
        }
    }

    @Override
    public IOfflineRecipeModel createModel() {
        return new OfflineRecipeModelImpl();
    }

    @Override
    public OfflineRecipePresenter createPresenter() {
        return new OfflineRecipePresenter();
    }

    @Override
    public IOfflineRecipeView createView() {
        return this;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left image is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.bar_leftImage) {
            presenter.doClickBle(getContext());
        }
    }

    @Override
    public void onRefresh() {
        List<UserSerials> userSerialsList = ((Application)getContext().getApplicationContext()).getUserSerialNumbers();
        if (null != userSerialsList && userSerialsList.size() > 0) {
            presenter.scanDownloadedRecipes(getContext(), userSerialsList);
        } else {
            mSwfOfflineRecipe.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), RecipeDetailActivity.class);
        intent.setAction("com.redbee.sc400.action.ACTION_MODEL_OFFLINE");
        // The adapter's data is cast to RecipeDetailEntity at the tapped position and handed to
        // the detail screen along with the offline action.
        intent.putExtra("intent.extra.recipe.detail", ((RecipeDetailEntity) adapter.getData().get(position)));
        intent.putExtra("my_recipe", getResources().getString(R.string.my_recipe));
        startActivity(intent);
    }

    @Override
    public void updateBleConnectionStatus(boolean isConnected) {
        if (isConnected) {
            mBarViewOfflineRecipe.setLeftImage(R.drawable.ble_connected);
            List<SC400Ble> userbleList = ((Application)getContext().getApplicationContext()).getUserBleDevices();
            for (SC400Ble userBle : userbleList) {
                // Marks only the saved device whose MAC equals the manager's current device; for
                // saved devices A and B with B connected, A becomes false and B true.
                if (userBle.getMac().equals(SC400BleManager.getInstance().getBleDevice().getMac())) {
                    userBle.setConnected(true);
                } else {
                    userBle.setConnected(false);
                }
            }
        } else {
            mBarViewOfflineRecipe.setLeftImage(R.drawable.ble_disconnected);
        }
    }

    @Override
    public void scanDownloadedRecipesFinished(List<RecipeDetailEntity> scanResults) {
        Log.d(TAG, "scan download recipes success");
        CommonUtils.disLoadingProgress(getContext());
        // A null result leaves the previous list and title in place, though the dialog is still
        // dismissed above.
        if (null != scanResults) {
            mOfflineRecipeListAdapter.setList(scanResults);
            mBarViewOfflineRecipe.setCenterText(String.format(getString(R.string.downloaded_recipe), scanResults.size()));
        }

        // Only stops the spinner when a pull-to-refresh started it; a scan started from initData
        // shows the dialog instead.
        if (mSwfOfflineRecipe.isRefreshing()){
            mSwfOfflineRecipe.setRefreshing(false);
        }
    }

    @Override
    public void scanDownloadedRecipesFailed() {
        CommonUtils.disLoadingProgress(getContext());
        if (mSwfOfflineRecipe.isRefreshing()){
            mSwfOfflineRecipe.setRefreshing(false);
        }
    }
}
