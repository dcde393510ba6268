/*
 * Persists login data, per-user settings and cached server objects in the private "app_settings"
 * preferences file through one shared instance that is built on first use. Plain values go
 * straight through getString, getInt or getBoolean with a fixed default. Objects and lists pass
 * through putObject and getObject, which turn them into Gson JSON strings and back. Per-user keys
 * are made by appending the user id, or the login name for the portrait, to a base key with no
 * separator, so a write and its read must pass the same id. Every write uses apply, so the next
 * read sees it at once and the disk write happens later.
 */
package com.quadatec.smartme.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.entity.MySiteEntity;
import com.quadatec.smartme.entity.PresetEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.entity.ShoppingRecipeIngredient;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.view.base.BaseAppManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * App settings kept across restarts in one SharedPreferences file. Values that belong to a user
 * are stored under a key ending in the user id; objects and lists are stored as Gson JSON and read
 * back as null when nothing was stored.
 */
public class SharedPreferencesUtil {

    /**
     * Name of the only preferences file used here; changing it makes every stored value look
     * missing, so reads fall back to their defaults or null.
     */
    private static final String PREFS_NAME = "app_settings";

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unreachable.
     */
    private static final String KEY_COOKIES = "cookies";
    private static final String KEY_LOGIN_USER_NAME = "login_user_name";
    private static final String KEY_LOGIN_USER_PASSWORD = "login_user_password";
    private static final String KEY_IS_REMEMBER_PWD = "is_remember_pwd";
    private static final String KEY_LOGIN_USER_ID = "login_user_id";
    /**
     * This key gets the login name appended rather than the user id, unlike the per-user keys
     * below.
     */
    private static final String KEY_LOGIN_USER_PORTRAIT = "login_user_portrait";
    // Per user: the user id is appended to each of these.
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_SERIAL_NUMBERS = "user_serial_numbers";
    private static final String KEY_BLE_DEVICES = "ble_devices";
    private static final String KEY_BLE_DEVICE = "ble_device";
    private static final String KEY_NTC_TEMP_SETTING = "ntc_temp_setting";
    private static final String KEY_NTC_TRIGGER_ACTION = "ntc_trigger_action";
    private static final String KEY_WARNING_AGREE = "warning_agree";
    private static final String KEY_MY_SITE = "my_site";
    private static final String KEY_PRESET_FUNCTION = "preset_function";
    private static final String KEY_RECIPE_FILTER = "search_recipe_filter";
    private static final String KEY_SHOPPING_INGREDIENTS = "shopping_ingredients";
    private static final String KEY_COOKING_TEMP_LIMIT1_FLAG = "cooking_temp_limit1_flag";
    private static final String KEY_COOKING_TEMP_LIMIT2_FLAG = "cooking_temp_limit2_flag";
    private static final String KEY_COOKING_TEMP_LIMIT3_FLAG = "cooking_temp_limit3_flag";
    private static final String KEY_COOKING_SPEED_LIMIT_FLAG = "cooking_speed_limit_flag";
    private static final String KEY_COOKING_OPEN_LID_FLAG = "cooking_open_lid_flag";

    /**
     * Built on the first getInstance call and then kept for the rest of the process.
     */
    private static SharedPreferencesUtil sInstance;

    /**
     * Opened once in the constructor; every getter and setter shares this handle.
     */
    private final SharedPreferences mSp;
    /**
     * Default Gson maps fields by their Java names, so a renamed field in a stored entity finds no
     * matching key in older JSON and reads back as its default.
     */
    private final Gson mGson = new Gson();

