/*
 * Binds each ingredient of a recipe to an editable row with name, quantity and calories fields
 * plus a unit label, and reports the user's edits through IIngredientParamOptionListener with the
 * row position. On each bind, convert detaches the text watchers kept in the fields' view tags,
 * fills the fields from the item, then attaches fresh watchers and records each field's new
 * position in viewPositionMap. A watcher forwards an edit only when its field has focus and the
 * map still holds the position the watcher was made with, so an edit is reported for the row the
 * recycled view currently shows.
 */
package com.quadatec.smartme.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.smartme.R;
import com.quadatec.smartme.entity.RecipeDetailEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc  : Ingredient Item Adapter
 * </pre>
 */
public class RecipeIngredientAdapter extends BaseQuickAdapter<RecipeDetailEntity.IngredientsBean, BaseViewHolder> {

    private static final String TAG = "RecipeIngredientAdapter";

    private Context mContext;
    private IIngredientParamOptionListener mIngredientParamOptionListener;
    /**
     * Maps each field view to the layout position it was last bound to; recycled views are reused
     * as keys, so each bind overwrites their entries, and the watchers compare against these
     * values.
     */
    private Map<View, Integer> viewPositionMap = new HashMap<>();

    public RecipeIngredientAdapter(int layoutResId, Context context, IIngredientParamOptionListener l) {
        super(layoutResId);
        mContext = context;
        mIngredientParamOptionListener = l;
    }

    public RecipeIngredientAdapter(int layoutResId, List<RecipeDetailEntity.IngredientsBean> data, Context context, IIngredientParamOptionListener l) {
        super(layoutResId, data);
        mContext = context;
        mIngredientParamOptionListener = l;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeDetailEntity.IngredientsBean item) {
        // This layout position is stored in every watcher made below, so callbacks report the row
        // as it stood at bind time.
        int position = helper.getLayoutPosition();
        Log.d(TAG, "convert: " + item.toString() + " position: " + position);
        /*
         * Remove saved TextWatcher if needed
         * */
        if (helper.getView(R.id.edt_ingredientItem).getTag() instanceof TextWatcher) {
            ((EditText) helper.getView(R.id.edt_ingredientItem)).removeTextChangedListener(((TextWatcher) helper.getView(R.id.edt_ingredientItem).getTag()));
        }
        if (helper.getView(R.id.edt_quantityItem).getTag() instanceof TextWatcher) {
            ((EditText) helper.getView(R.id.edt_quantityItem)).removeTextChangedListener(((TextWatcher) helper.getView(R.id.edt_quantityItem).getTag()));
        }
        if (helper.getView(R.id.edt_caloriesItem).getTag() instanceof TextWatcher) {
            ((EditText) helper.getView(R.id.edt_caloriesItem)).removeTextChangedListener(((TextWatcher) helper.getView(R.id.edt_caloriesItem).getTag()));
        }

        // The old watchers are already removed when these setText calls run, so filling the fields
        // sends no text to a watcher from an earlier bind; a null value clears the field instead
        // of leaving a recycled row's text.
        if (item.getQuadatec_ingredient() != null) {
            ((EditText) helper.getView(R.id.edt_ingredientItem)).setText(item.getQuadatec_ingredient());
        } else {
            ((EditText) helper.getView(R.id.edt_ingredientItem)).setText("");
        }
        if (item.getAmount() != null) {
            ((EditText) helper.getView(R.id.edt_quantityItem)).setText(item.getAmount());
        } else {
            ((EditText) helper.getView(R.id.edt_quantityItem)).setText("");
        }
        if (item.getCalories() != null) {
            ((EditText) helper.getView(R.id.edt_caloriesItem)).setText(item.getCalories());
        } else {
            ((EditText) helper.getView(R.id.edt_caloriesItem)).setText("");
        }
        if (item.getQuadatec_measuring_unit() != null) {
            // The unit label gets no watcher, so changes to it are never reported.
            helper.setText(R.id.tv_unitItem, item.getQuadatec_measuring_unit());
        } else {
            helper.setText(R.id.tv_unitItem, "");
        }

        // Each new watcher is added only after the text is set, so binding itself never triggers a
        // callback; the tag keeps the watcher so the next bind of this view can remove it.
        IngredientEditTextChanged ingredientEditTextChanged = new IngredientEditTextChanged(helper.getView(R.id.edt_ingredientItem), position);
        ((EditText) helper.getView(R.id.edt_ingredientItem)).addTextChangedListener(ingredientEditTextChanged);
        helper.getView(R.id.edt_ingredientItem).setTag(ingredientEditTextChanged);
        viewPositionMap.put(helper.getView(R.id.edt_ingredientItem), position);

        IngredientEditTextChanged quantityEditTextChanged = new IngredientEditTextChanged(helper.getView(R.id.edt_quantityItem), position);
        ((EditText) helper.getView(R.id.edt_quantityItem)).addTextChangedListener(quantityEditTextChanged);
        helper.getView(R.id.edt_quantityItem).setTag(quantityEditTextChanged);
        viewPositionMap.put(helper.getView(R.id.edt_quantityItem), position);

        IngredientEditTextChanged caloriesEditTextChanged = new IngredientEditTextChanged(helper.getView(R.id.edt_caloriesItem), position);
        ((EditText) helper.getView(R.id.edt_caloriesItem)).addTextChangedListener(caloriesEditTextChanged);
        helper.getView(R.id.edt_caloriesItem).setTag(caloriesEditTextChanged);
        viewPositionMap.put(helper.getView(R.id.edt_caloriesItem), position);
    }

    /**
     * Calls onIngredientEditFocusChanged when the view it is set on loses focus, passing the
     * position given at construction; gaining focus is ignored.
     */
    public class IngredientEditFocusChanged implements View.OnFocusChangeListener {
        private int position;

        public IngredientEditFocusChanged(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (mIngredientParamOptionListener != null) {
                    // focus left the view
                    mIngredientParamOptionListener.onIngredientEditFocusChanged(v, position);
                }
            }
        }
    }

    /**
     * Watcher for one field and the position it was created for; only afterTextChanged does any
     * work.
     */
    public class IngredientEditTextChanged implements TextWatcher {
        private View view;
        private int position;

        public IngredientEditTextChanged(View v, int p) {
            view = v;
            position = p;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // hasFocus limits reports to text typed into the focused field, and the map check
            // drops calls from a watcher whose view has since been bound elsewhere, e.g. a watcher
            // made for position 2 stays silent once its view is mapped to 5.
            if (mIngredientParamOptionListener != null && view.hasFocus() && viewPositionMap.get(view) == position) {
                mIngredientParamOptionListener.onIngredientEditTextChanged(view, position);
            }
        }
    }

    /**
     * Callbacks pass the edited view itself rather than its text, together with the position of
     * the row it was bound to.
     */
    public interface IIngredientParamOptionListener {
        void onIngredientEditFocusChanged(View view, int position);

        void onIngredientEditTextChanged(View view, int position);
    }
}
