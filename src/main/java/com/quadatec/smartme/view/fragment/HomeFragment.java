/*
 * Shows the home screen: a horizontal row of recipe authors, a stack of recipe sections built from
 * the user's saved site list, and a toolbar whose left icon shows the BLE connection state.
 * initData registers a recipe-update receiver and asks the presenter for authors and serial
 * numbers. It then builds the author adapter and one section per site, and finally checks location
 * permission and reconnects to the last BLE device. Each section view goes to the presenter with
 * its query and comes back through queryRecipeSuccess or queryRecipeFailed, so paging state lives
 * in that view's adapter. Pull-to-refresh and the update broadcast both rebuild every section from
 * scratch.
 */
package com.quadatec.smartme.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.clj.fastble.data.BleDevice;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.adapter.HomeRecipeAdapter;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.common.CommonAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.CommonViewHolder;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.AuthorEntity;
import com.quadatec.smartme.entity.MySiteEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IHomeModel;
import com.quadatec.smartme.model.impl.HomeModelImpl;
import com.quadatec.smartme.presenter.HomePresenter;
import com.quadatec.smartme.view.activity.RecipeDetailActivity;
import com.quadatec.smartme.view.activity.RecipeListActivity;
import com.quadatec.smartme.view.activity.SearchRecipesActivity;
import com.quadatec.smartme.view.activity.StartActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.base.BaseFragment;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;
import com.quadatec.smartme.view.homebottomview.HomeRecipeWrapView;
import com.quadatec.smartme.view.interfaceview.IHomeView;
import com.quadatec.smartme.view.toolbar.BarView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment<IHomeModel, IHomeView, HomePresenter> implements IHomeView, View.OnClickListener, HomeRecipeWrapView.HomeRecipeWrapViewListener {

    private static final String TAG = "HomeFragment";
    @BindView(R.id.barView_home)
    BarView mBarHome;
    @BindView(R.id.rv_homeUserList)
    RecyclerView mRvHomeUser;
    @BindView(R.id.ll_homeBottomView)
    LinearLayout mLlHomeBottom;
    @BindView(R.id.swf_homeRecipe)
    SwipeRefreshLayout swfHomeRecipe;

    /**
     * Built over mHomeAuthorList, which getAuthorSuccess refills in place and then notifies this
     * adapter.
     */
    CommonAdapter<AuthorEntity> mUserAdapter;
    List<AuthorEntity> mHomeAuthorList;

    /**
     * Loaded per user id in initRecipeData; each entry becomes one section view in mLlHomeBottom.
     */
    List<MySiteEntity> mySiteList;
    String[] tempRecipeName;
    Map<Integer, List<RecipeEntity>> listMap;
    Integer[] tempRecipeCount;


    /**
     * Rebuilds all recipe sections without the loading dialog whenever the update action is
     * broadcast.
     */
    BroadcastReceiver recipeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Recipe Update onReceive: " + intent.getAction());
            refreshRecipe(false);
        }
    };

    @Override
    public IHomeView createView() {
        return this;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initView() {
        mBarHome.setBarState(BarView.BarViewState.BleState);
        mBarHome.setCenterText(R.string.recipes_collection);
        mBarHome.setRightImage(R.drawable.search_black);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHomeUser.setLayoutManager(layoutManager);
        mBarHome.setRightLister(this);
        mBarHome.setLeftLister(this);

    }

    @Override
    protected void initData() {
        // The receiver stays registered until onDestroy unregisters it.
        getContext().registerReceiver(recipeUpdateReceiver,
                new IntentFilter("com.redbee.sc400.action.ACTION_RECIPE_UPDATE"));
        // Dismissed by the first queryRecipeSuccess, queryRecipeFailed or getAuthorFailed to
        // arrive.
        CommonUtils.showLoadingProgress(getContext());
        presenter.getAuthor(getContext());
        presenter.getUserSN(getContext()); //get user's serial numbers
        // Creates the list and adapter that getAuthorSuccess fills.
        initAuthor();
        initRecipeData();
        presenter.registerBleStatusListener();
        ((Application)getContext().getApplicationContext()).getLastConnectDevice();
        getPermission();

        swfHomeRecipe.setColorSchemeResources(R.color.green);
        // The spinner stops at once; the loading dialog from refreshRecipe(true) stays up until a
        // section query returns.
        swfHomeRecipe.setOnRefreshListener(() -> {
            refreshRecipe(true);
            swfHomeRecipe.setRefreshing(false);
        });
    }

    /**
     * Reconnects to the last connected BLE device, if there is one, using its MAC and the Wi-Fi
     * MAC from CommonUtils. Without fine location it first requests fine and coarse location, and
     * connects only when the request reports both granted. On denial with the rationale flag
     * false, which means the user chose not to be asked again, it offers the app settings screen
     * instead.
     */
    @SuppressLint("CheckResult")
    public void getPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        BleDevice connectedDevice = ((Application)getContext().getApplicationContext()).getLastConnectDevice();
        // location permission is needed before connecting over BLE
        if (!rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            rxPermissions
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(granted -> {
                        if (granted) {
                            if(connectedDevice != null) {
                                presenter.doConnectBle(connectedDevice.getMac(), CommonUtils.getWifiMacFromNode());
                            }
                        } else if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            showGoToSettingConfirm();
                        }
                    });
        }
        else {
            if(connectedDevice != null) {
                presenter.doConnectBle(connectedDevice.getMac(), CommonUtils.getWifiMacFromNode());
            }
        }
    }

    /**
     * Only pull-to-refresh passes true; the broadcast path rebuilds silently.
     */
    private void refreshRecipe(boolean showProgress) {
        if (showProgress) {
            CommonUtils.showLoadingProgress(getContext());
        }
        initRecipeData();
    }

    private void initAuthor() {
        mHomeAuthorList = new ArrayList<>();
        setUserAdapter();
    }

    private void setUserAdapter() {
        // Each row shows the author's image and login.
        mUserAdapter = new CommonAdapter<AuthorEntity>(mHomeAuthorList, R.layout.layout_home_user_item) {
            @Override
            public void bindData(CommonViewHolder holder, int position, AuthorEntity item) {
                holder.setIcon(R.id.cImg_homeUserItemIcon, item.getImage());
                holder.setText(R.id.tv_homeUserItemName, item.getLogin());
            }
        };
        // Opens RecipeListActivity titled with the author's login and filtered by a RecipeFilter
        // whose only non-null value is that login, passed as the fourth argument.
        mUserAdapter.setItemClick((holder, view, position) -> {
            Intent intent = new Intent(getContext(), RecipeListActivity.class);
            intent.putExtra("intent.extra.recipe.list.title", mHomeAuthorList.get(position).getLogin());
            intent.putExtra("intent.extra.recipe.id", new RecipeFilter(null, null, null, mHomeAuthorList.get(position).getLogin(),
                    null, null, null, null, null, null, null, null, null));
            startActivity(intent);
        });
        mRvHomeUser.setAdapter(mUserAdapter);
    }

    /**
     * Reads the user's site list from SharedPreferences by user id, then seeds and saves defaults
     * built from the login name when none is stored. It clears the bottom container and, for each
     * site, adds a HomeRecipeWrapView with count 0 and a fresh adapter, then asks the presenter
     * for that site's first page with loadMore false. For example, three saved sites give three
     * views and three queries, each answered with its own view.
     */
    private void initRecipeData() {
        String userId = ((Application) (getContext().getApplicationContext())).getUserEntity().getUser_id();
        String userName = ((Application) (getContext().getApplicationContext())).getUserEntity().getLogin();
        mySiteList = SharedPreferencesUtil.getInstance().getMySite(userId);
        Log.e("initRecipeData", "mySiteList : " + mySiteList);
        if (mySiteList == null) {
            mySiteList = CommonUtils.initDefaultMySite(getContext(), userName);
            SharedPreferencesUtil.getInstance().setMySite(mySiteList, userId);
        }
        // Both arrays and the map are reallocated to the current site count on every rebuild.
        listMap = new HashMap<>();
        tempRecipeName = new String[mySiteList.size()];
        tempRecipeCount = new Integer[mySiteList.size()];
        mLlHomeBottom.removeAllViews();
        for (int i = 0; i < mySiteList.size(); i++) {

            // A non-zero name id is a string resource. Its text is resolved in the current locale
            // and written into the entry, so the stored name follows the language of the last
            // rebuild.
            if (mySiteList.get(i).getMySiteNameId() != 0) {
                mySiteList.get(i).setMySiteName(getString(mySiteList.get(i).getMySiteNameId()));
            }
            // The whole list is saved once per iteration, so n sites give n writes; the last one
            // holds every resolved name.
            SharedPreferencesUtil.getInstance().setMySite(mySiteList, userId);
            HomeRecipeWrapView view = new HomeRecipeWrapView(getContext(), null, mySiteList.get(i));
            view.setTitle(mySiteList.get(i).getMySiteName());
            //Set listener
            view.setHomeRecipeWrapViewListener(HomeFragment.this);
            //Set default count num
            view.setCount(0);
            //Set adapter
            view.setRecyclerView(new HomeRecipeAdapter(R.layout.layout_home_recipes_item, getContext()));
            mLlHomeBottom.addView(view);

            presenter.doQueryRecipe(getContext(), mySiteList.get(i).getRecipeFilter(), false, view);
        }
    }


    @Override
    public void onClick(View v) {
        // The left icon allows the BLE action only when a device is connected or the user has an
        // SC400 serial number; otherwise it shows the add-serial-number dialog. The right icon
        // opens search with the list-search action.
        switch (v.getId()) {
            case R.id.bar_leftImage:
                if (SC400BleManager.getInstance().getConnectStatus() || CommonUtils.haveSC400SerialNumber(((Application) getContext().getApplicationContext()).getUserSerialNumbers())) {
                    presenter.doClickBle(getContext());
                } else {
                    CommonUtils.showGoToAddSerialNumberDialog(getContext());
                }
                break;
            case R.id.bar_rightImage:
                Intent intent = new Intent(getContext(), SearchRecipesActivity.class);
                intent.setAction("com.redbee.sc400.action.ACTION_RECIPE_LIST_SEARCH");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void showProgress() {

    }

    /**
     * Create model interface
     */
    @Override
    public IHomeModel createModel() {
        return new HomeModelImpl();
    }

    /**
     * Create presenter interface
     */
    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }


    /**
     * count is the total for this section. When the adapter already holds that many items,
     * load-more is ended; otherwise it is marked complete so scrolling to the end calls onLoadMore
     * again. Example: count 25 with 20 loaded gives loadMoreComplete, and the next page bringing
     * it to 25 gives loadMoreEnd.
     */
    @Override
    public void queryRecipeSuccess(int count, HomeRecipeWrapView mHomeRecipeWrapView) {
        mHomeRecipeWrapView.setCount(count);
        CommonUtils.disLoadingProgress(getActivity());
        if (((HomeRecipeAdapter) mHomeRecipeWrapView.getRvHomeRecipeItem().getAdapter()).getData().size() == count) {
            ((HomeRecipeAdapter) mHomeRecipeWrapView.getRvHomeRecipeItem().getAdapter()).getLoadMoreModule().loadMoreEnd();
        } else {
            ((HomeRecipeAdapter) mHomeRecipeWrapView.getRvHomeRecipeItem().getAdapter()).getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void queryRecipeFailed(String message, HomeRecipeWrapView mHomeRecipeWrapView) {
        // Marks only this section's load-more as failed; other sections are unaffected.
        CommonUtils.disLoadingProgress(getActivity());
        CommonUtils.showToast(getContext(), getString(R.string.failed_to_query_the_recipe));
        ((HomeRecipeAdapter) mHomeRecipeWrapView.getRvHomeRecipeItem().getAdapter()).getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void getAuthorSuccess(List<AuthorEntity> list) {
        // Contents are replaced in the list passed to the adapter's constructor rather than
        // swapping in a new list.
        mHomeAuthorList.clear();
        mHomeAuthorList.addAll(list);
        mUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAuthorFailed(String message) {
        // The author row keeps whatever it showed before.
        CommonUtils.disLoadingProgress(getActivity());
    }

    /**
     * On connect, marks only the user device whose MAC matches the manager's current device as
     * connected; a user may have none stored yet, e.g. when leaving the first pairing early.
     */
    @Override
    public void updateBleConnectionStatus(boolean isConnected) {
        if (isConnected) {
            mBarHome.setLeftImage(R.drawable.ble_connected);
            List<SC400Ble> devices = ((Application)getContext().getApplicationContext()).getUserBleDevices();
            if (devices != null)
            for(SC400Ble device : devices) {
                // Compares each stored device against the BLE manager's current device, so at most
                // the matching MACs are flagged connected.
                if(device.getMac().equals(SC400BleManager.getInstance().getBleDevice().getMac())) {
                    device.setConnected(true);
                } else {
                    device.setConnected(false);
                }
            }
        } else {
            // Disconnecting only swaps the icon; the devices' connected flags keep their last
            // values.
            mBarHome.setLeftImage(R.drawable.ble_disconnected);
        }
    }

    @Override
    public void showAccessForbidden() {
        // Shows a one-button dialog; confirming clears every activity through BaseAppManager and
        // starts StartActivity.
        SC400CommonDialog.Builder(getContext())
                .setMessage(getString(R.string.login_expired))
                .setMessageColor(getContext().getColor(R.color.black))
                .setIsAskAgain(false)
                .setIsSingleButton(true)
                .setWidth(600)
                .setOnConfirmClickListener((view, isChecked) -> {
                    BaseAppManager.getInstance().finishAllActivity();
                    startActivity(new Intent(getContext(), StartActivity.class));
                })
                .build()
                .shown();
    }

    @Override
    public void getUserSnSuccess(List<UserSerials> list) {
        // A null or empty list leaves both the stored and the in-memory serial numbers unchanged.
        // Otherwise it saves them under the user id and updates Application, which onClick reads.
        if(list != null && list.size() > 0){
            String UserId = ((Application) (getContext().getApplicationContext())).getUserEntity().getUser_id();
            SharedPreferencesUtil.getInstance().setUserSerialNumbers(list, UserId);
            ((Application) (getContext().getApplicationContext())).setUserSerialNumbers(list);
        }
    }

    @Override
    public void getUserSnFailed(String message) {
    }

    /**
     * Opens the full list for a section using that section's name as title and its filter as the
     * query.
     */
    @Override
    public void onTitleClick(MySiteEntity mSiteEntity) {
        Intent intent = new Intent(getContext(), RecipeListActivity.class);
        intent.putExtra("intent.extra.recipe.list.title", mSiteEntity.getMySiteName());
        intent.putExtra("intent.extra.recipe.id", mSiteEntity.getRecipeFilter());
        startActivity(intent);
    }

    /**
     * Requests the next page with loadMore true for the same filter; the reply returns to
     * queryRecipeSuccess with this same view.
     */
    @Override
    public void onLoadMore(HomeRecipeWrapView mHomeRecipeWrapView) {
        Log.d(TAG, "onLoadMore");
        presenter.doQueryRecipe(getContext(), mHomeRecipeWrapView.getMySiteEntity().getRecipeFilter(), true, mHomeRecipeWrapView);
    }

    /**
     * Passes the recipe id, its country and the section title under "my_recipe".
     */
    @Override
    public void onItemClick(String title, RecipeEntity recipeEntity) {
        Log.d(TAG, "RecipeEntity: " + recipeEntity.toString());
        Intent intent = new Intent(getContext(), RecipeDetailActivity.class);
        intent.putExtra("intent.extra.recipe.id", recipeEntity.getQuadatec_recipe_id());
        intent.putExtra("intent.extra.recipe.country", recipeEntity.getCountry());
        intent.putExtra("my_recipe", title);
        startActivity(intent);
    }

    /**
     * Confirming opens this app's system details page, addressed by a package URI, where the
     * permission can be granted by hand.
     */
    public void showGoToSettingConfirm() {
        SC400CommonDialog.Builder(getActivity())
                .setMessage(getString(R.string.permission_without_ask_again))
                .setMessageColor(getActivity().getColor(R.color.black))
                .setIsAskAgain(false)
                .setIsSingleButton(false)
                .setWidth(600)
                .setOnConfirmClickListener((view, isChecked) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            getActivity().getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .setWidth(600)
                .build()
                .shown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; it runs after super.onDestroy, while getContext
        // is still used.
        getContext().unregisterReceiver(recipeUpdateReceiver);
    }



}
