/*
 * Shows the signed-in user's shopping list: the stored recipe names fill a scrollable title, and
 * their flattened ingredients fill a RecyclerView with alternating row colours. initData and
 * onHiddenChanged both call getSpShoppingData, which reloads the list from SharedPreferencesUtil
 * and rebuilds the adapter. A horizontal swipe on a row toggles its strike-through line and saves
 * mShoppingRecipeIngredientsList back to preferences. The toolbar's left image clears the list and
 * its stored copy, and the right image asks for an address and hands the list to an email app
 * through ACTION_SEND.
 */
package com.quadatec.smartme.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonAdapter;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.CommonViewHolder;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.ShoppingRecipeIngredient;
import com.quadatec.smartme.view.base.BaseFragment;
import com.quadatec.smartme.view.dialog.SC400CommonInputDialog;
import com.quadatec.smartme.view.toolbar.BarView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "ShoppingFragment";
    @BindView(R.id.barView_shopping)
    BarView mBarShopping;
    @BindView(R.id.tv_shoppingTitle)
    TextView mTvShoppingTitle;
    @BindView(R.id.rv_shoppingList)
    RecyclerView mRvShoppingList;
    CommonAdapter<RecipeDetailEntity.IngredientsBean> mShoppingAdapter;
    /**
     * Per-user list as stored in preferences, where each entry carries a recipe name and its
     * ingredients; getSpShoppingData replaces it, while the delete button clears it in place.
     */
    List<ShoppingRecipeIngredient> mShoppingRecipeIngredientsList;
    String userId;
    /**
     * isDown and startX are set by onDown of a row's gesture listener; isDown lets one drag toggle
     * a row only once, because onScroll fires many times during a single drag.
     */
    boolean isDown = false;
    /**
     * Flattened ingredient rows that back the adapter; the same instance is cleared and refilled
     * on each reload rather than replaced.
     */
    private List<RecipeDetailEntity.IngredientsBean> mIngredientsBeanList;
    private String mAllRecipeName;
    /**
     * Address accepted in the email dialog, read later by doSendIngredientsToEmail.
     */
    private String mEmailToSend;
    float startX;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initData() {
        // The ingredient list must exist before initShoppingAdapter clears it; the recipe list is
        // replaced at once by getSpShoppingData.
        mShoppingRecipeIngredientsList = new ArrayList<>();
        mIngredientsBeanList = new ArrayList<>();
        getSpShoppingData();
    }

    /**
     * Reads the user id from the Application's user entity, loads that user's stored list, builds
     * the title from its recipe names and rebuilds the adapter, so changes saved while the
     * fragment was hidden show up.
     */
    public void getSpShoppingData() {
        userId = ((Application) getContext().getApplicationContext()).getUserEntity().getUser_id();
        mShoppingRecipeIngredientsList = SharedPreferencesUtil.getInstance().getShoppingIngredients(userId);
        mAllRecipeName = CommonUtils.getRecipeNamesFromShoppingList(mShoppingRecipeIngredientsList);
        mTvShoppingTitle.setText(mAllRecipeName);
        initShoppingAdapter();
    }

    /**
     * Replaced on every touch event a row receives.
     */
    GestureDetector mGestureDetector;

    private void initShoppingAdapter() {

        // Clearing first keeps rows from being duplicated when the list is reloaded.
        mIngredientsBeanList.clear();
        mIngredientsBeanList
                .addAll(CommonUtils.getRecipeIngredientsFromShoppingList(mShoppingRecipeIngredientsList));

        // A new adapter is created on every reload and set on the RecyclerView below.
        mShoppingAdapter = new CommonAdapter<RecipeDetailEntity.IngredientsBean>(mIngredientsBeanList,
                R.layout.layout_shopping_ingredient_list_item) {


            @Override
            public void bindData(CommonViewHolder holder, final int position, RecipeDetailEntity.IngredientsBean bean) {
                // Even rows get the gray background and odd rows the white one.
                if (position % 2 == 0) {
                    holder.setRelativeLayoutBackgroundColor(R.id.rl_shoppingIngredientsItemBg, getResources()
                            .getColor(R.color.shoppingGray));
                } else {
                    holder.setRelativeLayoutBackgroundColor(R.id.rl_shoppingIngredientsItemBg, getResources()
                            .getColor(R.color.white));
                }

                holder.setText(R.id.tv_shoppingIngredientsItem1, bean.getQuadatec_ingredient());
                // When a unit is present it follows the amount after a space, so amount "2" with
                // unit "cups" shows "2 cups"; otherwise only the amount is shown.
                if (bean.getQuadatec_measuring_unit() != null) {
                    holder.setText(R.id.tv_shoppingIngredientsItem2, bean.getAmount() + " " + bean
                            .getQuadatec_measuring_unit());
                } else {
                    holder.setText(R.id.tv_shoppingIngredientsItem2, bean.getAmount());
                }

                // Visibility is set on every bind, because recycled holders keep the state of the
                // row they last showed.
                if (bean.isDelete()) {
                    holder.setShow(R.id.view_shoppingIngredientsItemLine);
                } else {
                    holder.setGone(R.id.view_shoppingIngredientsItemLine);
                }

                // A new GestureDetector is built for each MotionEvent and given only that event,
                // so the swipe state lives in the fragment fields startX and isDown rather than in
                // the detector.
                holder.setOnTouch(R.id.rl_shoppingIngredientsItemBg, (View v, MotionEvent event) -> {
                    mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return false;
                        }

                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Records where the finger went down and arms the swipe.
                            startX = e.getX();
                            isDown = true;
                            return false;
                        }

                        @Override
                        public void onShowPress(MotionEvent e) {

                        }

                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                            // a horizontal swipe toggles the strike-through line of the item
                            if (Math.abs(e2.getX() - startX) > 200.0F && isDown) {

                                // With startX 100, a move to x 320 gives a distance of 220, which
                                // passes the 200 threshold and toggles; a move to x 250 gives 150
                                // and does nothing.
                                if (bean.isDelete()) {
                                    bean.setDelete(false);
                                    holder.setGone(R.id.view_shoppingIngredientsItemLine);
                                } else {
                                    bean.setDelete(true);
                                    holder.setShow(R.id.view_shoppingIngredientsItemLine);
                                }

                                //update shopping cart in sp
                                SharedPreferencesUtil.getInstance().setShoppingIngredients(mShoppingRecipeIngredientsList,
                                        userId);

                                // Disarms the swipe so further moves in the same drag cannot
                                // toggle the row back before the next onDown.
                                isDown = false;
                            }
                            return false;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {

                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            return false;
                        }
                    });
                    mGestureDetector.onTouchEvent(event);
                    // Returning true consumes the touch, so the row keeps receiving the rest of
                    // the gesture.
                    return true;
                });


            }
        };

        mRvShoppingList.setAdapter(mShoppingAdapter);
    }

    @Override
    protected void initView() {
        // The left image acts as the delete button and the right one as the email button; both
        // route to onClick through this fragment.
        mBarShopping.setBarState(BarView.BarViewState.BleState);
        mBarShopping.setCenterText(R.string.shopping);
        mBarShopping.setLeftImage(R.drawable.recipe_detail_delete);
        mBarShopping.setRightImage(R.drawable.email_black);
        mBarShopping.setLeftLister(this);
        mBarShopping.setRightLister(this);
        // Lets the title scroll when the joined recipe names do not fit.
        mTvShoppingTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
        mRvShoppingList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_leftImage:
                // Does nothing, with no toast, when the list is null or already empty.
                if (mShoppingRecipeIngredientsList != null && mShoppingRecipeIngredientsList.size() > 0) {
                    // Both lists are cleared in place; the adapter holds mIngredientsBeanList, so
                    // notifyDataSetChanged below empties the view.
                    mShoppingRecipeIngredientsList.clear();
                    mIngredientsBeanList.clear();

                    CommonUtils.showToast(getContext(), getString(R.string.delete_shopping_cart_succeed));
                    mAllRecipeName = "";
                    // clear sp data
                    SharedPreferencesUtil.getInstance().remove("shopping_ingredients" + userId);

                    mShoppingAdapter.notifyDataSetChanged();
                    mTvShoppingTitle.setText(mAllRecipeName);
                }
                break;

            case R.id.bar_rightImage:
                // The email dialog is offered only when there is something to send.
                if (mShoppingRecipeIngredientsList != null && mShoppingRecipeIngredientsList.size() != 0) {
                    showEmailInputDialog();
                }
                break;
        }
    }

    private void showEmailInputDialog() {
        SC400CommonInputDialog dialog = new SC400CommonInputDialog(getContext(),
                getString(R.string.enter_email),
                getContext().getColor(R.color.black),
                getContext().getColor(R.color.black), 600, 0);
        dialog.setOnConfirmClickListener((view, content) -> {
            // Input is trimmed before validation; on empty or invalid input the dialog stays open
            // and a toast is shown.
            if (!TextUtils.isEmpty(content) && CommonUtils.isEmailAddressValid(content.trim())) {
                mEmailToSend = content.trim();
                doSendIngredientsToEmail();
                // dismiss dialog and hide keyboard
                CommonUtils.hideKeyboard(getContext(), dialog.getWindow().getDecorView(), null);
                dialog.dismiss();
            } else {
                showEmailInvalidToast();
            }
        });

        // Cancel only hides the keyboard; this listener does not dismiss the dialog itself.
        dialog.setOnCancelClickListener(view -> {
            CommonUtils.hideKeyboard(getContext(), dialog.getWindow().getDecorView(), null);
        });
        dialog.show();
    }

    private void doSendIngredientsToEmail() {
        // The message/rfc822 type narrows the chooser to apps that handle email.
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("message/rfc822");
        String[] emails = {mEmailToSend};
        String emailSubject = getString(R.string.email_subject);
        String emailContent = "";

        StringBuilder emailContentBuilder = new StringBuilder();
        // Each recipe writes its name on one line, then one line per ingredient, then a blank
        // line; an ingredient Flour with amount 200 and unit g becomes "Flour ( 200 g ) " followed
        // by CRLF, and with a null amount "Flour (  ) ".
        for (ShoppingRecipeIngredient item : mShoppingRecipeIngredientsList) {
            // recipeName
            emailContentBuilder.append(item.getRecipeName());
            emailContentBuilder.append("\r\n");

            // A recipe with a null ingredient list contributes only its name line and the blank
            // line.
            if (item.getIngredients() != null) {
                // recipe ingredients
                for (RecipeDetailEntity.IngredientsBean ingredientsBean : item
                        .getIngredients()) {
                    // ingredient name
                    emailContentBuilder.append(ingredientsBean.getQuadatec_ingredient());

                    emailContentBuilder.append(" ( ");
                    if (ingredientsBean.getAmount() != null) {
                        // ingredient amount
                        emailContentBuilder.append(ingredientsBean.getAmount());
                        // The unit is written only when an amount is present.
                        if (ingredientsBean.getQuadatec_measuring_unit() != null) {
                            emailContentBuilder.append(" ");
                            // ingredient measuring unit
                            emailContentBuilder.append(ingredientsBean.getQuadatec_measuring_unit());
                        }
                    }
                    emailContentBuilder.append(" ) ");
                    emailContentBuilder.append("\r\n");
                }
            }
            emailContentBuilder.append("\r\n");
        }
        emailContent = emailContentBuilder.toString();
        // EXTRA_EMAIL expects an array of recipient addresses, here holding the single address
        // that was entered.
        email.putExtra(Intent.EXTRA_EMAIL, emails);

        email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

        email.putExtra(Intent.EXTRA_TEXT, emailContent);
        // With no app to handle the intent, a toast says the operation failed.
        try {
            startActivity(email);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(getContext(), getString(R.string.operation_failure));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from preferences each time the fragment becomes visible again.
        if (!hidden) {
            getSpShoppingData();
        }
    }

    private void showEmailInvalidToast() {
        CommonUtils.showToast(getContext(), getString(R.string.invalid_email));
    }

    /**
     * No MVP model, presenter or view is supplied; the fragment works directly with its views and
     * SharedPreferencesUtil.
     */
    @Override
    public IModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public IView createView() {
        return null;
    }


}
