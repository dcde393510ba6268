/*
 * Hosts the app's bottom navigation, where five icon buttons switch which fragment appears in one
 * content container. The launching intent's action sets online or offline mode. Offline mode swaps
 * the home page for an offline recipe page and blocks recipe creation. Each tap resets all icons
 * and checks the page's requirements, then calls showFragment. showFragment hides every fragment
 * created so far and adds or shows the chosen one in a single transaction. Fragments are created
 * lazily and kept in fields, so returning to a page shows the same instance rather than a new one.
 */
package com.quadatec.smartme.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.fragment.CreateRecipeFragment;
import com.quadatec.smartme.view.fragment.HomeFragment;
import com.quadatec.smartme.view.fragment.ManualCookingFragment;
import com.quadatec.smartme.view.fragment.MeFragment;
import com.quadatec.smartme.view.fragment.OfflineRecipeFragment;
import com.quadatec.smartme.view.fragment.ShoppingFragment;

public class MainActivity extends BaseActivity{
    @BindView(R.id.img_createRecipe)
    ImageView mCreateRecipe;
    @BindView(R.id.img_manualCooking)
    ImageView mManualCooking;
    @BindView(R.id.img_home)
    ImageView mHome;
    @BindView(R.id.img_shopping)
    ImageView mShopping;
    @BindView(R.id.img_me)
    ImageView mMe;

    /**
     * One lazily created instance per page. Each stays null until its page is first shown, and
     * hideAllFragment skips the null ones.
     */
    private HomeFragment mHomeFragment;
    private ShoppingFragment mShoppingFragment;
    private MeFragment mMeFragment;
    private CreateRecipeFragment mCreateRecipeFragment;
    private ManualCookingFragment mManualCookingFragment;
    private OfflineRecipeFragment mOfflineRecipeFragment;

