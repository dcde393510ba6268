/*
 * A confirmation dialog configured only through its Builder: title, message, colours, an optional
 * checkbox, one or two buttons, window size and an optional auto-dismiss delay. build copies the
 * options into final fields; onCreate, which runs on first show, applies them in initView. shown
 * displays the dialog and, if a delay is set, posts a dismiss on a Handler. onDetachedFromWindow
 * clears that pending dismiss. Button clicks go to onClick, which calls the confirm or cancel
 * listener and dismisses.
 */
package com.quadatec.smartme.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;

/**
 * @Description：SC400通用弹窗
 */

public class SC400CommonDialog extends Dialog implements View.OnClickListener {

    TextView tvCommonDialogTitle;
    TextView tvCommonDialogMessage;
    CheckBox cbCommonDialogAskAgain;
    ButtonView bvCommonDialogOk;
    ButtonView bvCommonDialogCancel;
    ButtonView bvCommonDialogConfirm;

    /**
     * Set to this dialog by shown and read later by the auto-dismiss runnable.
     */
    private Dialog dialog;

    /**
     * Created on the first shown call that has a delay; a no-argument Handler binds to the calling
     * thread's Looper, so shown must run on a thread with one.
     */
    private Handler handler;

    private final Context context;
    //标题
    private final String title;
    //标题颜色
    private final int titleColor;
    //描述文字
    private final String message;
    //描述文字颜色
    private final int messageColor;
    //是否显示"不再询问"选项
    private final boolean isAskAgain;
    //只有一个确定按钮
    private final boolean isSingleButton;
    //宽度
    private final int width;
    //高度
    private final int height;

    /**
     * Auto-dismiss delay in milliseconds as passed to Handler.postDelayed; zero or a negative
     * value turns it off.
     */
    private final long delayDismissTime;

    private final int confirmTextId;

    private final int cancelTextId;

    //确定按钮点击接口
    private final OnConfirmClickListener onConfirmClickListener;

    //取消按钮点击接口
    private final OnCancelClickListener onCancelClickListener;


    /**
     * 构造函数
     * @param context
     * @param title
     * @param titleColor
     * @param message
     * @param messageColor
     * @param isAskAgain
     * @param isSingleButton
     * @param width
     * @param height
     */
    private SC400CommonDialog(Context context, String title, int titleColor, String message, int messageColor, boolean isAskAgain,
                              boolean isSingleButton, int width, int height, long delayDismissTime,
                              OnConfirmClickListener onConfirmClickListener, OnCancelClickListener onCancelClickListener,int cancelTextId,int confirmTextId) {
        // Private, so instances come only from Builder.build; the values are only stored here and
        // take effect in initView.
        super(context, R.style.SC400CommonDialog);
        this.context = context;
        this.title = title;
        this.titleColor = titleColor;
        this.message = message;
        this.messageColor = messageColor;
        this.isAskAgain = isAskAgain;
        this.isSingleButton = isSingleButton;
        this.width = width;
        this.height = height;
        this.delayDismissTime = delayDismissTime;
        this.onConfirmClickListener = onConfirmClickListener;
        this.onCancelClickListener = onCancelClickListener;
        this.cancelTextId = cancelTextId;
        this.confirmTextId = confirmTextId;
    }


    /**
     * 获取Builder
     * @param context
     * @return
     */
    public static Builder Builder(Context context) {
        // Named like the class so callers write SC400CommonDialog.Builder(context); returns a
        // fresh Builder whose options are all 0, false or null.
        return new Builder(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sc400_common_dialog);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // Runs once from onCreate and needs the context to be an Activity; dismiss releases it.
        ImmersionBar.with((Activity)context,this)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
        tvCommonDialogTitle = findViewById(R.id.tv_common_dialog_title);
        tvCommonDialogMessage = findViewById(R.id.tv_common_dialog_message);
        cbCommonDialogAskAgain = findViewById(R.id.cb_common_dialog_ask_again);
        bvCommonDialogOk = findViewById(R.id.bv_common_dialog_ok);
        bvCommonDialogCancel = findViewById(R.id.bv_common_dialog_cancel);
        bvCommonDialogConfirm = findViewById(R.id.bv_common_dialog_confirm);

        // 也可通过setVisibility(View.INVISIBLE)实现，因为INVISIBLE就是设置为不可见，但会一直占用原位置
        // 而GONE是设置为不可见并不再占据原位置
        if (!TextUtils.isEmpty(title)) {
            tvCommonDialogTitle.setText(title);
        } else {
            tvCommonDialogTitle.setVisibility(View.GONE);
        }

        // A colour of 0 counts as unset and keeps the layout colour, so fully transparent black
        // cannot be chosen here.
        if (titleColor != 0) {
            tvCommonDialogTitle.setTextColor(titleColor);
        }

        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            tvCommonDialogMessage.setText(message);
        }

        if (messageColor != 0) {
            tvCommonDialogMessage.setTextColor(messageColor);
        }

        // 设置按钮的可见性，确保在代码中正确设置按钮的可见性，这样就可以确保对话框正确展示所需的按钮
        if (isAskAgain) {
            cbCommonDialogAskAgain.setVisibility(View.VISIBLE);
        } else {
            cbCommonDialogAskAgain.setVisibility(View.GONE);
        }

