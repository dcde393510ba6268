/*
 * Connects LoginActivity's fields and handlers to the views in its layout, and later disconnects
 * them. The constructor looks up each required view by id, casts it into the matching activity
 * field, and attaches a listener that forwards to the activity. The background gets a touch
 * listener that calls touchBg, and the user and password boxes get text watchers that call
 * loginUserChanged and loginPasswordChanged. The forgot-password, login and sign-up views get
 * debounced click listeners that call onClick. Each listened view and watcher is kept so that
 * unbind can detach exactly those listeners, and unbind can run only once per binding.
 */
package com.quadatec.smartme.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null, and that is how a second unbind is detected.
     */
    private LoginActivity target;

    /**
     * Views that got listeners are stored here so unbind can remove them. The watchers are kept
     * because removeTextChangedListener needs the same instance that was added.
     */
    private View bgView;
    private View loginUserView;
    private TextWatcher loginUserWatcher;
    private View loginPasswordView;
    private TextWatcher loginPasswordWatcher;
    private View forgotPasswordView;
    private View loginButtonView;
    private View signUpView;

    /**
     * Binds against the window's decor view, so ids are searched across the whole activity window.
     * The layout must already be set when this runs, or the required lookups throw.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and castView throws if the type is wrong.
        // The description names both the field and the method, so the failure message shows which
        // binding broke.
        view = Utils.findRequiredView(source, R.id.ll_loginBg, "field 'mLlLoginBg' and method 'touchBg'");
        target.mLlLoginBg = Utils.castView(view, R.id.ll_loginBg, "field 'mLlLoginBg'", LinearLayout.class);
        bgView = view;
        // The boolean from touchBg is returned unchanged, so the activity decides whether the
        // background consumes the touch event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View touchedView, MotionEvent event) {
                return target.touchBg();
            }
        });
        target.mCImgLoginUserIcon = Utils.findRequiredViewAsType(source, R.id.cImg_loginUserIcon, "field 'mCImgLoginUserIcon'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.edt_loginUser, "field 'mEdtLoginUser' and method 'loginUserChanged'");
        target.mEdtLoginUser = Utils.castView(view, R.id.edt_loginUser, "field 'mEdtLoginUser'", EditText.class);
        loginUserView = view;
        // Only onTextChanged forwards. The full current text is passed on every change, including
        // an edit that empties the box.
        loginUserWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.loginUserChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(loginUserWatcher);
        view = Utils.findRequiredView(source, R.id.edt_loginPassword, "field 'mEdtLoginPassword' and method 'loginPasswordChanged'");
        target.mEdtLoginPassword = Utils.castView(view, R.id.edt_loginPassword, "field 'mEdtLoginPassword'", EditText.class);
        loginPasswordView = view;
        // Same pattern as the user box: every change hands the whole current password text to
        // loginPasswordChanged.
        loginPasswordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.loginPasswordChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(loginPasswordWatcher);
        target.mCheckboxRemember = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'mCheckboxRemember'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_forgotPassword, "field 'mTvForgotPassword' and method 'onClick'");
        target.mTvForgotPassword = Utils.castView(view, R.id.tv_forgotPassword, "field 'mTvForgotPassword'", TextView.class);
        forgotPasswordView = view;
        // All three clickable views route to the single onClick, which must tell them apart by the
        // view it receives. The debouncing listener filters repeated taps that arrive before an
        // earlier click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnView_login, "field 'mBtnLogin' and method 'onClick'");
        target.mBtnLogin = Utils.castView(view, R.id.btnView_login, "field 'mBtnLogin'", ButtonView.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_signUp, "field 'mTvSignUp' and method 'onClick'");
        target.mTvSignUp = Utils.castView(view, R.id.tv_signUp, "field 'mTvSignUp'", TextView.class);
        signUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading and clearing target before anything else makes a second unbind throw, instead of
        // running against views that are already null.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlLoginBg = null;
        target.mCImgLoginUserIcon = null;
        target.mEdtLoginUser = null;
        target.mEdtLoginPassword = null;
        target.mCheckboxRemember = null;
        target.mTvForgotPassword = null;
        target.mBtnLogin = null;
        target.mTvSignUp = null;

        // Listeners are removed through the views stored in this class, not through the activity
        // fields, which were nulled just above.
        bgView.setOnTouchListener(null);
        bgView = null;
        ((TextView) loginUserView).removeTextChangedListener(loginUserWatcher);
        loginUserWatcher = null;
        loginUserView = null;
        ((TextView) loginPasswordView).removeTextChangedListener(loginPasswordWatcher);
        loginPasswordWatcher = null;
        loginPasswordView = null;
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
    }
}
