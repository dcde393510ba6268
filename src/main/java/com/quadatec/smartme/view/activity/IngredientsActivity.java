/*
 * Shows a recipe's ingredients and tools, using a recipe detail object read from the launching
 * intent. initView adds one text row per ingredient to a vertical container. It then passes the
 * same recipe to initTools, which converts the tools value to a map through Gson and adds one
 * image per tool to a horizontal scroll strip, or hides the strip when there are none. Only the
 * bar's back button is handled, and no model or presenter is created.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.mvplibrary.model.IModel;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.toolbar.BarView;

import java.util.HashMap;
import java.util.Map;

public class IngredientsActivity extends BaseActivity implements View.OnClickListener{


    private static final String TAG = "IngredientsActivity";
    @BindView(R.id.barview_ingredients)
    BarView mBarViewIngredients;
    @BindView(R.id.ll_ingredients_container)
    LinearLayout mLlIngredientsContainer;
    @BindView(R.id.hsl_recipe_ingredients_tools_list)
    HorizontalScrollView mHslRecipeIngredientsToolsList;
    @BindView(R.id.ll_recipe_ingredients_tools_List)
    LinearLayout mLlRecipeIngredientsToolsList;

    @Override
    protected void initView() {
        mBarViewIngredients.setBarState(BarView.BarViewState.BackState);
        mBarViewIngredients.setCenterText(getString(R.string.ingredients_tools));
        mBarViewIngredients.setLeftLister(this);

        Intent intent=getIntent();

        // A RecipeDetailEntity must be stored under this extra key, because both the ingredient
        // loop and initTools read from it directly.
        RecipeDetailEntity recipe = (RecipeDetailEntity) intent.getSerializableExtra("intent.extra.recipe.detail");

        if(recipe.getIngredients()==null){

        }else{
            // Rows are added in list order, one inflated item layout per ingredient, with the
            // amount in the first text view and the name in the second.
            for (RecipeDetailEntity.IngredientsBean ingredient : recipe.getIngredients()) {

                LayoutInflater layoutInflater=LayoutInflater.from(this);
                LinearLayout mllItem= (LinearLayout)layoutInflater.inflate(R.layout.layout_recipe_ingredient_list_item,null);
                TextView amountView=mllItem.findViewById(R.id.tv_recipeIngredientsItem1);
                // When a unit is present it goes right after the amount in the same text, with no
                // separator added here.
                if (ingredient.getQuadatec_measuring_unit()!=null){
                    amountView.setText(ingredient.getAmount()+ingredient.getQuadatec_measuring_unit());
                }else{
                    amountView.setText(ingredient.getAmount());
                }

                TextView ingredientNameView=mllItem.findViewById(R.id.tv_recipeIngredientsItem2);
                ingredientNameView.setText(ingredient.getQuadatec_ingredient());

                mLlIngredientsContainer.addView(mllItem);
            }
        }
        initTools(recipe);

    }

    private void initTools(RecipeDetailEntity recipe) {
        // An empty tools value is detected by its string form being exactly [], which hides the
        // strip; any other form goes through the map conversion.
        if(!"[]".equals(recipe.getTools().toString())){
            //如果 tools != [] 则显示 tools,否则隐藏tool栏
            //使用map
            Map<String,ToolEntity> map = new HashMap<>();
            //转化成json后再转成map集合时的写法

            Gson gson = new Gson();
            // The round trip through JSON re-reads the tools as a map from string keys to
            // ToolEntity, so their JSON form must be an object whose values match ToolEntity's
            // fields. The keys are then ignored and only the values are shown.
            String jsonStr = gson.toJson(recipe.getTools());
            map = gson.fromJson(jsonStr,new TypeToken<Map<String,ToolEntity>>(){}.getType());
            if (map.size()>0){ //如果 map 长度大于0 则显示工具栏布局
                mHslRecipeIngredientsToolsList.setVisibility(View.VISIBLE);
                //从map中实例化每个要显示的类
                for (ToolEntity entity : map.values()){
                    ImageView imageView = new ImageView(this);

                    // Sizes are in pixels: a 140 by 140 box with 10 pixels of padding on each side
                    // leaves 120 by 120 for the image, which CENTER places in the middle without
                    // scaling.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(140,140));

                    imageView.setPadding(10,10,10,10);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);

                    // The thumbnail URL is built from the tool's thumbnail file id, and the load
                    // is tied to the activity that BaseAppManager reports as current rather than
                    // to this one directly.
                    Glide.with(BaseAppManager.getInstance().getCurrentActivity()).load(SC400CodeList.getImageUrlById(entity.getThumb_file_id()))
                            .into(imageView);
                    mLlRecipeIngredientsToolsList.addView(imageView);

                }
            }else{//如果 map 长度为0 则隐藏工具栏布局
                mHslRecipeIngredientsToolsList.setVisibility(View.GONE);
            }

        }else{
            mHslRecipeIngredientsToolsList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // The bar's left image is the only view handled; it closes the screen through
        // BaseAppManager.
        switch (view.getId()) {
            case R.id.bar_leftImage:
                BaseAppManager.getInstance().finishActivity();
                break;
        }
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_ingredients;
    }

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