    /**
     * Defaults to the online action, and initView replaces it with the launching intent's action
     * when there is one. The home and create-recipe behaviour compares against these action
     * strings.
     */
    private String intentAction = "com.redbee.sc400.action.ACTION_MODEL_ONLINE";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }
    @Override
    protected void initData() {

    }
    @Override
    protected void initView() {
        // An intent without an action keeps the online default.
        if (getIntent().getAction()!=null){
            intentAction = getIntent().getAction();
        }
        // The starting page is home, so in offline mode the offline recipe fragment is what
        // appears first.
        showFragment(HOME_PAGE);
    }
    /**
     * All three factories return null, so this activity has no model, view or presenter of its
     * own.
     */
    @Override
    public IModel createModel() {
        return null;
    }
    @Override
    public IView createView() {
        return null;
    }
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.img_createRecipe,R.id.img_manualCooking,R.id.img_home,R.id.img_shopping,R.id.img_me})
    void onClick(View view){
        // Every icon returns to its inactive image first, and each case then lights only its own
        // icon. When a case shows a toast or dialog instead, all icons stay inactive and the
        // fragment already on screen stays visible.
        refreshItemIcon();
        switch (view.getId()){
            case R.id.img_createRecipe:
                // Create-recipe is blocked in offline mode and needs at least one stored serial
                // number. A null or empty list opens the dialog that asks the user to add one.
                if (intentAction.equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
                    CommonUtils.showToast(MainActivity.this,getString(R.string.not_available_offline));
                }else {
                    if (((Application)getApplicationContext()).getUserSerialNumbers()!=null&&((Application)getApplicationContext()).getUserSerialNumbers().size()!=0){
                        mCreateRecipe.setImageResource(R.drawable.nav_create_enable);
                        showFragment(CREATE_RECIPE_PAGE);
                    }else {
                        CommonUtils.showGoToAddSerialNumberDialog(MainActivity.this);
                    }
                }
                break;
            case R.id.img_manualCooking:
                // Manual cooking needs a serial number that CommonUtils.haveSC400SerialNumber
                // accepts; otherwise the same add-serial-number dialog opens.
                if (!CommonUtils.haveSC400SerialNumber(((Application)getApplicationContext()).getUserSerialNumbers())){
                    CommonUtils.showGoToAddSerialNumberDialog(MainActivity.this);
                }else {
                    mManualCooking.setImageResource(R.drawable.nav_cook_enable);
                    showFragment(MANUAL_COOKING_PAGE);
                }
                break;
            case R.id.img_shopping:
                mShopping.setImageResource(R.drawable.nav_shopping_car_enable);
                showFragment(SHOPPING_PAGE);
                break;
            case R.id.img_me:
                mMe.setImageResource(R.drawable.nav_me_enable);
                showFragment(ME_PAGE);
                break;
            // Home sets no icon here, so it keeps the nav_home image that refreshItemIcon just
            // applied.
            case R.id.img_home:
                showFragment(HOME_PAGE);
                break;
        }
    }
    /**
     * Page indexes for showFragment. Any other value hides every fragment, shows none, and still
     * commits.
     */
    private static final int CREATE_RECIPE_PAGE = 0;
    private static final int MANUAL_COOKING_PAGE = 1;
    private static final int HOME_PAGE = 2;
    private static final int SHOPPING_PAGE = 3;
    private static final int ME_PAGE = 4;
    /**
     * Example: the first call with HOME_PAGE adds a new HomeFragment. A later SHOPPING_PAGE hides
     * it and adds a ShoppingFragment. A HOME_PAGE after that hides shopping and shows the existing
     * HomeFragment again.
     */
    public void showFragment(int index){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding first means only the fragment chosen below is visible once the transaction
        // commits.
        hideAllFragment(fragmentTransaction);
        switch (index){
            case CREATE_RECIPE_PAGE:
                if (mCreateRecipeFragment ==null){
                    mCreateRecipeFragment = new CreateRecipeFragment();
                    fragmentTransaction.add(R.id.fragment_content, mCreateRecipeFragment);
                }else {
                    fragmentTransaction.show(mCreateRecipeFragment);
                }
                break;
            case MANUAL_COOKING_PAGE:
                if (mManualCookingFragment ==null){
                    mManualCookingFragment = new ManualCookingFragment();
                    fragmentTransaction.add(R.id.fragment_content, mManualCookingFragment);
                }else {
                    fragmentTransaction.show(mManualCookingFragment);
                }
                break;
            case HOME_PAGE:
                // Offline mode puts the offline recipe fragment in the same container in place of
                // the home fragment.
                if (intentAction.equals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE")){
                    if (mOfflineRecipeFragment ==null){
                        mOfflineRecipeFragment = new OfflineRecipeFragment();
                        fragmentTransaction.add(R.id.fragment_content, mOfflineRecipeFragment);
                    }else {
                        fragmentTransaction.show(mOfflineRecipeFragment);
                    }
                }else {
                    if (mHomeFragment ==null){
                        mHomeFragment = new HomeFragment();
                        fragmentTransaction.add(R.id.fragment_content, mHomeFragment);
                    }else {
                        fragmentTransaction.show(mHomeFragment);
                    }
                }
                break;
            case SHOPPING_PAGE:
                if (mShoppingFragment ==null){
                    mShoppingFragment = new ShoppingFragment();
                    fragmentTransaction.add(R.id.fragment_content, mShoppingFragment);
                }else {
                    fragmentTransaction.show(mShoppingFragment);
                }
                break;
            case ME_PAGE:
                if (mMeFragment ==null){
                    mMeFragment = new MeFragment();
                    fragmentTransaction.add(R.id.fragment_content, mMeFragment);
                }else {
                    fragmentTransaction.show(mMeFragment);
                }
                break;
        }
        // The hides and the add or show are committed together, so the page switch happens as one
        // step.
        fragmentTransaction.commit();
    }
    public void hideAllFragment(FragmentTransaction fragmentTransaction){
        if (mCreateRecipeFragment !=null)
            fragmentTransaction.hide(mCreateRecipeFragment);
        if (mManualCookingFragment !=null)
            fragmentTransaction.hide(mManualCookingFragment);
        // Only one home variant is hidden, chosen by the current action. The online action hides
        // mHomeFragment, and any other action hides mOfflineRecipeFragment.
        if (intentAction.equals("com.redbee.sc400.action.ACTION_MODEL_ONLINE")){
            if (mHomeFragment !=null)
                fragmentTransaction.hide(mHomeFragment);
        }else {
            if (mOfflineRecipeFragment !=null)
                fragmentTransaction.hide(mOfflineRecipeFragment);
        }
        if (mShoppingFragment !=null)
            fragmentTransaction.hide(mShoppingFragment);
        if (mMeFragment !=null)
            fragmentTransaction.hide(mMeFragment);
    }
    /**
     * Sets all five icons to their inactive image before onClick highlights the chosen one.
     */
    public void refreshItemIcon(){
        mCreateRecipe.setImageResource(R.drawable.nav_create_disable);
        mManualCooking.setImageResource(R.drawable.nav_cook_disable);
        mHome.setImageResource(R.drawable.nav_home);
        mShopping.setImageResource(R.drawable.nav_shopping_car_disable);
        mMe.setImageResource(R.drawable.nav_me_disable);
    }
    /**
     * Exposes the mode action to callers; it is fixed once initView has run.
     */
    public String getIntentAction() {
        return intentAction;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Closes any dialog that CommonUtils is showing when the activity stops.
        CommonUtils.dismissDialog();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both press and release. It never reaches the default
        // handling, so back never closes this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
