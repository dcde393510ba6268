package com.quadatec.smartme.common;

import android.os.Environment;

import com.quadatec.smartme.retrofit.RetrofitAPI;

/**
 * Fixed values the screens share: picker values, article numbers, NTC alarm actions, offline
 * storage paths and the part names of the profile form.
 */
public class SC400CodeList {

    /**
     * Servings a recipe can have; entry i is the number i, so the convert spinner can offer the
     * entries after the recipe's own servings.
     */
    public static final String[] RECIPE_SERVING_NUMBERS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12"};

    /**
     * Temperature per level in deg C, the same table as BleConstant.TEMP_LEVEL_TO_C.
     */
    public static final String[] RECIPE_TEMPERATURES = {"0", "40", "45", "50", "55", "60", "65", "70", "80", "85",
            "90", "95", "100", "105", "110", "115", "120", "125", "130"};

    /**
     * Entry i is level i, from 0 to 10.
     */
    public static final String[] RECIPE_SPEED_LEVELS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    /**
     * Article numbers of the machine; a serial number starts with one of them.
     */
    public static final String[] SC400_ARTICLE_NOS = {"07095", "07085"};

    /**
     * What happens when the NTC thermometer reaches the set temperature.
     */
    public static final int NTC_TRIGGER_ACTION_STOP = 0;
    /**
     * These ints are stored per user by SharedPreferencesUtil, so changing a value changes what
     * saved settings mean.
     */
    public static final int NTC_TRIGGER_ACTION_CONTINUE = 1;

    /*
     * Offline storage. Downloaded recipes lie in RECIPE_LOCAL_SCAN_DIR/<recipe id>/<serial>/, each
     * folder holding the encrypted detail.txt and the recipe's images; the readers take every
     * folder under a recipe id as a serial number. Flags, portraits and tool images shared by all
     * recipes lie in their own folders beside the scan folder.
     */
    public static final String RECIPE_LOCAL_ROOT_DIR = Environment.getExternalStorageDirectory() + "/recipes_offline";
    /**
     * Every folder under this one is read as a recipe id, so nothing else may be put here.
     */
    public static final String RECIPE_LOCAL_SCAN_DIR = RECIPE_LOCAL_ROOT_DIR + "/recipes";
    public static final String RECIPE_LOCAL_COUNTRY_IMAGE_DIR = RECIPE_LOCAL_ROOT_DIR + "/countries";
    public static final String RECIPE_LOCAL_LANGUAGE_IMAGE_DIR = RECIPE_LOCAL_ROOT_DIR + "/languages";
    public static final String RECIPE_LOCAL_USER_PORTRAIT_DIR = RECIPE_LOCAL_ROOT_DIR + "/portraits";
    public static final String RECIPE_LOCAL_TOOL_IMAGE_DIR = RECIPE_LOCAL_ROOT_DIR + "/tools";
    /** %s recipe id, %s serial number */
    public static final String RECIPE_LOCAL_RECIPE_ROOT_DIR = RECIPE_LOCAL_SCAN_DIR + "/%s/%s";
    /** %s recipe id, %s serial number */
    public static final String RECIPE_LOCAL_DETAIL_PATH = RECIPE_LOCAL_RECIPE_ROOT_DIR + "/detail.txt";
    /** %s recipe id, %s serial number, %s image name */
    public static final String RECIPE_LOCAL_IMAGE_PATH = RECIPE_LOCAL_RECIPE_ROOT_DIR + "/image_%s";
    /**
     * Same arguments as RECIPE_LOCAL_IMAGE_PATH, in the same folder with another prefix: recipe
     * "5", serial "S1", image "a.jpg" gives .../recipes_offline/recipes/5/S1/thumb_a.jpg.
     */
    public static final String RECIPE_LOCAL_IMAGE_THUMB_PATH = RECIPE_LOCAL_RECIPE_ROOT_DIR + "/thumb_%s";
    /**
     * Same arguments again; with those values the detail image is .../recipes/5/S1/detail_a.jpg.
     */
    public static final String RECIPE_LOCAL_IMAGE_DETAIL_PATH = RECIPE_LOCAL_RECIPE_ROOT_DIR + "/detail_%s";
    /** %s file name of the portrait */
    public static final String RECIPE_LOCAL_USER_PORTRAIT_PATH = RECIPE_LOCAL_USER_PORTRAIT_DIR + "/%s";
    /** %s country code */
    public static final String RECIPE_LOCAL_COUNTRY_IMAGE_PATH = RECIPE_LOCAL_COUNTRY_IMAGE_DIR + "/%s.png";
    /** %s language code */
    public static final String RECIPE_LOCAL_LANGUAGE_IMAGE_PATH = RECIPE_LOCAL_LANGUAGE_IMAGE_DIR + "/%s.png";
    /** %s thumb file id of the tool */
    public static final String RECIPE_LOCAL_TOOL_IMAGE_PATH = RECIPE_LOCAL_TOOL_IMAGE_DIR + "/%s";

    /**
     * A recipe image fetched for editing; %s file name. It lies directly in the storage root,
     * which exists, since the writer creates no folder.
     */
    public static final String RECIPE_IMAGE_PATH = Environment.getExternalStorageDirectory() + "/%s";

    /**
     * URL of a stored image file by its id (file name).
     */
    public static String getImageUrlById(String id) {
        // The id is appended as it is, so it must already be fit for a URL path; id "abc" gives
        // BASE_URL + "files/abc".
        return RetrofitAPI.BASE_URL + "files/" + id;
    }

    /**
     * URL of a legal page by its type number.
     */
    public static String getLegalUrl(int type) {
        // Type 2 gives BASE_URL + "legal/2.html".
        return RetrofitAPI.BASE_URL + "legal/" + type + ".html";
    }

    /**
     * Part names of the register/profile form; the backend reads the same names.
     */
    public enum USER_PROFILE_KEY {
        /**
         * value() is the name sent, not the constant's name; renaming a constant is harmless,
         * changing its string is not.
         */
        USER_NAME("login"),
        EMAIL("email"),
        COUNTRY("country_id"),
        PASSWORD("password"),
        CONFIRM_PASSWORD("password_confirm"),
        SURNAME("lastname"),
        NAME("firstname"),
        NEWSLETTER_GLOBAL("newsletter_global"),
        NEWSLETTER_REGIONAL("newsletter_regional"),
        GENDER_HANDLER("gender_handle"),
        BIRTHDAY("bday"),
        WEIGHT("weight"),
        HEIGHT("height"),
        /**
         * The indexed names send the three friend addresses as one user_friends array.
         */
        EMAIL_FRIEND1("user_friends[0]"),
        EMAIL_FRIEND2("user_friends[1]"),
        EMAIL_FRIEND3("user_friends[2]"),
        MOBILE("mobile"),
        PROFILE_IMAGE("image"),
        LANGUAGE("language"),
        ZIP("zip"),
        STREET("street"),
        CITY("city"),
        COMMERCIAL("commercial"),
        COMPANY("company"),
        TITLE_HANDLE("title_handle");

        private final String value;

        USER_PROFILE_KEY(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
