/*
 * Binds each recipe step to a row that shows either a machine step editor (reverse and kneading
 * checkboxes, temperature, speed, time and description) or a preparation step editor (description
 * only), and reports user changes through IStepParamOptionListener. When the item is not in select
 * mode, the row shows only a please-select prompt and hides both editors. As in the ingredient
 * adapter, convert removes the previous watchers and listeners, fills the views, then attaches new
 * ones and records each view's position in viewPositionMap. Callbacks fire only while that map
 * still holds the callback's own position.
 */
package com.quadatec.smartme.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.smartme.R;
import com.quadatec.smartme.entity.RecipeDetailEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc  : Recipe Step Steps Adapter
 * </pre>
 */
public class RecipeStepAdapter extends BaseQuickAdapter<RecipeDetailEntity.RecipeStepsBean, BaseViewHolder> {

    private static final String TAG = "RecipeStepAdapter";
    private Context mContext;
    /**
     * Holds the latest layout position bound to each description field and checkbox; the listeners
     * compare against it to ignore events from a binding that a recycled view has since left.
     */
    private Map<View, Integer> viewPositionMap = new HashMap<>();

    private IStepParamOptionListener mStepParamOptionListener;

    public RecipeStepAdapter(int layoutResId, Context context, IStepParamOptionListener l) {
        super(layoutResId);
        mContext = context;
        mStepParamOptionListener = l;
    }

