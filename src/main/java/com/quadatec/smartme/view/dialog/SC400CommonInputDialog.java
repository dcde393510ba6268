/*
 * A dialog with a title, one text field and ok and cancel buttons. The constructor stores the
 * appearance options, and onCreate applies them in initView when the dialog is first shown.
 * Listeners can be set at any time before a click. Ok passes the field's text to the confirm
 * listener without closing the dialog, while cancel notifies and then dismisses.
 */
package com.quadatec.smartme.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;

public class SC400CommonInputDialog extends Dialog implements View.OnClickListener {

    TextView tvCommonInputDialogTitle;
    EditText edtCommonInputDialogContent;
    ButtonView bvCommonDialogCancel;
    ButtonView bvCommonDialogOK;

    private final Context context;

    private final String title;

    private final int titleColor;

    private final int contentColor;

    private final int width;

    private final int height;

    /**
     * Not final, unlike the appearance fields, so it can be set or replaced after construction.
     */
    private OnConfirmClickListener onConfirmClickListener;

    private OnCancelClickListener onCancelClickListener;

    /**
     * Zero for a colour, width or height means keep the layout or theme value; the context must be
     * an Activity for the ImmersionBar casts.
     */
    public SC400CommonInputDialog(Context context,String title,int titleColor,int contentColor,int width,int height) {
        super(context, R.style.SC400CommonDialog);
        this.context = context;
        this.title = title;
        this.titleColor = titleColor;
        this.contentColor = contentColor;
        this.width = width;
        this.height = height;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener){
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sc400_input_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        ImmersionBar.with((Activity)context,this)
                .statusBarDarkFont(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
        tvCommonInputDialogTitle = findViewById(R.id.tv_common_input_dialog_title);
        edtCommonInputDialogContent = findViewById(R.id.edt_common_input_dialog_content);
        bvCommonDialogCancel = findViewById(R.id.bv_common_input_dialog_cancel);
        bvCommonDialogOK = findViewById(R.id.bv_common_input_dialog_ok);
        // Button labels are fixed here, with no option to change them.
        bvCommonDialogOK.setCenterText(R.string.ok);
        bvCommonDialogCancel.setCenterText(R.string.cancel);

        if (!TextUtils.isEmpty(title)) {
            tvCommonInputDialogTitle.setText(title);
        } else {
            tvCommonInputDialogTitle.setVisibility(View.GONE);
        }

        if (titleColor != 0) {
            tvCommonInputDialogTitle.setTextColor(titleColor);
        }

        if(contentColor!=0){
            edtCommonInputDialogContent.setTextColor(contentColor);
        }

        // Only non-zero sizes replace the window's width or height; a zero keeps the theme's value
        // for that side.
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

        bvCommonDialogCancel.setOnClickListener(this);
        bvCommonDialogOK.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bv_common_input_dialog_ok:
                if (onConfirmClickListener != null) {
                    // The text is passed as typed, even when empty; the dialog stays open, so the
                    // confirm listener must dismiss it, for example after checking the input.
                    onConfirmClickListener.onClick(view, edtCommonInputDialogContent.getText().toString());
                }
                break;
            case R.id.bv_common_input_dialog_cancel:
                // The listener runs before dismiss, while the dialog is still showing.
                if(onCancelClickListener != null){
                    onCancelClickListener.onClick(view);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Releases the ImmersionBar setup made in initView before the window is removed.
        ImmersionBar.destroy((Activity)context,this);
        super.dismiss();
    }


    public interface OnConfirmClickListener {
        void onClick(View v, String content);
    }

    public interface OnCancelClickListener {
        void onClick(View v);
    }
}
