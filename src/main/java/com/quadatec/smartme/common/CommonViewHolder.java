/*
 * View holder for RecyclerView rows that finds child views by resource id and caches them, so
 * rebinding a recycled row skips repeated searches. Each setter looks the view up through getView,
 * casts it to the widget type it expects, changes it and returns the holder so that calls can be
 * chained. An id whose view has another type throws ClassCastException. An id not found under the
 * row gives null, and using that view throws NullPointerException. The image setters load URLs
 * with Glide, tied to the activity BaseAppManager reports as current, and also read drawables from
 * that activity's resources.
 */
package com.quadatec.smartme.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.base.BaseAppManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to the view found under itemView. getView fills it on demand, and it lives as
     * long as the holder.
     */
    private SparseArray<View> mViews;

    public CommonViewHolder(View view) {
        super(view);
        mViews = new SparseArray<>();
    }

    public CommonViewHolder setShow(int id) {
        getView(id).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * GONE also frees the view's layout space, and setShow undoes it.
     */
    public CommonViewHolder setGone(int id) {
        getView(id).setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public CommonViewHolder setViewBg(int viewId, int color) {
        // The view must be a CardView; setCardBackgroundColor changes the card's fill rather than
        // replacing its background drawable.
        CardView view = (CardView) getView(viewId);
        view.setCardBackgroundColor(color);
        return this;
    }

    /**
     * 设置文字
     *
     * @param viewId
     * @param text
     * @return
     */
    public CommonViewHolder setText(int viewId, String text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置文字
     *
     * @param viewId
     * @param text
     * @return
     */
    public CommonViewHolder setEditText(int viewId, String text) {
        // Same as setText, but the view must be an EditText.
        EditText view = (EditText) getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setCheckText(int viewId, String text){
        CheckBox view = (CheckBox) getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * If the state changes, setChecked runs any listener already set through setOnCheckedChange,
     * so set the state before the listener when binding.
     */
    public CommonViewHolder setCheck(int viewId,boolean checked){
        CheckBox view = (CheckBox) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * Shows the rating star drawable (1 to 5) to the right of the text.
     *
     * @param viewId
     * @param starnum
     * @return
     */
    public CommonViewHolder setTextDrawables(Context context,int viewId, String starnum){
        TextView view = (TextView) getView(viewId);
        if (starnum!=null){
            // A null starnum changes nothing. Text that is not a number throws
            // NumberFormatException. Numbers outside 1 to 5 show no stars.
            switch (Integer.valueOf(starnum)){
                case 1:
                    // The star drawables come from the current activity's resources, not from the
                    // context argument.
                    view.setCompoundDrawablesWithIntrinsicBounds(null,null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_1),null);
                    break;
                case 2:
                    view.setCompoundDrawablesWithIntrinsicBounds(null,null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_2),null);
                    break;
                case 3:
                    view.setCompoundDrawablesWithIntrinsicBounds(null,null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_3),null);
                    break;
                case 4:
                    view.setCompoundDrawablesWithIntrinsicBounds(null,null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_4),null);
                    break;
                case 5:
                    view.setCompoundDrawablesWithIntrinsicBounds(null,null, BaseAppManager.getInstance().getCurrentActivity().getResources().getDrawable(R.drawable.rating_start_5),null);
                    break;
                default:
                    // Clearing all four drawables removes any star left on this recycled row by an
                    // earlier bind.
                    view.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    break;
            }
        }
        return this;
    }

    /**
     * 设置字体颜色
     * @param viewId
     * @param color
     * @return
     */
    public CommonViewHolder setTextColor(int viewId,int color){
        TextView view = (TextView) getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 设置点击事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public CommonViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置输入监听
     *
     * @param viewId
     * @param watcher
     * @return
     */
    public CommonViewHolder setOnTextChange(int viewId, TextWatcher watcher) {
        EditText editText = (EditText) getView(viewId);
        // Each call adds another watcher and earlier ones stay attached, so on a recycled row
        // every watcher added so far runs on each edit.
        editText.addTextChangedListener(watcher);
        return this;
    }

    public CommonViewHolder setOnFocusChange(int viewId, View.OnFocusChangeListener listener) {
        EditText editText = (EditText) getView(viewId);
        // Unlike text watchers, this replaces any earlier focus listener.
        editText.setOnFocusChangeListener(listener);
        return this;
    }

    public String getText(int viewId) {
        EditText editText = (EditText) getView(viewId);
        // Returns the current content, and an empty field gives an empty string.
        return editText.getText().toString();
    }

    public CommonViewHolder setOnCheckedChange(int viewId, CompoundButton.OnCheckedChangeListener checkedListener) {
        CheckBox checkBox = (CheckBox) getView(viewId);
        // Replaces any earlier checked listener on this CheckBox.
        checkBox.setOnCheckedChangeListener(checkedListener);
        return this;
    }

    public CommonViewHolder setLongClick(int viewId, View.OnLongClickListener longClickListener) {
        View longClickView = getView(viewId);
        longClickView.setOnLongClickListener(longClickListener);
        return this;
    }

    public CommonViewHolder setOnTouch(int viewId, View.OnTouchListener touchListener) {
        View touchView = getView(viewId);
        touchView.setOnTouchListener(touchListener);
        return this;
    }

    public CommonViewHolder setImgResource(int viewId, int resource) {
        ImageView img = (ImageView) getView(viewId);
        img.setImageResource(resource);
        return this;
    }

    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imgBitmap = (ImageView) getView(viewId);
        imgBitmap.setImageBitmap(bitmap);
        return this;
    }

    /**
     * A null string skips loading and leaves the image shown before, which on a recycled row is
     * the previous item's picture.
     */
    public CommonViewHolder setImageString(final int viewId, String imageStr) {
        final ImageView imgView = (ImageView) getView(viewId);
        if (imageStr != null) {
            // If the load fails, more_recipe_default is shown instead.
            Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                    .load(imageStr)
                    .fallback(R.drawable.more_recipe_default)
                    .error(R.drawable.more_recipe_default)
                    .into(new ImageDrawableTarget(imgView));
        }


        return this;
    }

    public CommonViewHolder setIcon(int viewId, Bitmap icon) {
        CircleImageView imgView = (CircleImageView) getView(viewId);
        imgView.setImageBitmap(icon);
        return this;
    }

    /**
     * 圆形图片显示
     *
     * @param viewId
     * @param iconStr
     * @return
     */
    public CommonViewHolder setIcon(int viewId, String iconStr) {
        // The view must be a CircleImageView.
        CircleImageView circleImageView = (CircleImageView) getView(viewId);
        if (iconStr != null) {
            Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                    .load(iconStr)
                    .into(circleImageView);
        } else {
            // Unlike setImageString, a null URL here resets to the default portrait.
            circleImageView.setImageResource(R.drawable.recipe_detail_portrait_default);
        }
        return this;
    }

    public CommonViewHolder setIcon(int viewId, int resource) {
        CircleImageView circleImageView = (CircleImageView) getView(viewId);
        circleImageView.setImageResource(resource);
        return this;
    }

    public CommonViewHolder setImageBackgroundColor(int viewId, int color) {
        ImageView imgBg = (ImageView) getView(viewId);
        imgBg.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setRelativeLayoutBackgroundColor(int viewId, int color) {
        RelativeLayout relativeLayout = (RelativeLayout) getView(viewId);
        relativeLayout.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setConstraintLayoutResource(int viewId, int resId) {
        ConstraintLayout view = (ConstraintLayout) getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setRelativeLayoutBg(int viewId, String url) {
        final RelativeLayout layout = (RelativeLayout) getView(viewId);
        // A RelativeLayout has no image to set, so a ViewTarget receives the loaded drawable and
        // sets it as the layout background.
        Glide.with(BaseAppManager.getInstance().getCurrentActivity())
                .load(url)
                .into(new ViewTarget<View, GlideDrawable>(layout) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // getCurrent() hands over the drawable that the loaded resource is
                        // currently showing.
                        layout.setBackground(resource.getCurrent());
                    }
                });
        return this;
    }

    public CommonViewHolder setSwitch(int viewId, boolean isStart) {
        Switch switchBtn = (Switch) getView(viewId);
        switchBtn.setChecked(isStart);
        return this;
    }

    /**
     * Unchecks the box, then fixes its left drawable to 80 by 80 pixels.
     */
    public CommonViewHolder setCheckbox(int  viewId){
        final CheckBox checkBox = (CheckBox) getView(viewId);
        // Unchecking runs any checked listener already attached.
        if (checkBox.isChecked()){
            checkBox.setChecked(false);
        }

        // Index 0 is the left drawable, and the box must have one or setBounds throws
        // NullPointerException.
        Drawable[] drawable = checkBox.getCompoundDrawables();
        Rect rect = new Rect(0, 0, 80, 80);
        drawable[0].setBounds(rect);
        // setCompoundDrawables keeps the bounds each drawable already has, which is how the 80 by
        // 80 size takes effect; the WithIntrinsicBounds variant would reset them.
        checkBox.setCompoundDrawables(drawable[0],drawable[1],drawable[2],drawable[3]);
        return this;
    }

    /**
     * 给RecyclerView 设置适配器
     *
     * @param viewid
     * @param adapter
     * @param mContext
     * @return
     */
    public CommonViewHolder setRvAdapter(int viewid, CommonAdapter adapter, Context mContext) {
        // The view must be a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) getView(viewid);
        // Each call installs a new vertical LinearLayoutManager before the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        return this;
    }

    /**
     * 根据 ID 获取view
     *
     * @param viewId
     * @return
     */
    public View getView(int viewId) {
        // On a miss the view is searched under itemView and stored. A null result is stored too,
        // but get returns null for it, so the next call searches again.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }
}