    public RecipeStepAdapter(int layoutResId, List<RecipeDetailEntity.RecipeStepsBean> data, Context context, IStepParamOptionListener l) {
        super(layoutResId, data);
        mContext = context;
        mStepParamOptionListener = l;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeDetailEntity.RecipeStepsBean item) {
        // Used both for the callbacks and for the 1-based step number in the titles.
        int position = helper.getLayoutPosition();
        Log.d(TAG, "convert Step position: " + position + " content: " + item.toString());
        /*
        * Remove saved TextWatcher if needed
        * */
        if (helper.getView(R.id.edt_stepMachContent).getTag() instanceof TextWatcher) {
            ((EditText) helper.getView(R.id.edt_stepMachContent)).removeTextChangedListener(((TextWatcher) helper.getView(R.id.edt_stepMachContent).getTag()));
        }
        // Both description watchers are removed whichever branch follows, since a recycled view
        // may last have been bound as the other step type.
        if (helper.getView(R.id.edt_stepPreContent).getTag() instanceof TextWatcher) {
            ((EditText) helper.getView(R.id.edt_stepPreContent)).removeTextChangedListener(((TextWatcher) helper.getView(R.id.edt_stepPreContent).getTag()));
        }

        // Select mode decides whether an editor is shown at all; isIs_machine_step then chooses
        // the machine editor over the preparation one.
        if (item.isSelectModel()) {
            helper.setGone(R.id.tv_createPleaseSelect, true);
            if (item.isIs_machine_step()) {
                // reset listeners
                ((CheckBox) helper.getView(R.id.checkbox_machStepReverse)).setOnCheckedChangeListener(null);
                ((CheckBox) helper.getView(R.id.checkbox_machStepKneading)).setOnCheckedChangeListener(null);
                // machine box appear
                helper.setGone(R.id.cl_preparationStep, true);
                helper.setVisible(R.id.cl_machineStep, true);
                // The step number is position + 1, e.g. layout position 0 is shown as step 1.
                helper.setText(R.id.tv_stepMachTitle, String.format(mContext.getString(R.string.machine_step_index), position + 1));
                // The checkbox listeners were cleared above, so setting the checked state here
                // reports no change for this row or an earlier one.
                if (item.isReverse()) {
                    ((CheckBox) helper.getView(R.id.checkbox_machStepReverse)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.checkbox_machStepReverse)).setChecked(false);
                }
                if (item.isKneading()) {
                    ((CheckBox) helper.getView(R.id.checkbox_machStepKneading)).setChecked(true);
                } else {
                    ((CheckBox) helper.getView(R.id.checkbox_machStepKneading)).setChecked(false);
                }
                // A null temperature is shown as 0; a non-null one passes through Integer.valueOf
                // before formatting.
                if (item.getTemperature() != null) {
                    helper.setText(R.id.tv_machStepRightTemperature, String.format(mContext.getString(R.string.temperature_cc), Integer.valueOf(item.getTemperature())));
                } else {
                    helper.setText(R.id.tv_machStepRightTemperature, String.format(mContext.getString(R.string.temperature_cc), 0));
                }
                // Missing speed and time fall back to "0" and "00:00:00".
                if (item.getSpeed() != null) {
                    helper.setText(R.id.tv_machStepRightSpeed, item.getSpeed());
                } else {
                    helper.setText(R.id.tv_machStepRightSpeed, "0");
                }
                if (item.getTime_raw() != null) {
                    helper.setText(R.id.tv_machStepRightTime, item.getTime_raw());
                } else {
                    helper.setText(R.id.tv_machStepRightTime, "00:00:00");
                }
                // A null description clears the field so a recycled row does not keep another
                // step's text.
                if (item.getDescription() != null) {
                    helper.setText(R.id.edt_stepMachContent, item.getDescription());
                } else {
                    helper.setText(R.id.edt_stepMachContent, "");
                }

                /*
                 * Setting listener
                 * */
                ((CheckBox) helper.getView(R.id.checkbox_machStepReverse)).setOnCheckedChangeListener(new StepCheckChangedListener(helper.getView(R.id.checkbox_machStepReverse),
                        position));
                ((CheckBox) helper.getView(R.id.checkbox_machStepKneading)).setOnCheckedChangeListener(new StepCheckChangedListener(helper.getView(R.id.checkbox_machStepKneading),
                        position));
                // As with the checkboxes, the watcher is attached only after the text is set, and
                // the tag holds it for removal on the next bind.
                StepEditTextChanged machContentEditListener = new StepEditTextChanged(helper.getView(R.id.edt_stepMachContent),
                        position);
                ((EditText) helper.getView(R.id.edt_stepMachContent)).addTextChangedListener(machContentEditListener);
                helper.getView(R.id.edt_stepMachContent).setTag(machContentEditListener);
                viewPositionMap.put(helper.getView(R.id.edt_stepMachContent), position);
                // The checkboxes get map entries too, because StepCheckChangedListener checks
                // positions the same way the text watcher does.
                viewPositionMap.put(helper.getView(R.id.checkbox_machStepKneading), position);
                viewPositionMap.put(helper.getView(R.id.checkbox_machStepReverse), position);
            } else {
                // The preparation title is numbered like the machine title, with position + 1.
                helper.setText(R.id.tv_stepPreTitle, String.format(mContext.getString(R.string.preparation_step_index), position + 1));
                helper.setVisible(R.id.cl_preparationStep, true);
                helper.setGone(R.id.cl_machineStep, true);
                if (item.getDescription() != null) {
                    helper.setText(R.id.edt_stepPreContent, item.getDescription());
                } else {
                    helper.setText(R.id.edt_stepPreContent, "");
                }

                StepEditTextChanged stepEditTextChanged = new StepEditTextChanged(helper.getView(R.id.edt_stepPreContent),
                        position);
                ((EditText) helper.getView(R.id.edt_stepPreContent)).addTextChangedListener(stepEditTextChanged);
                helper.getView(R.id.edt_stepPreContent).setTag(stepEditTextChanged);
                viewPositionMap.put(helper.getView(R.id.edt_stepPreContent), position);
            }
        } else {
            // Without select mode neither editor is shown, and no watcher or listener is attached
            // for this item.
            helper.setVisible(R.id.tv_createPleaseSelect, true);
            helper.setGone(R.id.cl_preparationStep, true);
            helper.setGone(R.id.cl_machineStep, true);
            ConstraintLayout root = helper.getView(R.id.cl_step_item);
            // The cast requires the row root's parent to be a FrameLayout; wrap-content height
            // lets the row shrink to the prompt now that both editors are gone.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) root.getLayoutParams();
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            root.setLayoutParams(param);
        }
    }

    /**
     * Reports a checkbox change for the position it was created with; unlike the text watcher it
     * has no focus check, so any change made while it is attached is reported.
     */
    public class StepCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
        private View view;
        private int position;

        public StepCheckChangedListener(View v, int p) {
            view = v;
            position = p;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The stored Integer is unboxed for the comparison; a mismatch means the checkbox has
            // since been bound to another row, and only a log line is written.
            if (mStepParamOptionListener != null && viewPositionMap.get(view) == position) {
                mStepParamOptionListener.onStepCheckChanged(view, position);
            } else {
                Log.d(TAG, "Checkbox position no compared!");
            }
        }
    }

    /**
     * Calls onStepEditFocusChanged when its view loses focus, passing the position given at
     * construction; gaining focus is ignored.
     */
    public class StepEditFocusChanged implements View.OnFocusChangeListener {
        private int position;

        public StepEditFocusChanged(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (mStepParamOptionListener != null) {
                    // focus left the view
                    mStepParamOptionListener.onStepEditFocusChanged(v, position);
                }
            }
        }
    }

    /**
     * Watcher for one description field; only afterTextChanged does any work.
     */
    public class StepEditTextChanged implements TextWatcher {
        private View view;
        private int position;

        public StepEditTextChanged(View v, int p) {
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
            // Reports only typing in the focused field whose current mapping still equals this
            // watcher's position, so programmatic text on unfocused fields and watchers from an
            // earlier binding stay silent.
            if (mStepParamOptionListener != null && view.hasFocus() && viewPositionMap.get(view) == position) {
                mStepParamOptionListener.onStepEditTextChanged(view, position);
            }
        }
    }

    /**
     * Callbacks pass the changed view itself and its bound position, rather than the new text or
     * checked state.
     */
    public interface IStepParamOptionListener {
        void onStepCheckChanged(View view, int position);

        void onStepEditFocusChanged(View view, int position);

        void onStepEditTextChanged(View view, int position);
    }
}