    /**
     * The file is opened through the application context of the activity on top of the stack, so
     * the first call must come while an activity is open.
     */
    private SharedPreferencesUtil(Context context) {
        // MODE_PRIVATE limits the file to this app.
        mSp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at the same time can't each build an
     * instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            // The activity is used only to reach its application context, so the instance does not
            // hold on to the activity after it closes.
            sInstance = new SharedPreferencesUtil(BaseAppManager.getInstance().getCurrentActivity().getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Public so callers can write any key, including keys not declared here; apply reports no
     * error if the later disk write fails.
     */
    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    /**
     * Removes a whole stored value, for example a per-user object key built from its base name and
     * the user id; after that, getObject on that key returns null.
     */
    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }

    /**
     * Any value Gson can serialize is stored as one JSON string; a null value is written as the
     * text "null", which getObject turns back into null.
     */
    private void putObject(String key, Object value) {
        mSp.edit().putString(key, mGson.toJson(value)).apply();
    }

    /**
     * Returns null when the key is absent; otherwise Gson rebuilds the value for the given Type.
     * For generic lists that Type must come from a TypeToken, so that elements become the entity
     * class and not generic maps. Malformed JSON makes fromJson throw instead of returning null.
     */
    private <T> T getObject(String key, Type type) {
        String json = mSp.getString(key, null);
        if (json == null) {
            return null;
        }
        return mGson.fromJson(json, type);
    }

    /**
     * The raw Set-Cookie header of the last answer; "" when none was stored.
     */
    public String getCookies() {
        return mSp.getString(KEY_COOKIES, "");
    }

    public void setCookies(String cookies) {
        putString(KEY_COOKIES, cookies);
    }

    public String getLoginUserName() {
        return mSp.getString(KEY_LOGIN_USER_NAME, "");
    }

    public void setLoginUserName(String userName) {
        putString(KEY_LOGIN_USER_NAME, userName);
    }

    public String getLoginUserPassword() {
        return mSp.getString(KEY_LOGIN_USER_PASSWORD, "");
    }

    public void setLoginUserPassword(String password) {
        putString(KEY_LOGIN_USER_PASSWORD, password);
    }

    public boolean getIsRememberPwd() {
        return mSp.getBoolean(KEY_IS_REMEMBER_PWD, false);
    }

    public void setIsRememberPwd(boolean isRemember) {
        mSp.edit().putBoolean(KEY_IS_REMEMBER_PWD, isRemember).apply();
    }

    /**
     * Returns an empty string, not null, when no id was stored.
     */
    public String getLoginUserId() {
        return mSp.getString(KEY_LOGIN_USER_ID, "");
    }

    public void setLoginUserId(String userId) {
        putString(KEY_LOGIN_USER_ID, userId);
    }

    /**
     * Portrait URL of the user who logged in with this name; null when none was stored.
     */
    public String getLoginUserPortrait(String userName) {
        return mSp.getString(KEY_LOGIN_USER_PORTRAIT + userName, null);
    }

    /**
     * Key example: name "chef" gives "login_user_portraitchef".
     */
    public void setLoginUserPortrait(String userName, String portrait) {
        putString(KEY_LOGIN_USER_PORTRAIT + userName, portrait);
    }

    /**
     * Key example: user id "42" gives "user_info42". Returns null when that user was never stored.
     */
    public UserEntity getUserInfo(String userId) {
        return getObject(KEY_USER_INFO + userId, UserEntity.class);
    }

    /**
     * Overwrites the whole stored object; default Gson leaves null fields out, so they read back
     * as Java defaults.
     */
    public void setUserInfo(UserEntity user, String userId) {
        putObject(KEY_USER_INFO + userId, user);
    }

    /**
     * The anonymous TypeToken subclass carries List<UserSerials>, so elements come back as
     * UserSerials. Returns null, not an empty list, when nothing was stored.
     */
    public List<UserSerials> getUserSerialNumbers(String userId) {
        return getObject(KEY_USER_SERIAL_NUMBERS + userId, new TypeToken<List<UserSerials>>() {
        }.getType());
    }

    public void setUserSerialNumbers(List<UserSerials> serials, String userId) {
        putObject(KEY_USER_SERIAL_NUMBERS + userId, serials);
    }

    /**
     * Returns null, not an empty list, for a user with no stored machines, so callers must check
     * before iterating.
     */
    public List<SC400Ble> getBleDevices(String userId) {
        return getObject(KEY_BLE_DEVICES + userId, new TypeToken<List<SC400Ble>>() {
        }.getType());
    }

    /**
     * Stores the whole list, connected flags included, so a machine saved as connected reads back
     * as connected until the list is written again.
     */
    public void setBleDevices(List<SC400Ble> devices, String userId) {
        putObject(KEY_BLE_DEVICES + userId, devices);
    }

    /**
     * The machine the user connected last.
     */
    public BleDevice getBleDevice(String userId) {
        // Gson rebuilds the library's BleDevice from the fields that setBleDevice wrote; returns
        // null when this user has none stored.
        return getObject(KEY_BLE_DEVICE + userId, BleDevice.class);
    }

    public void setBleDevice(BleDevice device, String userId) {
        putObject(KEY_BLE_DEVICE + userId, device);
    }

    /**
     * Level of the NTC temperature alarm (index into BleConstant.TEMP_LEVEL_TO_C); 0 (off) when
     * none was stored.
     */
    public int getUserNtcTempSetting(String userId) {
        return mSp.getInt(KEY_NTC_TEMP_SETTING + userId, 0);
    }

    public void setUserNtcTempSetting(int tempLevel, String userId) {
        // Written with putInt; reading this key with a getter of another type would throw
        // ClassCastException, so it must always be stored as an int.
        mSp.edit().putInt(KEY_NTC_TEMP_SETTING + userId, tempLevel).apply();
    }

    /**
     * SC400CodeList.NTC_TRIGGER_ACTION_STOP or _CONTINUE; STOP when none was stored.
     */
    public int getUserNtcTriggerAction(String userId) {
        return mSp.getInt(KEY_NTC_TRIGGER_ACTION + userId, SC400CodeList.NTC_TRIGGER_ACTION_STOP);
    }

    public void setUserNtcTriggerAction(int action, String userId) {
        mSp.edit().putInt(KEY_NTC_TRIGGER_ACTION + userId, action).apply();
    }

    /**
     * Whether the user agreed to the safety warnings.
     */
    public boolean getUserWarningAgree(String userId) {
        return mSp.getBoolean(KEY_WARNING_AGREE + userId, false);
    }

    public void setUserWarningAgree(boolean agree, String userId) {
        mSp.edit().putBoolean(KEY_WARNING_AGREE + userId, agree).apply();
    }

    /**
     * Returns null when nothing was stored for this user id.
     */
    public List<MySiteEntity> getMySite(String userId) {
        return getObject(KEY_MY_SITE + userId, new TypeToken<List<MySiteEntity>>() {
        }.getType());
    }

    public void setMySite(List<MySiteEntity> mySites, String userId) {
        putObject(KEY_MY_SITE + userId, mySites);
    }

    /**
     * Same pattern as the other lists: the TypeToken gives PresetEntity elements, and the result
     * is null when nothing was stored.
     */
    public List<PresetEntity> getPresetFunction(String userId) {
        return getObject(KEY_PRESET_FUNCTION + userId, new TypeToken<List<PresetEntity>>() {
        }.getType());
    }

    public void setPresetFunction(List<PresetEntity> presets, String userId) {
        putObject(KEY_PRESET_FUNCTION + userId, presets);
    }

    /**
     * Stored under "search_recipe_filter" + userId, which SearchRecipesActivity removes by name.
     */
    public RecipeFilter getRecipeFilter(String userId) {
        return getObject(KEY_RECIPE_FILTER + userId, RecipeFilter.class);
    }

    public void setRecipeFilter(RecipeFilter recipeFilter, String userId) {
        putObject(KEY_RECIPE_FILTER + userId, recipeFilter);
    }

    /**
     * Stored under "shopping_ingredients" + userId, which ShoppingFragment removes by name.
     */
    public List<ShoppingRecipeIngredient> getShoppingIngredients(String userId) {
        return getObject(KEY_SHOPPING_INGREDIENTS + userId, new TypeToken<List<ShoppingRecipeIngredient>>() {
        }.getType());
    }

    public void setShoppingIngredients(List<ShoppingRecipeIngredient> ingredients, String userId) {
        putObject(KEY_SHOPPING_INGREDIENTS + userId, ingredients);
    }

    // Flags: true once the user ticked "don't ask again" on the matching cooking warning.

    public boolean getCookingTempLimit1Flag(String userId) {
        return mSp.getBoolean(KEY_COOKING_TEMP_LIMIT1_FLAG + userId, false);
    }

    /**
     * Each flag key carries the user id, so one user's "don't ask again" does not silence the
     * warning for another user on the same device.
     */
    public void setCookingTempLimit1Flag(String userId, boolean flag) {
        mSp.edit().putBoolean(KEY_COOKING_TEMP_LIMIT1_FLAG + userId, flag).apply();
    }

    public boolean getCookingTempLimit2Flag(String userId) {
        return mSp.getBoolean(KEY_COOKING_TEMP_LIMIT2_FLAG + userId, false);
    }

    public void setCookingTempLimit2Flag(String userId, boolean flag) {
        mSp.edit().putBoolean(KEY_COOKING_TEMP_LIMIT2_FLAG + userId, flag).apply();
    }

    public boolean getCookingTempLimit3Flag(String userId) {
        return mSp.getBoolean(KEY_COOKING_TEMP_LIMIT3_FLAG + userId, false);
    }

    public void setCookingTempLimit3Flag(String userId, boolean flag) {
        mSp.edit().putBoolean(KEY_COOKING_TEMP_LIMIT3_FLAG + userId, flag).apply();
    }

    public boolean getCookingSpeedLimitFlag(String userId) {
        return mSp.getBoolean(KEY_COOKING_SPEED_LIMIT_FLAG + userId, false);
    }

    public void setCookingSpeedLimitFlag(String userId, boolean flag) {
        mSp.edit().putBoolean(KEY_COOKING_SPEED_LIMIT_FLAG + userId, flag).apply();
    }

    public boolean getCookingOpenLidFlag(String userId) {
        return mSp.getBoolean(KEY_COOKING_OPEN_LID_FLAG + userId, false);
    }

    public void setCookingOpenLidFlag(String userId, boolean flag) {
        mSp.edit().putBoolean(KEY_COOKING_OPEN_LID_FLAG + userId, flag).apply();
    }
}