        // Single-button mode shows only the confirm button with an image and ignores both text
        // ids. Two-button mode shows ok and cancel with the given string ids, falling back to
        // R.string.ok and R.string.cancel when an id is 0.
        if (isSingleButton) {
            bvCommonDialogConfirm.setVisibility(View.VISIBLE);
            bvCommonDialogCancel.setVisibility(View.GONE);
            bvCommonDialogOk.setVisibility(View.GONE);
            bvCommonDialogConfirm.setOnClickListener(this);
            bvCommonDialogConfirm.setCenterImg(R.drawable.ok_white);
        } else {
            bvCommonDialogConfirm.setVisibility(View.GONE);
            bvCommonDialogCancel.setVisibility(View.VISIBLE);
            bvCommonDialogOk.setVisibility(View.VISIBLE);
            // 设置按钮文本
            if(confirmTextId!=0){
                bvCommonDialogOk.setCenterText(confirmTextId);
            }else{
                bvCommonDialogOk.setCenterText(R.string.ok);
            }
            if(cancelTextId!=0){
                bvCommonDialogCancel.setCenterText(cancelTextId);
            }else{
                bvCommonDialogCancel.setCenterText(R.string.cancel);
            }
            bvCommonDialogCancel.setOnClickListener(this);
            bvCommonDialogOk.setOnClickListener(this);
        }

        // Only non-zero sizes override the window attributes: with width 600 and height 0, the
        // width becomes 600 and the height stays as the theme sets it.
        if (width != 0 || height != 0) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (width != 0) {
                layoutParams.width = width;
            }

            if (height != 0) {
                layoutParams.height = height;
            }

            getWindow().setAttributes(layoutParams);
        }

    }

    @Override
    public void onClick(View view) {
        // Ok and confirm share one branch. Both report the checkbox state, which is read even when
        // the checkbox is hidden.
        switch (view.getId()) {
            case R.id.bv_common_dialog_ok:
            case R.id.bv_common_dialog_confirm:
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(view, cbCommonDialogAskAgain.isChecked());
                }
                // Dismisses after the listener, so the listener runs while the dialog is still
                // showing.
                dismiss();
                break;
            case R.id.bv_common_dialog_cancel:
                // Cancel dismisses before calling its listener, the opposite order from confirm.
                dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(view);
                }
                break;
        }
    }

    /**
     * 弹窗显示函数
     * 供对外调用show函数的再包装方法
     */
    public SC400CommonDialog shown() {
        // show creates the dialog on first display, so initView has run before the timer is set.
        show();
        if (delayDismissTime > 0) {
            if (handler == null) {
                handler = new Handler();
            }
            // The runnable reads the dialog field when it fires, after the assignment below has
            // set it; a non-zero delay cannot fire before this method returns.
            handler.postDelayed(() -> {
                dialog.dismiss();
            }, delayDismissTime);
        }
        dialog = this;
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending callback, so a scheduled auto-dismiss does not run after the
        // window is detached.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void dismiss() {
        // Also needs an Activity context, and undoes the ImmersionBar setup made in initView.
        ImmersionBar.destroy((Activity)context,this);
        super.dismiss();
    }

    /**
     * Collects options with chained setters; anything left unset stays 0, false or null, which
     * initView treats as keeping the layout default.
     */
    public static class Builder {
        private String title;
        private int titleColor;
        private long delayDismissTime;
        private String message;
        private int messageColor;
        private boolean isAskAgain;
        private boolean isSingleButton;
        private int width;
        private int height;
        private int confirmTextId;
        private int cancelTextId;
        private OnConfirmClickListener onConfirmClickListener;
        private OnCancelClickListener onCancelClickListener;
        private Context context;


        /**
         * 构造函数
         * @param context
         */
        private Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置标题
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置标题颜色
         * @param titleColor
         * @return
         */
        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * 展示结束后延时自动退出
         * @param delayDismissTime
         * @return
         */
        public Builder setDelayDismissTime(long delayDismissTime) {
            this.delayDismissTime = delayDismissTime;
            return this;
        }

        /**
         * 设置描述文字
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置描述文字颜色
         * @param messageColor
         * @return
         */
        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        /**
         * 是否再次询问
         * @param isAskAgain
         * @return
         */
        public Builder setIsAskAgain(boolean isAskAgain) {
            this.isAskAgain = isAskAgain;
            return this;
        }

        /**
         * 是否为单个按钮
         * @param isSingleButton
         * @return
         */
        public Builder setIsSingleButton(boolean isSingleButton) {
            this.isSingleButton = isSingleButton;
            return this;
        }

        /**
         * 设置宽度
         * @param width
         * @return
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置高度
         * @param height
         * @return
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置确认按钮的逻辑
         * @param onConfirmClickListener
         * @return
         */
        public Builder setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
            this.onConfirmClickListener = onConfirmClickListener;
            return this;
        }

        /**
         * 设置取消按钮的逻辑
         *
         * @param onCancelClickListener
         * @return
         */
        public Builder setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        /**
         * 设置cancel按钮文字
         * @param cancelTextId
         * @return
         */
        public Builder setCancelTextId(int cancelTextId) {
            this.cancelTextId = cancelTextId;
            return this;
        }

        /**
         * 设置confirm按钮文字
         * @param confirmTextId
         * @return
         */
        public Builder setConfirmTextId(int confirmTextId) {
            this.confirmTextId = confirmTextId;
            return this;
        }
        /**
         * 构造方法
         * @return
         */
        public SC400CommonDialog build() {
            // Each call makes a new dialog; nothing is displayed until show or shown is called.
            return new SC400CommonDialog(context, title, titleColor, message, messageColor, isAskAgain,
                    isSingleButton, width, height,delayDismissTime, onConfirmClickListener, onCancelClickListener,cancelTextId,confirmTextId);
        }
    }


    // CheckBox 抽象
    public interface OnConfirmClickListener {
        /**
         * askIsChecked is the checkbox state at the moment of the click.
         */
        void onClick(View v, boolean askIsChecked);
    }

    public interface OnCancelClickListener {
        void onClick(View v);
    }
}
