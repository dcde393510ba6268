/*
 * One screen handles both new-account registration and editing an existing profile; initView picks
 * the mode from the launching intent's action. initData asks the presenter for the country and
 * gender lists, and profile mode also asks for the user's info. These replies can arrive in any
 * order, so both the list callbacks and getUserInfoSuccess try to fill the country and gender
 * labels. On the button press, checkUserProfileInfo validates the inputs into a multipart form in
 * userProfileBuilder; registration sends it to register and, if optional fields were filled, sends
 * the same builder again through updateUserProfile. Picked and cropped avatar images arrive
 * through onActivityResult and are kept in file for the next form build.
 */
package com.quadatec.smartme.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.quadatec.smartme.R;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.CountryEntity;
import com.quadatec.smartme.entity.GenderEntity;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.model.IRegisterModel;
import com.quadatec.smartme.model.impl.RegisterImpl;
import com.quadatec.smartme.presenter.RegisterPresenter;
import com.quadatec.smartme.view.base.BaseActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.interfaceview.IRegisterView;
import com.quadatec.smartme.view.toolbar.BarView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterActivity extends BaseActivity<IRegisterModel, IRegisterView, RegisterPresenter> implements IRegisterView {
    /**
     * Log tag used by the Log.d calls in onActivityResult and getUserInfoSuccess.
     */
    private static final String TAG = "RegisterActivity";

    /**
     * The mode decides the button text, the bar setup, whether user info is loaded, which
     * presenter call register() makes, and what updateUserProfileSuccess does afterwards.
     */
    public enum ViewState {
        REGISTER,
        PROFILE
    }

    @BindView(R.id.barView_register)
    BarView mBarViewRegister;

    @BindView(R.id.cImg_registerUserIcon)
    CircleImageView mCImgRegisterUserIcon;
    @BindView(R.id.edt_registerUserName)
    EditText mEdtRegisterUserName;
    @BindView(R.id.edt_registerName)
    EditText mEdtRegisterName;
    @BindView(R.id.edt_registerSurname)
    EditText mEdtRegisterSurname;
    @BindView(R.id.edt_registerEmail)
    EditText mEdtRegisterEmail;
    @BindView(R.id.edt_registerPassword)
    EditText mEdtRegisterPassword;
    @BindView(R.id.edt_confirmPassword)
    EditText mEdtRegisterConfirmPassword;

    @BindView(R.id.cl_registerCountry)
    ConstraintLayout mClRegisterCountry;
    @BindView(R.id.cl_registerGender)
    ConstraintLayout mClRegisterGender;
    @BindView(R.id.cl_registerBirthday)
    ConstraintLayout mClRegisterBirthday;

    @BindView(R.id.tv_registerGender)
    TextView mTvRegisterGender;
    @BindView(R.id.tv_registerBirthday)
    TextView mTvRegisterBirthday;
    @BindView(R.id.tv_registerCountry)
    TextView mTvRegisterCountry;

    @BindView(R.id.edt_weight)
    EditText mEdtRegisterWeight;
    @BindView(R.id.edt_registerHeight)
    EditText mEdtRegisterHeight;

    @BindView(R.id.edt_registerEmailFriend_1)
    EditText mEdtRegisterEmailFriend_1;
    @BindView(R.id.edt_registerEmailFriend_2)
    EditText mEdtRegisterEmailFriend_2;
    @BindView(R.id.edt_registerEmailFriend_3)
    EditText mEdtRegisterEmailFriend_3;

    @BindView(R.id.edt_registerMobilePhone)
    EditText mEdtRegisterMobilePhone;

    @BindView(R.id.checkbox_register_1)
    CheckBox mCbRegister_1;
    @BindView(R.id.checkbox_register_2)
    CheckBox mCbRegister_2;
    @BindView(R.id.checkbox_register_3)
    CheckBox mCbRegister_3;

    @BindView(R.id.ll_registerBg)
    LinearLayout mLlRegisterBg;
    @BindView(R.id.btnView_register)
    ButtonView mBtnViewRegister;
    @BindView(R.id.tv_registerMore)
    TextView mTvRegisterMore;
    @BindView(R.id.cl_registerTemperatureUnit)
    ConstraintLayout mClRegisterTemperatureUnit;
    @BindView(R.id.cl_registerScaleUnit)
    ConstraintLayout mClRegisterScaleUnit;
    @BindView(R.id.tv_registerFiledInWarning)
    TextView mTvRegisterFiledInWarning;
    /**
     * Stays null until getUserInfoSuccess, which only profile mode triggers; the country and
     * gender callbacks check it before use.
     */
    private UserEntity userEntity;

    /**
     * Rebuilt by each checkUserProfileInfo call; registerSuccess builds it a second time to send
     * the same parts as a profile update, so it must not be replaced between register() and that
     * callback.
     */
    MultipartBody.Builder userProfileBuilder;

    /**
     * Empty until getCountrySuccess replaces it, so the country picker has no rows before the list
     * arrives or if loading fails.
     */
    List<CountryEntity> mCountryEntityList = new ArrayList<>();
    List<GenderEntity> mGenderEntityList = new ArrayList<>();

    /**
     * ISO2 code of the chosen country, sent as the country part; null means none chosen, and
     * checkUserProfileInfo then rejects the form.
     */
    public String mCountryISO = null;
    public ViewState mViewState = ViewState.REGISTER;

    /**
     * Set true by checkUserProfileInfo whenever an optional part (gender, birthday, weight,
     * height, friend emails, mobile, image) is added; registerSuccess then sends a follow-up
     * profile update instead of finishing.
     */
    private boolean registerNeedUpdate = false;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    protected void initView() {
        //启动时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Only this exact action selects profile editing; a missing or different action means
        // registration.
        if (getIntent().getAction() != null && getIntent().getAction().equals("com.redbee.sc400.action.ACTION_USER_PROFILE_EDIT")) {
            mViewState = ViewState.PROFILE;
        } else {
            mViewState = ViewState.REGISTER;
        }
        switch (mViewState) {
            case REGISTER:
                // The bar is hidden here and shown again below, so in register mode it ends up
                // visible with a back arrow and, unlike profile mode, no center title.
                mBarViewRegister.setVisibility(View.GONE);
                mBtnViewRegister.setCenterText(R.string.register);
                mBtnViewRegister.setRightArrowGone();

                mBarViewRegister.setVisibility(View.VISIBLE);
                mBarViewRegister.setBarState(BarView.BarViewState.BackState);
                mBarViewRegister.setLeftLister(view -> {
                    BaseAppManager.getInstance().finishActivity();
                });
                break;
            case PROFILE:
                mBtnViewRegister.setCenterText(R.string.save);
                mBtnViewRegister.setRightArrowGone();

                mBarViewRegister.setVisibility(View.VISIBLE);
                mBarViewRegister.setBarState(BarView.BarViewState.BackState);
                mBarViewRegister.setCenterText(R.string.profile);
                mBarViewRegister.setLeftLister(view -> {
                    BaseAppManager.getInstance().finishActivity();
                });
                // Only profile mode loads the current user; the reply lands in getUserInfoSuccess.
                presenter.getUserInfo(this);
                break;
        }
    }

    @Override
    protected void initData() {
        // Reset before the request so the picker never shows stale rows; getCountrySuccess
        // replaces the list.
        mCountryEntityList = new ArrayList<>();
        presenter.getCountry(this);
        presenter.getGender(this);

    }

    /**
     * Copies userEntity into the inputs, turning null strings into empty text; userEntity must be
     * non-null. Country and gender are left to initialCountry and initialGender because they need
     * the lookup lists.
     */
    private void showUserInfo() {
        if (userEntity.getImage() != null) {
            // 显示图片
            Glide.with(this).load(userEntity.getImage()).into(mCImgRegisterUserIcon);
        } else {
            // 显示默认User Icon
            mCImgRegisterUserIcon.setImageResource(R.drawable.user_portrait_default);
        }

        mEdtRegisterUserName.setText(userEntity.getLogin() == null ? "" : userEntity.getLogin());
        mEdtRegisterName.setText(userEntity.getFirstname() == null ? "" : userEntity.getFirstname());
        mEdtRegisterSurname.setText(userEntity.getLastname() == null ? "" : userEntity.getLastname());
        mEdtRegisterEmail.setText(userEntity.getEmail() == null ? "" : userEntity.getEmail());

        // Password fields are always cleared, so saving an unchanged profile leaves the password
        // out of the form; checkUserProfileInfo adds it only when typed.
        mEdtRegisterPassword.setText("");
        mEdtRegisterConfirmPassword.setText("");

        mTvRegisterBirthday.setText(userEntity.getBday() == null ? "" : userEntity.getBday());

        mEdtRegisterWeight.setText(userEntity.getWeight() == null ? "" : userEntity.getWeight());
        mEdtRegisterHeight.setText(userEntity.getHeight() == null ? "" : userEntity.getHeight());
        mEdtRegisterMobilePhone.setText(userEntity.getMobile() == null ? "" : userEntity.getMobile());

        // up to 3 friends emails
        List<String> user_friends = userEntity.getUser_friends();
        // Fills friend fields by list size, e.g. two emails fill fields 1 and 2 and clear 3; a
        // list longer than three matches no branch and leaves all three fields as they were.
        if (user_friends != null && user_friends.size() > 0) {
            if (user_friends.size() == 1) {
                mEdtRegisterEmailFriend_1.setText(user_friends.get(0));
                mEdtRegisterEmailFriend_2.setText("");
                mEdtRegisterEmailFriend_3.setText("");
            } else if (user_friends.size() == 2) {
                mEdtRegisterEmailFriend_1.setText(user_friends.get(0));
                mEdtRegisterEmailFriend_2.setText(user_friends.get(1));
                mEdtRegisterEmailFriend_3.setText("");
            } else if (user_friends.size() == 3) {
                mEdtRegisterEmailFriend_1.setText(user_friends.get(0));
                mEdtRegisterEmailFriend_2.setText(user_friends.get(1));
                mEdtRegisterEmailFriend_3.setText(user_friends.get(2));
            }
        } else {
            mEdtRegisterEmailFriend_1.setText("");
            mEdtRegisterEmailFriend_2.setText("");
            mEdtRegisterEmailFriend_3.setText("");
        }

        // Flags are read as the string "t"; any other value unchecks the box. The terms box
        // (checkbox 3) is never set here, so it must be ticked again before each save.
        if (userEntity.getNewsletters() != null) {
            if (userEntity.getNewsletters().getNewsletter_global().equals("t")) {
                mCbRegister_1.setChecked(true);
            } else {
                mCbRegister_1.setChecked(false);
            }
            if (userEntity.getNewsletters().getNewsletter_regional().equals("t")) {
                mCbRegister_2.setChecked(true);
            } else {
                mCbRegister_2.setChecked(false);
            }
        }
    }

    /**
     * Stores country_id as mCountryISO even when no list entry matches, then shows the label of
     * the first entry with the same iso2; if the list is not loaded yet the label stays empty. A
     * null country_id clears the label but keeps the previous mCountryISO.
     */
    private void initialCountry() {
        if (userEntity.getCountry_id() != null) {
            mCountryISO = userEntity.getCountry_id();
            for (CountryEntity entity : mCountryEntityList) {
                if (entity.getIso2().equals(userEntity.getCountry_id())) {
                    mTvRegisterCountry.setText(entity.getLabel());
                    break;
                }
            }
        } else {
            mTvRegisterCountry.setText("");
        }
    }

    /**
     * Shows the gender handle itself once it is found in the list; with no match, or before the
     * list loads, the text is left unchanged.
     */
    private void initialGender() {
        if (userEntity.getGender_handle() != null) {
            for (GenderEntity entity : mGenderEntityList) {
                if (entity.getGender_handle().equals(userEntity.getGender_handle())) {
                    mTvRegisterGender.setText(entity.getGender_handle());
                    break;
                }
            }
        } else {
            mTvRegisterGender.setText("");
        }

    }

    /**
     * One click handler for the three picker rows, dispatched on the clicked view's id.
     */
    @OnClick({R.id.cl_registerBirthday, R.id.cl_registerCountry, R.id.cl_registerGender})
    void selectCountry(View v) {
        switch (v.getId()) {
            case R.id.cl_registerCountry:
                showCountryOption(mCountryEntityList);
                break;
            case R.id.cl_registerGender:
                showGenderOption(mGenderEntityList);
                break;
            case R.id.cl_registerBirthday:
                showBirthdayOption();
                break;
        }
    }

    /**
     * Picker rows are the labels in list order, so the picked index options1 points back into the
     * same list to fetch the ISO2 code. The keyboard is hidden first so it does not cover the
     * picker.
     */
    public void showCountryOption(List<CountryEntity> list) {
        CommonUtils.hideKeyboard(this, mLlRegisterBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            mCountryISO = list.get(options1).getIso2();
            mTvRegisterCountry.setText(list.get(options1).getLabel());
        }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.ok)).build();
        pvOptions.setPicker(list.stream().map(CountryEntity::getLabel).collect(Collectors.toList()));
        pvOptions.show();
    }

    /**
     * Only the shown handle text is kept; checkUserProfileInfo later reads the gender back from
     * this TextView rather than from the list.
     */
    public void showGenderOption(List<GenderEntity> list) {
        CommonUtils.hideKeyboard(this, mLlRegisterBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            mTvRegisterGender.setText(list.get(options1).getGender_handle());
        }).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.ok)).build();
        pvOptions.setPicker(list.stream().map(GenderEntity::getGender_handle).collect(Collectors.toList()));
        pvOptions.show();
    }

    /**
     * A picked year later than the current one is replaced by the current year while month and day
     * are kept. The text has no zero padding, so month 3 and day 7 end in "-3-7".
     */
    public void showBirthdayOption() {
        CommonUtils.hideKeyboard(this, mLlRegisterBg, BaseAppManager.getInstance().getCurrentActivity().getWindow().getDecorView());
        TimePickerView mTimePickerView = new TimePickerBuilder(this, (date, v) -> {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            if (CommonUtils.getYear(date) > currentYear) {
                mTvRegisterBirthday.setText(String.format("%d-%d-%d", currentYear, CommonUtils.getMouth(date), CommonUtils.getDay(date)));
            } else {
                mTvRegisterBirthday.setText(String.format("%d-%d-%d", CommonUtils.getYear(date), CommonUtils.getMouth(date), CommonUtils.getDay(date)));
            }
        }).setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), null, null, null).
                setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.ok)).build();
        mTimePickerView.show();
    }

    /**
     * Validates and builds the form, then sends it to register in REGISTER mode or to
     * updateUserProfile in PROFILE mode; the loading dialog shown here is closed in the success or
     * failure callbacks.
     */
    @OnClick(R.id.btnView_register)
    void register() {
        switch (mViewState) {
            case REGISTER:
                // Cleared before validation so optional fields from an earlier failed attempt
                // cannot trigger the follow-up update.
                registerNeedUpdate = false;
                if (checkUserProfileInfo()) {
                    CommonUtils.showLoadingProgress(this);
                    MultipartBody multipartBody = userProfileBuilder.build();
                    presenter.register(this, multipartBody);
                }
                break;
            case PROFILE:
                if (checkUserProfileInfo()) {
                    CommonUtils.showLoadingProgress(this);
                    MultipartBody multipartBody = userProfileBuilder.build();
                    presenter.updateUserProfile(this, multipartBody);
                }
                break;
        }

    }

    /**
     * Stops at the first failed check with a toast and returns false, leaving the builder partly
     * filled. Checks run in this order: terms, user name, email, country, password. A password is
     * required only in REGISTER; in PROFILE an empty password is skipped, but a typed one must
     * pass the same checks. Optional parts are added only when non-empty and set
     * registerNeedUpdate; the fixed parts at the end are always added.
     */
    public boolean checkUserProfileInfo() {
        // A fresh builder on every call, so pressing the button again does not duplicate parts.
        userProfileBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!mCbRegister_3.isChecked()) {
            CommonUtils.showToast(this, getString(R.string.not_agree_accept_the_terms));
            return false;
        }
        if (!CommonUtils.editTextInputValid(mEdtRegisterUserName)) {
            CommonUtils.showToast(this, getString(R.string.user_name_empty_toast));
            return false;
        } else {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.USER_NAME.value(), mEdtRegisterUserName.getText().toString().trim());
        }

        // An empty and a malformed email give the same toast.
        if (!CommonUtils.editTextInputValid(mEdtRegisterEmail) || !CommonUtils.isEmailAddressValid(mEdtRegisterEmail.getText().toString().trim())) {
            CommonUtils.showToast(this, getString(R.string.email_empty_toast));
            return false;
        } else {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.EMAIL.value(), mEdtRegisterEmail.getText().toString().trim());
        }
        if (mCountryISO == null) {
            CommonUtils.showToast(this, getString(R.string.country_empty_toast));
            return false;
        } else {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.COUNTRY.value(), mCountryISO);
        }

        if (!CommonUtils.editTextInputValid(mEdtRegisterPassword)) {
            if (mViewState == ViewState.REGISTER) {
                CommonUtils.showToast(this, getString(R.string.login_password_empty_toast));
                return false;
            }
        } else {
            // Length is counted after trim: "abc" (3) is rejected and "abcd" (4) passes; the
            // confirmation must then be non-empty and equal after trim.
            if (mEdtRegisterPassword.getText().toString().trim().length() < 4) {
                CommonUtils.showToast(this, getString(R.string.password_empty_toast));
                return false;
            }
            if (!CommonUtils.editTextInputValid(mEdtRegisterConfirmPassword)) {
                CommonUtils.showToast(this, getString(R.string.confirm_password_empty_toast));
                return false;
            }
            if (!mEdtRegisterConfirmPassword.getText().toString().trim().equals(mEdtRegisterPassword.getText().toString().trim())) {
                CommonUtils.showToast(this, getString(R.string.password_not_the_same_toast));
                return false;
            }
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.PASSWORD.value(), mEdtRegisterPassword.getText().toString().trim());
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.CONFIRM_PASSWORD.value(), mEdtRegisterConfirmPassword.getText().toString().trim());
        }

        if (CommonUtils.editTextInputValid(mEdtRegisterSurname)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.SURNAME.value(), mEdtRegisterSurname.getText().toString().trim());
        }
        if (CommonUtils.editTextInputValid(mEdtRegisterName)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.NAME.value(), mEdtRegisterName.getText().toString().trim());
        }

        // Newsletter choices are always sent as "1" or "0", while showUserInfo reads them back as
        // "t".
        if (mCbRegister_1.isChecked()) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.NEWSLETTER_GLOBAL.value(), "1");
        } else {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.NEWSLETTER_GLOBAL.value(), "0");
        }

        if (mCbRegister_2.isChecked()) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.NEWSLETTER_REGIONAL.value(), "1");
        } else {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.NEWSLETTER_REGIONAL.value(), "0");
        }
        if (CommonUtils.textContentValid(mTvRegisterGender)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.GENDER_HANDLER.value(), mTvRegisterGender.getText().toString().trim());

            registerNeedUpdate = true;
        }

        if (CommonUtils.textContentValid(mTvRegisterBirthday)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.BIRTHDAY.value(), mTvRegisterBirthday.getText().toString().trim());
            registerNeedUpdate = true;
        }

        if (CommonUtils.editTextInputValid(mEdtRegisterWeight)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.WEIGHT.value(), mEdtRegisterWeight.getText().toString().trim());
            registerNeedUpdate = true;
        }
        if (CommonUtils.editTextInputValid(mEdtRegisterHeight)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.HEIGHT.value(), mEdtRegisterHeight.getText().toString().trim());
            registerNeedUpdate = true;
        }

        if (CommonUtils.editTextInputValid(mEdtRegisterEmailFriend_1)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.EMAIL_FRIEND1.value(), mEdtRegisterEmailFriend_1.getText().toString().trim());
            registerNeedUpdate = true;
        }
        if (CommonUtils.editTextInputValid(mEdtRegisterEmailFriend_2)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.EMAIL_FRIEND2.value(), mEdtRegisterEmailFriend_2.getText().toString().trim());
            registerNeedUpdate = true;
        }
        if (CommonUtils.editTextInputValid(mEdtRegisterEmailFriend_3)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.EMAIL_FRIEND3.value(), mEdtRegisterEmailFriend_3.getText().toString().trim());
            registerNeedUpdate = true;
        }

        if (CommonUtils.editTextInputValid(mEdtRegisterMobilePhone)) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.MOBILE.value(), mEdtRegisterMobilePhone.getText().toString().trim());
            registerNeedUpdate = true;
        }
        if (file != null) {
            userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.PROFILE_IMAGE.value(), file.getName(), RequestBody
                    .create(MediaType.parse("image/*"), file));
            registerNeedUpdate = true;
        }

        // Language comes from CommonUtils for this context; the address, company and title parts
        // are always sent empty and commercial as "0".
        userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.LANGUAGE.value(), CommonUtils.getCurrentLanguage(this));
        userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.ZIP.value(), "");
        userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.STREET.value(), "");
        userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.CITY.value(), "");
        userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.COMMERCIAL.value(), "0");
        userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.COMPANY.value(), "");
        userProfileBuilder.addFormDataPart(SC400CodeList.USER_PROFILE_KEY.TITLE_HANDLE.value(), "");
        return true;
    }


    /**
     * 头像处理
     */
    @OnClick(R.id.cImg_registerUserIcon)
    void selectUserIcon() {
        // Request code 4103 matches the pick branch of onActivityResult.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, 4103);
    }

    /**
     * Cropped avatar file; null until a crop result is handled, and read by checkUserProfileInfo.
     */
    public File file;

    /**
     * Avatar choice takes two steps: result 4103 carries the picked image, which is passed to
     * CommonUtils.cropImageBySystem, and result 4104 carries the cropped image. A result with null
     * data, such as a cancel, is ignored; resultCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4103: image picked, 4104: system crop finished
        if (requestCode == 4103) {
            if (data == null) {
                return;
            }

            Uri url = data.getData();
            //进入系统裁剪
            CommonUtils.cropImageBySystem(url, this);
            Log.d(TAG, "Image selected and start do system cut: " + url);
        } else if (requestCode == 4104) {
            if (data == null) {
                return;
            }
            final Uri uri = data.getData();
            Log.d(TAG, "Image cut finished:" + uri);
            // Broadcasts a media scan request for the cropped image's URI.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
            try {
                // File(URI) accepts only a file-scheme URI; on a syntax error the trace is printed
                // and file keeps its previous value.
                file = new File(new URI(uri.toString()));
                mCImgRegisterUserIcon.setImageURI(Uri.fromFile(file));

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Asks BaseAppManager to finish the current activity, then opens NotificationActivity with the
     * typed email as an extra.
     */
    private void gotoNotification() {
        BaseAppManager.getInstance().finishActivity();
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.putExtra("intent.extra.user.email", mEdtRegisterEmail.getText().toString());
        startActivity(intent);
    }

    /**
     * Supplies the presenter matching the BaseActivity type parameters.
     */
    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public IRegisterModel createModel() {
        // Supplies the model implementation behind IRegisterModel.
        return new RegisterImpl();
    }

    @Override
    public IRegisterView createView() {
        // This activity serves as its own view, so presenter results come back to the callbacks
        // below.
        return this;
    }

    /**
     * Left empty; the loading dialog is shown through CommonUtils in register() instead.
     */
    @Override
    public void showProgress() {

    }

    /**
     * Stores the list, and fills the country label only in profile mode once user info is present,
     * which covers user info arriving before the list.
     */
    @Override
    public void getCountrySuccess(List<CountryEntity> list) {
        mCountryEntityList = list;
        if (userEntity != null && getIntent().getAction() != null && getIntent().getAction().equals("com.redbee.sc400.action.ACTION_USER_PROFILE_EDIT")) {
            initialCountry();
        }
    }

    /**
     * Failure is ignored; the list stays empty and the country picker has no rows.
     */
    @Override
    public void getCountryFailed(String errorMsg) {
    }

    /**
     * Saves the user name to preferences. If optional parts were in the form, the same builder is
     * built again and sent as a profile update, keeping the loading dialog until
     * updateUserProfileSuccess; otherwise the dialog closes and the notification screen opens.
     */
    @Override
    public void registerSuccess() {
        SharedPreferencesUtil.getInstance().setLoginUserName(mEdtRegisterUserName.getText().toString());

        if (registerNeedUpdate) {
            MultipartBody multipartBody = userProfileBuilder.build();
            presenter.updateUserProfile(this, multipartBody);
        } else {
            CommonUtils.disLoadingProgress(this);
            gotoNotification();
        }
    }

    @Override
    public void registerFailed(String errorMsg) {
        CommonUtils.disLoadingProgress(this);
        CommonUtils.showToast(this, errorMsg);
    }

    /**
     * In REGISTER this ends the two-step registration. In PROFILE a non-empty confirmation field
     * means a password was sent, so the login screen opens and all activities are finished;
     * otherwise only this screen closes.
     */
    @Override
    public void updateUserProfileSuccess() {
        switch (mViewState) {
            case REGISTER:
                CommonUtils.disLoadingProgress(this);
                gotoNotification();
                break;
            case PROFILE:
                CommonUtils.disLoadingProgress(this);
                if (CommonUtils.editTextInputValid(mEdtRegisterConfirmPassword)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    BaseAppManager.getInstance().finishAllActivity();
                } else {
                    BaseAppManager.getInstance().finishActivity();
                }
                break;
        }
    }

    @Override
    public void updateUserProfileFailed(String errorMsg) {
        // Closes the loading dialog and shows the presenter's error message.
        CommonUtils.disLoadingProgress(this);
        CommonUtils.showToast(this, errorMsg);
    }

    /**
     * Same pattern as getCountrySuccess: stores the list and fills the gender only in profile mode
     * once user info is present.
     */
    @Override
    public void getGenderSuccess(List<GenderEntity> list) {
        mGenderEntityList = list;
        if (userEntity != null && getIntent().getAction() != null && getIntent().getAction().equals("com.redbee.sc400.action.ACTION_USER_PROFILE_EDIT")) {
            initialGender();
        }
    }

    /**
     * Failure is ignored; the gender picker stays empty.
     */
    @Override
    public void getGenderFailed(String errorMsg) {
    }

    /**
     * Shows the user's fields, then fills country and gender only while their labels are still
     * empty, i.e. when the list callbacks came earlier but found no user info yet.
     */
    @Override
    public void getUserInfoSuccess(UserEntity data) {
        Log.d(TAG, "getUserInfoSuccess: " + data.toString());
        userEntity = data;
        showUserInfo();

        if (!CommonUtils.textContentValid(mTvRegisterCountry)) {
            initialCountry();
        }
        if (!CommonUtils.textContentValid(mTvRegisterGender)) {
            initialGender();
        }
    }

    @Override
    public void getUserInfoFailed(String errorMsg) {

    }

    /**
     * Lets the presenter show a message as a toast through CommonUtils.
     */
    @Override
    public void showToast(String message) {
        CommonUtils.showToast(this, message);
    }
}
