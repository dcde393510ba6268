/*
 * Static helpers for the app's screens, recipes, files, Bluetooth devices and network forms, all
 * called directly without an instance. The recipe helpers build on each other: the time parsers
 * turn "HH:mm:ss" strings into seconds, and formatRecipeTime, convertToSC350 and
 * formatCreateRecipeData reuse them to rescale, display or upload step times. Only the loading
 * spinner keeps state between calls: showLoadingProgress stores one ProgressDialog in a static
 * field, and disLoadingProgress or dismissDialog later close that same dialog. The file helpers
 * unpack recipe archives into a target folder, refuse entries that would land outside it, and
 * delete or scan the resulting folders.
 */
package com.quadatec.smartme.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quadatec.smartme.Application;
import com.quadatec.smartme.R;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.MySiteEntity;
import com.quadatec.smartme.entity.PresetEntity;
import com.quadatec.smartme.entity.PresetStepEntity;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.entity.ShoppingRecipeIngredient;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.view.activity.MyQuadaTecActivity;
import com.quadatec.smartme.view.dialog.SC400CommonDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Description: 所有的工具类都在这里
 */
public class CommonUtils {

    private static CToast cToast;
    /**
     * The single loading dialog shared by showLoadingProgress, disLoadingProgress and
     * dismissDialog; it stays null until the first showLoadingProgress call, so the two dismiss
     * methods must not run before it.
     */
    static ProgressDialog dialog;

    /**
     * 动态获取当前界面宽度
     */
    public static int getScreenWidth(Context activity) {
        // Fills a fresh DisplayMetrics from the default display, so the width reflects the current
        // orientation in pixels; rotating the device swaps the value returned.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
//获取屏幕的宽度
        return outMetrics.widthPixels;
    }

    /**
     * Serializes the bean with Gson and parses the text back as a tree. A null bean gives an empty
     * JsonObject, while a bean that serializes to a string, number or array makes getAsJsonObject
     * throw.
     */
    public static JsonObject beanToJsonObject(Object bean) {
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();

        if (bean == null) {
            return new JsonObject();
        }
        return parser.parse(gson.toJson(bean)).getAsJsonObject();
    }

    /**
     * 自定义Toast
     *
     * @param context
     * @param content 显示内容
     */
    public static void showToast(Context context, String content) {
        // Shows the message in the toast_hint layout at the bottom of the screen, raised 100
        // pixels, for 7000 ms.
        new XToast<>(context).setView(R.layout.toast_hint).setDuration(7000).setGravity(Gravity.BOTTOM).setText(android.R.id.message, content).setYOffset(100).show();
    }


    /**
     * 第二种Toast
     *
     * @param context
     * @param content 显示内容
     */
    public static void showToast1(Context context, String content) {
        // Routes through the ToastUtil singleton for a 5 second hint instead of building a new
        // toast.
        ToastUtil.getInstance(context).setTextShow(content, 5 * 1000);
    }

    /**
     * 自定义时长
     *
     * @param context
     * @param content
     */
    public static void CustomTimeToast(Context context, String content) {
        // Works around the fixed toast lengths by showing the same long toast again every 3000 ms
        // and cancelling both toast and repeat timer at 8000 ms; the toast is therefore re-shown
        // at 0, 3000 and 6000 ms.
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("SSSSS", "显示");
                toast.show();
            }
        }, 0, 3000);
        // A second Timer stops the first one, so after 8 seconds no further show calls run; both
        // timer threads call into the Toast off the main thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("SSSSS", "取消");
                toast.cancel();
                timer.cancel();
            }
        }, 8000);
    }


    /**
     * Description: Hide the soft keyboard
     *
     * @param: autoTextView The view whose window token is used to hide the keyboard.
     */
    public static void hideKeyboard(Context context, View autoTextView, View myInput) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(autoTextView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reads versionName from the app's own PackageInfo; if the package lookup fails, the stack
     * trace is printed and "" is returned.
     */
    public static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取当前手机locale的语言代码，为空时返回 en
     */
    public static String getCurrentLanguage(Context context) {
        // Uses the configuration's primary locale; only the language code is returned, while the
        // lower-cased country code is merely logged.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
        Log.i("language", "------国家代码  = " + locale.getCountry().toLowerCase() + "------语言代码 = " + language);
        return language;
    }


    /**
     * 图片裁剪，系统处理
     */
    public static Uri cropImageBySystem(Uri fileUri, Object object) {
        //获取系统时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The timestamp to the second names the output, so two crops started within the same
        // second write to the same file.
        Date date = new Date(System.currentTimeMillis());
        String filename = dateFormat.format(date);
        // The cropped picture goes to "crop<yyyyMMdd_HHmmss>.jpg" in the root of external storage,
        // and this URI is what the method returns for the caller to read later.
        Uri destinationUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/crop" + filename + ".jpg"));
        // Asks a system crop activity to cut fileUri, writing to destinationUri instead of
        // returning the bitmap in the result intent ("return-data" false).
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileUri, "image/*");//这个uri是你当前媒体文件的路径
        intent.putExtra("crop", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", destinationUri);
        intent.putExtra("scale", true);
        // Devices whose model string contains the given text get different aspect extras; all
        // other devices get a 1:1 square crop.
        if (Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The crop output is scaled to 1200 by 1200 pixels and saved as JPEG.
        intent.putExtra("outputX", 1200);
        intent.putExtra("outputY", 1200);
        intent.putExtra("output", destinationUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Only an Activity or an androidx Fragment can start the crop; any other object leaves the
        // intent unsent, yet the destination URI is still returned. The result arrives in the
        // caller's onActivityResult under request code 4104.
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, 4104);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, 4104);
        }
        return destinationUri;
    }


    /**
     * 显示加载界面
     *
     * @param context
     */
    public static void showLoadingProgress(Context context) {

        // Only one loading dialog exists at a time: a visible earlier dialog is dismissed before
        // the static field is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new ProgressDialog(context);
        // The context is cast to Activity, so this must be called with an Activity; the bar
        // styling attached here is released again in disLoadingProgress.
        ImmersionBar.with((Activity) context, dialog).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        dialog.setMessage(context.getResources().getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 取消加载提示
     *
     * @param context
     */
    public static void disLoadingProgress(Context context) {
        // Expects the same Activity passed to showLoadingProgress so ImmersionBar can drop the
        // state it attached to this dialog; the dialog field must already be set.
        ImmersionBar.destroy((Activity) context, dialog);
        dialog.dismiss();
    }


    /**
     * 取消加载提示
     */
    public static void dismissDialog() {
        // Dismisses without touching ImmersionBar, and only when the shared dialog is still
        // showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 得到日期的年份
     *
     * @param date
     * @return
     */
    public static int getYear(Date date) {
        // Calendar uses the default time zone, so the year, month and day helpers return the
        // local-time fields of the date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 得到日期的月份
     *
     * @param date
     * @return
     */
    public static int getMouth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so the +1 gives 1 for January and 12 for December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 得到日期的日
     *
     * @param date
     * @return
     */
    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 验证邮箱的正则表达式
     */

    public static boolean isEmailAddressValid(String str) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(str).matches();
    }


    /**
     * 遍历实体对象，转换成MAP，并且为空值不上传
     *
     * @param obj
     * @return
     * @throws Exception
     */
    public static Map<String, String> objectToMapWithoutNull(Object obj) throws Exception {
        // Null input gives null rather than an empty map.
        if (obj == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        // getDeclaredFields covers only fields declared on the runtime class itself, so inherited
        // fields never reach the map.
        Field[] declaredFields = obj.getClass().getDeclaredFields();

        for (Field field : declaredFields) {
            field.setAccessible(true);
            String name = field.getName(); // 要过滤的字符  过滤串化 ID

            if (name.equals("serialVersionUID")) {
                continue;
            }

            // 获取属性
            if (field.get(obj) == null) {
                continue;
            }
            // Null fields were skipped above, so every value is a non-null toString result; the
            // field name is used as the key unchanged.
            map.put(name, field.get(obj).toString());
        }

        // Prints every key and value to standard output before returning.
        Set<String> strings = map.keySet();
        for (String key : strings) {
            System.out.println("key:" + key);
            System.out.println("values:" + map.get(key));
        }
        return map;
    }


    /**
     * 初始化MySitePage里面固定的三行
     */
    public static List<MySiteEntity> initDefaultMySite(Context context, String user_id) {
        // Builds the three fixed rows in display order 0, 1, 2; each row keeps its string resource
        // id, its resolved label and its RecipeFilter.
        List<MySiteEntity> mySiteEntities = new ArrayList<>();
        String label1 = context.getResources().getString(R.string.public_recipes);
        // The first row's filter has every field null; the next two set the fifth argument to "",
        // and only the third also passes user_id as the last argument.
        RecipeFilter recipeFilter1 = new RecipeFilter(null, null, null, null, null, null, null, null, null, null, null, null, null);
        MySiteEntity mySiteEntity = new MySiteEntity(R.string.public_recipes, label1, recipeFilter1, 0);

        String label2 = context.getResources().getString(R.string.my_recipe);
        RecipeFilter recipeFilter2 = new RecipeFilter(null, null, null, null, "", null, null, null, null, null, null, null, null);
        MySiteEntity mySiteEntity1 = new MySiteEntity(R.string.my_recipe, label2, recipeFilter2, 1);

        String label3 = context.getResources().getString(R.string.my_creator);
        RecipeFilter recipeFilter3 = new RecipeFilter(null, null, null, null, "", null, null, null, null, null, null, null, user_id);
        MySiteEntity mySiteEntity2 = new MySiteEntity(R.string.my_creator, label3, recipeFilter3, 2);

        mySiteEntities.add(mySiteEntity);
        mySiteEntities.add(mySiteEntity1);
        mySiteEntities.add(mySiteEntity2);

        return mySiteEntities;
    }


    /**
     * 获取sc国家国旗的链接
     *
     * @return
     */
    public static String getCountryFlagPngURL(String country_code) {
        // The base address comes from the "flags.url" system property, with a built-in default
        // when that property is unset; the country code is inserted as the file name without
        // escaping.
        return System.getProperty("flags.url", "http://www.recipes-vendor.example/") + "images/brand/countries/" + country_code + ".png";
    }


    /**
     * 获取地区国旗的URL链接
     *
     * @param country_code
     * @return
     */
    public static String getLocationCountryPngURL(String country_code) {
        return System.getProperty("flags.url", "http://www.recipes-vendor.example/") + "images/common/countries/24x24/" + country_code + ".png";
    }

    /**
     * 使用循环获取到他所有的下载总数
     * @param downloadsBeans
     * @return
     */
    public static int getDownloadCounts(List<RecipeDetailEntity.DownloadsBean> downloadsBeans) {
        // The list must not be null; unlike getDownloadsFromDownloadsBeans this method has no null
        // or empty guard.
        int download_count = 0;
        for (int i = 0; i < downloadsBeans.size(); i++) {
            // Each count is widened to float and the compound += truncates the float sum back to
            // int, so counts 3 and 4 give 7.
            float download = Float.valueOf(downloadsBeans.get(i).getCount());
            download_count += download;
        }
        return download_count;
    }


    /**
     * 获取到食谱成分的卡路里数量
     * @param recipe_ingredients
     */
    public static int getCaloriesFromRecipeIngredients(List<RecipeDetailEntity.IngredientsBean> recipe_ingredients) {
        // A null or empty list gives 0.
        if (recipe_ingredients == null || recipe_ingredients.size() == 0) {
            return 0;
        }
        int totalCalories = 0;
        for (RecipeDetailEntity.IngredientsBean ingredient : recipe_ingredients
        ) {
            if (ingredient.getCalories() != null) {
                // Calories are stored as strings; null entries are skipped, but a non-integer text
                // such as "12.5" makes Integer.valueOf throw NumberFormatException.
                totalCalories += Integer.valueOf(ingredient.getCalories());
            }
        }
        return totalCalories;
    }
    /**
     * 获取到食谱的下载数量
     * @param recipe_downloads
     */
    public static int getDownloadsFromDownloadsBeans(List<RecipeDetailEntity.DownloadsBean> recipe_downloads) {
        // A null or empty list gives 0, otherwise the plain sum of every entry's count.
        if (recipe_downloads == null || recipe_downloads.size() == 0) {
            return 0;
        }

        int totalDownloads = 0;

        for (RecipeDetailEntity.DownloadsBean downloads : recipe_downloads
        ) {
            totalDownloads += downloads.getCount();
        }
        return totalDownloads;
    }

    /**
     * 获取机器步骤的总时间，返回结果为秒
     * @param time_raw
     * @return
     */
    public static int getTimeFromRecipeStepTimeRaw(String time_raw) {
        int temp_seconds = 0;
        // Parses "HH:mm:ss" with the default lenient SimpleDateFormat; for example "01:02:03"
        // gives 3600 + 120 + 3 = 3723 seconds.
        SimpleDateFormat sdfOld = new SimpleDateFormat("HH:mm:ss");
        if (time_raw != null) {
            Date date;
            try {
                date = sdfOld.parse(time_raw);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // HOUR_OF_DAY only yields 0 to 23, so whole days are lost: "25:00:00" gives 3600.
                // Null or unparsable input leaves the result at 0.
                temp_seconds += calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return temp_seconds;
    }

    /**
     * 返回秒数的string
     * @param time_raw
     * @return
     */
    public static String getStringTimeFromRecipeTimeRaw(String time_raw) {
        int temp_seconds = 0;
        SimpleDateFormat sdfOld = new SimpleDateFormat("HH:mm:ss");
        if (time_raw != null) {
            Date date;
            try {
                date = sdfOld.parse(time_raw);
                // Same arithmetic as getTimeFromRecipeStepTimeRaw, read through the Date getters,
                // returned as decimal text; "00:10:00" gives "600", and null or unparsable input
                // gives "0".
                temp_seconds += date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(temp_seconds);
    }

    /**
     * 格式化食谱时间
     * @param context
     * @param time_raw
     * @return
     */
    public static String formatRecipeTime(Context context, String time_raw) {
        // Converts the raw "HH:mm:ss" preparation time to seconds first; the branches below then
        // choose whole minutes or seconds for display.
        int temp_seconds = 0;
        SimpleDateFormat sdfOld = new SimpleDateFormat("HH:mm:ss");
        if (time_raw != null) {
            Date date;
            try {
                date = sdfOld.parse(time_raw);
                temp_seconds += date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int minutes;
        String time_str = String.valueOf(temp_seconds);
        String padded;
        String formatted_time;
        // Any duration of 60 seconds or more is shown in whole minutes with leftover seconds
        // dropped and a leading zero below 10: "00:05:30" is 330 s, so 5 minutes, shown as "05"
        // plus the min string.
        if (temp_seconds > 0) {
            minutes = temp_seconds / 60;
            if (minutes > 0) {
                if (minutes < 10) {
                    padded = "0" + minutes;
                } else {
                    padded = minutes + "";
                }
                formatted_time = padded + " " + context.getResources().getString(R.string.min);
            } else {
                // Under one minute the seconds are shown instead: "00:00:07" becomes "07" plus the
                // sec string.
                if (Integer.parseInt(time_str) < 10) {
                    padded = "0" + time_str;
                } else {
                    padded = time_str;
                }
                formatted_time = padded + " " + context.getResources().getString(R.string.sec);
            }
        } else {
            // Zero, null or unparsable input is shown as "0" plus the min string.
            formatted_time = time_str + " " + context.getResources().getString(R.string.min);
        }
        return formatted_time;
    }

    /**
     * 将秒转换成制作SC food需要的时间
     * @param seconds
     * @return
     */
    public static String cookTimeToRecipeStepTimeRaw(int seconds) {
        // Inverse of getTimeFromRecipeStepTimeRaw: 3723 gives "01:02:03". Hours are not wrapped,
        // so 360000 seconds gives "100:00:00".
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * dateToString
     *
     * @param date
     * @return
     */
    public static String dateToString(Date date) {
        // Formats only the time of day of the date in the default time zone, so the date part is
        // lost.
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    /**
     * 字符串转秒数
     *
     * @param signTime
     * @return
     */
    public static int dateToInt(String signTime) {
        // Splits on ":" without a date parser, so hours above 23 are kept: "25:00:10" gives 90010.
        int time = 0;
        try {
            String[] times = signTime.split(":");
            int hour = Integer.parseInt(times[0]);
            int min = Integer.parseInt(times[1]);
            int seconds = Integer.parseInt(times[2]);
            // The total is assigned only after all three parts parse, so fewer than three parts or
            // non-numeric text leave the result at 0.
            time = hour * 60 * 60 + min * 60 + seconds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @param mode        0:单个确认键,1:双键中的业务
     * @param message Content Information
     */
    public static AlertDialog showDialog(Context context, int mode, String message, String CenterContent, boolean isCanceled, View.OnClickListener center, View.OnClickListener left, View.OnClickListener right) {
        // This inflated layout is the one whose text views and listeners are set; it becomes the
        // window content after show().
        final LinearLayout infoView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        AlertDialog alert = alertDialog.create();
        // A second copy of the layout is given to setView before show(), and setContentView below
        // then replaces it with infoView, so all the visible views come from infoView.
        alert.setView(LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null));
        if (isCanceled) {
            alert.setCancelable(true);
        } else {
            alert.setCancelable(false);
        }

        alert.getWindow().setGravity(Gravity.CENTER);

        alert.show();
        // Setting the content view on the window has to come after alert.show(), because the
        // dialog's window content is set up when it is first shown.
        alert.getWindow().setContentView(infoView);
        TextView mTvInfo = infoView.findViewById(R.id.tv_commonDialogInfo);
        TextView mTvCenter = infoView.findViewById(R.id.tv_commonDialogCenter);
        LinearLayout mIlBottom = infoView.findViewById(R.id.ll_commonDialog);

        TextView mTvLeft = infoView.findViewById(R.id.tv_commonDialogLeft);
        TextView mTvRight = infoView.findViewById(R.id.tv_commonDialogRight);
        mTvInfo.setText(message);
        mTvCenter.setText(CenterContent);

        // Each listener is attached only when supplied; a null listener leaves that button without
        // a click handler, and none of the handlers dismiss the dialog, so callers close it
        // through the returned AlertDialog.
        if (center != null) {
            mTvCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    center.onClick(v);
                }
            });
        }

        if (left != null) {
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    left.onClick(v);
                }
            });
        }
        if (right != null) {
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    right.onClick(v);
                }
            });
        }

        // Mode 0 shows only the single center button; any other mode hides it and shows the bottom
        // row with the left and right buttons.
        if (mode == 0) {
            mTvCenter.setVisibility(View.VISIBLE);
            mIlBottom.setVisibility(View.GONE);
        } else {
            mTvCenter.setVisibility(View.GONE);
            mIlBottom.setVisibility(View.VISIBLE);
        }
        return alert;
    }

    /**
     * 获取到当前文件夹的所有文件夹名字
     *
     * @param path
     * @return
     */
    public static List<String> getFilesAllName(String path) {
        // Returns null when the path is not a readable directory, otherwise a possibly empty list.
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // Only subdirectories are listed; plain files and names starting with "." are skipped,
            // in listFiles order.
            if (files[i].isDirectory()) {
                if (!files[i].getName().startsWith(".")) {
                    s.add(files[i].getName());
                    Log.e("getFilesAllName", "files[i] :" + files[i].getName());
                }
            }

        }
        return s;
    }


    /**
     * 解压文件，传入3个参数：
     *  zipFilePath：压缩文件的路径
     *  outputDirPath：解压后存储的路径
     *  presetDirName：解压存储的文件目录，为空时使用压缩包内的目录名
     *
     * @param zipFilePath
     * @param outputDirPath
     * @param presetDirName
     * @return 最后一个条目的名字
     * @throws Exception
     */
    public static String UnZipFolder(String zipFilePath, String outputDirPath, String presetDirName) throws Exception {
        // The archive must list a directory entry before the files inside it, because each file is
        // written under the path that the last directory entry set. For example, with
        // presetDirName "R1" the entries "Soup/", "Soup/img/" and "Soup/img/a.jpg" create
        // outputDir/R1, outputDir/R1/img and outputDir/R1/img/a.jpg.
        Log.d("UnZipFolder","----------");
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFilePath));
        File targetDir = new File(outputDirPath + File.separator);
        ZipEntry zipEntry;
        String szName = "";
        String path = "";

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                Log.e("UnZipFolder","isDirectory : "+zipEntry.isDirectory());

                Log.d("UnZipFolder","path name 1111111111 :"+szName);

                // Drops the trailing "/" of the directory entry, so "Soup/img/" becomes "Soup/img"
                // and the first slash is then found at index 4.
                szName = szName.substring(0, szName.length() - 1);
                // path stays the top folder; the files below it add their own subfolders
                int slash = szName.indexOf("/");

                if (presetDirName.equals("")) {
                    // With an empty presetDirName the top folder keeps the archive's first path
                    // segment; otherwise every entry is re-rooted under presetDirName.
                    // presetDirName must not be null because equals is called on it.
                    path = outputDirPath + File.separator + (slash < 0 ? szName : szName.substring(0, slash));
                } else {
                    path = outputDirPath + File.separator + presetDirName;
                }
                Log.d("UnZipFolder","path url :"+path);

                // A top-level entry creates the base path itself; a nested one appends everything
                // after the first segment, so "Soup/img" gives path + "/img".
                File folder = new File(slash < 0 ? path : path + szName.substring(slash));
                ensureInsideDir(targetDir, folder);
                folder.mkdirs();
            } else {
                // The file name from its first "/" on is appended to the current path, replacing
                // the archive's top folder; a file entry name must contain "/", since indexOf
                // would return -1 and substring(-1) throws.
                File file = new File(path + szName.substring(szName.indexOf("/")));
                ensureInsideDir(targetDir, file);
                Log.d("UnZipFolder","path name else url :"+path+szName.substring(szName.indexOf("/")));

                // The entry is copied in 1024-byte chunks until read returns -1 at the end of that
                // entry, then the output stream is closed.
                file.createNewFile();
                FileOutputStream fout = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];//每次读出来的长度
                while ((len = inZip.read(buffer)) != -1) {
                    fout.write(buffer, 0, len);
                    fout.flush();
                }

                fout.close();
            }
        }
        inZip.close();
        // Returns the name of the last entry processed, with its trailing slash removed when that
        // entry was a directory; an empty archive returns "".
        return szName;
    }

    private static void ensureInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links, so "out/../x" is compared as
        // its real location.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling with a shared prefix from passing: with base
        // "/data/out", "/data/outside/f" fails while "/data/out/f" passes.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The base folder itself and anything below it are accepted; anything else throws
        // IOException and stops the unzip before the file or folder is created.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + target.getPath());
        }
    }

    /**
     * 删除文件或文件夹
     *
     * @param file
     * @return
     */
    public static boolean DeleteFile(File file) {
        // The return value only reports whether the path existed at the start; failures of the
        // individual delete calls are not reported.
        boolean tag = false;
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
            // A directory's children are deleted recursively before the directory itself, because
            // File.delete only removes empty directories.
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                }

                for (File file2 : files) {
                    DeleteFile(file2);
                }
                file.delete();
            }
            // True is set for any existing path, regardless of whether deletion succeeded.
            tag = true;
        }

        return tag;
    }

    /**
     * 食谱对象转gson的String
     *
     * @param recipeDetailEntity
     * @return
     */
    public static String recipeToJsonString(RecipeDetailEntity recipeDetailEntity) {
        // Serializes with a default Gson, which skips null fields and transient fields.
        Gson gson = new Gson();
        return gson.toJson(recipeDetailEntity);
    }

    /**
     * 将MAC地址字符串转换成倒序的Bytes
     *
     * @param mac
     * @return
     */
    public static byte[] GetBytesFromMacString(String mac) {
        // The result always has six bytes; input that is not 12 hex digits after removing ":"
        // leaves all six bytes at zero.
        byte[] result = new byte[6];
        String _mac = mac.replace(":", "");
        // Only the length is checked, so non-hex characters make Integer.parseInt throw
        // NumberFormatException.
        if (_mac.length() == 12) {
            String s;
            for (int i = 0; i < 6; i++) {
                s = _mac.substring(i * 2, i * 2 + 2);
                // Bytes are stored in reverse order: "AA:BB:CC:DD:EE:FF" gives FF EE DD CC BB AA.
                result[5 - i] = (byte) Integer.parseInt(s, 16);
            }
        }
        return result;
    }

    /**
     * 将两个等长的byte数组按位异或，长度不同时返回null
     *
     * @param result1
     * @param result2
     * @return
     */
    public static byte[] GetSecureBytes(byte[] result1, byte[] result2) {

        // Returns null when either array is null or when the lengths differ.
        byte[] result = null;
        if (result1 != null && result2 != null) {
            if (result1.length != result2.length) {
                return null;
            }
            result = new byte[result1.length];
            for (int i = 0; i < result1.length; i++) {
                // Each output byte is the XOR of the bytes at the same index: 0x0F and 0xF0 give
                // 0xFF.
                result[i] = (byte) (result1[i] ^ result2[i]);
            }
        }
        return result;
    }

    /**
     * 设置默认创建的 功能
     */

    public static void createPresetFunction(Context context, String user_id) {
        // Builds six default presets in a fixed order (kneading, steaming, keep warm, slow
        // cooking, yoghurt, disinfect); each one keeps its string resource id, its resolved name,
        // its icon and its steps.
        List<PresetEntity> presetEntityList = new ArrayList<>();
        PresetEntity presetEntity = new PresetEntity();
        presetEntity.setFunctionNameId(R.string.preset_kneading);
        presetEntity.setFunctionName(context.getString(R.string.preset_kneading));
        presetEntity.setFunctionIcon(R.drawable.preset_kneading);
        List<PresetStepEntity> presetStepEntityList = new ArrayList<>();
        // Kneading is the only preset with two steps, and both steps have identical values.
        PresetStepEntity presetStepEntity = new PresetStepEntity(45, 0, 6, false);
        PresetStepEntity presetStepEntity1 = new PresetStepEntity(45, 0, 6, false);
        presetStepEntityList.add(presetStepEntity);
        presetStepEntityList.add(presetStepEntity1);
        presetEntity.setPresetSteps(presetStepEntityList);


        PresetEntity presetEntity1 = new PresetEntity();
        presetEntity1.setFunctionNameId(R.string.preset_steaming);
        presetEntity1.setFunctionName(context.getString(R.string.preset_steaming));
        presetEntity1.setFunctionIcon(R.drawable.preset_steaming);
        List<PresetStepEntity> presetStepEntityList1 = new ArrayList<>();
        PresetStepEntity presetStepEntity2 = new PresetStepEntity(300, 17, 1, false);
        presetStepEntityList1.add(presetStepEntity2);
        presetEntity1.setPresetSteps(presetStepEntityList1);


        PresetEntity presetEntity2 = new PresetEntity();
        presetEntity2.setFunctionNameId(R.string.preset_keep_warm);
        presetEntity2.setFunctionName(context.getString(R.string.preset_keep_warm));
        presetEntity2.setFunctionIcon(R.drawable.preset_keep_warm);
        List<PresetStepEntity> presetStepEntityList2 = new ArrayList<>();
        PresetStepEntity presetStepEntity3 = new PresetStepEntity(3600, 6, 0, false);
        presetStepEntityList2.add(presetStepEntity3);
        presetEntity2.setPresetSteps(presetStepEntityList2);


        PresetEntity presetEntity3 = new PresetEntity();
        presetEntity3.setFunctionNameId(R.string.preset_slow_cooking);
        presetEntity3.setFunctionName(context.getString(R.string.preset_slow_cooking));
        presetEntity3.setFunctionIcon(R.drawable.preset_slow_cooking);
        List<PresetStepEntity> presetStepEntityList3 = new ArrayList<>();
        PresetStepEntity presetStepEntity4 = new PresetStepEntity(14400, 8, 1, false);
        presetStepEntityList3.add(presetStepEntity4);
        presetEntity3.setPresetSteps(presetStepEntityList3);


        PresetEntity presetEntity4 = new PresetEntity();
        presetEntity4.setFunctionNameId(R.string.preset_yoghurt);
        presetEntity4.setFunctionName(context.getString(R.string.preset_yoghurt));
        presetEntity4.setFunctionIcon(R.drawable.preset_yoghurt);
        List<PresetStepEntity> presetStepEntityList4 = new ArrayList<>();
        PresetStepEntity presetStepEntity5 = new PresetStepEntity(45 * 60, 1, 1, false);
        presetStepEntityList4.add(presetStepEntity5);
        presetEntity4.setPresetSteps(presetStepEntityList4);


        PresetEntity presetEntity5 = new PresetEntity();
        presetEntity5.setFunctionNameId(R.string.preset_disinfect);
        presetEntity5.setFunctionName(context.getString(R.string.preset_disinfect));
        presetEntity5.setFunctionIcon(R.drawable.preset_disinfect);
        List<PresetStepEntity> presetStepEntityList5 = new ArrayList<>();
        PresetStepEntity presetStepEntity6 = new PresetStepEntity(16 * 60, 18, 3, false);
        presetStepEntityList5.add(presetStepEntity6);
        presetEntity5.setPresetSteps(presetStepEntityList5);


        presetEntityList.add(presetEntity);
        presetEntityList.add(presetEntity1);
        presetEntityList.add(presetEntity2);
        presetEntityList.add(presetEntity3);
        presetEntityList.add(presetEntity4);
        presetEntityList.add(presetEntity5);
        // The whole list is stored through SharedPreferencesUtil under user_id.
        SharedPreferencesUtil.getInstance().setPresetFunction(presetEntityList, user_id);
    }

    /**
     * 获取到手机的mac地址
     *
     * @return
     */
    public static String getLocalMacAddress() {
        // On API 23 and later, reflection first asks the adapter's internal service for the
        // address, and the public getAddress() is used when that fails or yields null.
        String mac = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                // Reflection failures are caught and ignored, leaving mac null so the public
                // getter below is used.
                Field serviceField = adapter.getClass().getDeclaredField("mService");
                serviceField.setAccessible(true);
                Object bluetoothManagerService = serviceField.get(adapter);
                if (bluetoothManagerService != null) {
                    Method address = bluetoothManagerService.getClass().getMethod("getAddress");
                    mac = (String) address.invoke(bluetoothManagerService);
                }
            } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
            // Only a non-null address from the reflective call is returned; otherwise the
            // adapter's own getAddress() result is used.
            if (null != mac) {
                return mac;
            } else {
                return adapter.getAddress();
            }
        } else {
            return adapter.getAddress();
        }
    }


    /**
     * 将RecipeDetailEntity按用户定义的份量，并处理成350可用的RecipeDetailEntity
     * @param recipeDetailEntity
     * @param servings
     * @return
     */
    public static RecipeDetailEntity convertToSC350(RecipeDetailEntity recipeDetailEntity, int servings) {
        // Builds a new recipe for the requested number of servings: machine-step times and
        // ingredient amounts are rescaled, and the other fields are copied.
        Gson gson = new Gson();
        RecipeDetailEntity recipeDetailEntityConverted = new RecipeDetailEntity();
        recipeDetailEntityConverted.setQuadatec_recipe_id(recipeDetailEntity.getQuadatec_recipe_id());
        recipeDetailEntityConverted.setQuadatec_recipe_group_id(recipeDetailEntity.getQuadatec_recipe_group_id());
        recipeDetailEntityConverted.setLabel(recipeDetailEntity.getLabel());
        recipeDetailEntityConverted.setDescr(recipeDetailEntity.getDescr());
        recipeDetailEntityConverted.setImage(recipeDetailEntity.getImage());
        recipeDetailEntityConverted.setImage_thumb(recipeDetailEntity.getImage_thumb());
        recipeDetailEntityConverted.setImage_detail(recipeDetailEntity.getImage_detail());
        recipeDetailEntityConverted.setFree(recipeDetailEntity.isFree());
        recipeDetailEntityConverted.setIs_published(recipeDetailEntity.isIs_published());
        recipeDetailEntityConverted.setIs_owner(recipeDetailEntity.isIs_owner());
        recipeDetailEntityConverted.setServings(String.valueOf(servings));
        recipeDetailEntityConverted.setOther_preparation_time(recipeDetailEntity.getOther_preparation_time());
        recipeDetailEntityConverted.setCreate_user(recipeDetailEntity.getCreate_user());
        recipeDetailEntityConverted.setUser_image(recipeDetailEntity.getUser_image());
        recipeDetailEntityConverted.setCreate_stamp(recipeDetailEntity.getCreate_stamp());
        // Tools are copied by a Gson round trip into a plain Object, so the copy holds Gson's
        // generic maps and lists rather than the source objects.
        Object toolsCopied = gson.fromJson(gson.toJson(recipeDetailEntity.getTools()), Object.class);
        recipeDetailEntityConverted.setTools(toolsCopied);

        List<String> availableLanguagesCopied = new ArrayList<>();
        // The language and tag lists are copied element by element, so later changes to the new
        // lists do not affect the source recipe; neither source list may be null.
        for (String each : recipeDetailEntity.getAvailable_languages()){
            availableLanguagesCopied.add(each);
        }
        recipeDetailEntityConverted.setAvailable_languages(availableLanguagesCopied);


        List<String> tagsCopied = new ArrayList<>();
        for (String each : recipeDetailEntity.getTags()){
            tagsCopied.add(each);
        }
        recipeDetailEntityConverted.setTags(tagsCopied);

        List<RecipeDetailEntity.RecipeStepsBean> recipe_stepsCopied = new ArrayList<>();
        for (RecipeDetailEntity.RecipeStepsBean entity : recipeDetailEntity.getRecipe_steps()){
            RecipeDetailEntity.RecipeStepsBean copied;
            if (entity.isIs_machine_step()){
                // Only machine steps are rescaled; a step time of 0 or an unparsable one stays 0
                // and is written back as "00:00:00".
                int time = getTimeFromRecipeStepTimeRaw(entity.getTime_raw());
                int timeProcessed = 0;
                if (time > 0){
                    if (entity.getTemperature() == null || entity.getTemperature().equals("0")){
                        // Each extra serving adds 3% to a step with no temperature or temperature
                        // "0", and 5% to a heated step; fewer servings shorten the step. For
                        // example, 600 s at temperature "90", going from 4 to 6 servings, gives
                        // 600 × 1.10 = 660 s, stored as "00:11:00".
                        timeProcessed = (int) (((double)time)*(1+(servings - getServingsFromRecipeDetail(recipeDetailEntity))*0.03));
                    } else {
                        timeProcessed = (int) (((double)time)*(1+(servings - getServingsFromRecipeDetail(recipeDetailEntity))*0.05));
                    }
                }
                copied = new RecipeDetailEntity.RecipeStepsBean(entity.getSort(),entity.isIs_machine_step(),entity.getTime(),cookTimeToRecipeStepTimeRaw(timeProcessed),entity.getSpeed(),entity.getTemperature(),entity.isReverse(),entity.isKneading(),entity.getDescription(),entity.isSelectModel());
                recipe_stepsCopied.add(copied);
            } else {
                // Non-machine steps keep their original time_raw unchanged.
                copied = new RecipeDetailEntity.RecipeStepsBean(entity.getSort(),entity.isIs_machine_step(),entity.getTime(),entity.getTime_raw(),entity.getSpeed(),entity.getTemperature(),entity.isReverse(),entity.isKneading(),entity.getDescription(),entity.isSelectModel());
                recipe_stepsCopied.add(copied);
            }
        }
        recipeDetailEntityConverted.setRecipe_steps(recipe_stepsCopied);

        if (recipeDetailEntity.getIngredients() != null){
            List<RecipeDetailEntity.IngredientsBean> ingredientsBeanList = new ArrayList<>();
            for (RecipeDetailEntity.IngredientsBean entity : recipeDetailEntity.getIngredients()){
                RecipeDetailEntity.IngredientsBean entityCopied;
                // Amounts are read with fraction support, so "1/2" is 0.5.
                float amount = getAmountFromIngredient(entity);
                // Amounts scale linearly with servings: "1/2" for 4 servings becomes 0.75 for 6. A
                // recipe without servings (0) keeps the amounts unchanged, which avoids dividing
                // by zero.
                if (getServingsFromRecipeDetail(recipeDetailEntity) != 0){
                    amount = amount*servings/((float) (getServingsFromRecipeDetail(recipeDetailEntity)));
                }
                entityCopied = new RecipeDetailEntity.IngredientsBean(entity.getSort(),String.valueOf(amount),entity.getQuadatec_ingredient(),entity.getQuadatec_measuring_unit(),entity.getQuadatec_measuring_unit_id(),entity.getCalories(),entity.isDelete());
                ingredientsBeanList.add(entityCopied);
            }
            recipeDetailEntityConverted.setIngredients(ingredientsBeanList);
        }

        if (recipeDetailEntity.getImages() != null){
            List<RecipeDetailEntity.ImagesBean> imagesBeanCopied = new ArrayList<>();
            for (RecipeDetailEntity.ImagesBean entity : recipeDetailEntity.getImages()){
                RecipeDetailEntity.ImagesBean copied = new RecipeDetailEntity.ImagesBean(entity.getImage(),entity.getImage_thumb(),entity.getImage_detail(),entity.getCreate_user(),entity.getCreate_stamp());
                imagesBeanCopied.add(copied);
            }
            recipeDetailEntityConverted.setImages(imagesBeanCopied);
        }
        Log.d("CONVER_TO_350","Before: "+recipeDetailEntity.toString()+" After: "+recipeDetailEntityConverted.toString());
        return  recipeDetailEntityConverted;
    }

    /**
     * 获取到食谱的份量，没有时返回0
     * return
     */
    public static int getServingsFromRecipeDetail(RecipeDetailEntity recipeDetailEntity){
        // Empty or null servings give 0; any other text must be an integer, otherwise
        // Integer.valueOf throws NumberFormatException.
        if (!TextUtils.isEmpty(recipeDetailEntity.getServings())){
            return  Integer.valueOf(recipeDetailEntity.getServings());
        } else return 0;
    }

    /**
     * 获取到食谱成分的量，支持分数 "1/2"这样的，返回取0.5，没有或无法解析则为0.0
     * return
     */
    public static float getAmountFromIngredient(RecipeDetailEntity.IngredientsBean ingredientsBean){
        // Null or empty amounts give 0.0.
        if (TextUtils.isEmpty(ingredientsBean.getAmount())){
            return 0.0f;
        }
        try{
            // Only the first two parts around "/" are used: "3/4" gives 0.75. A zero denominator
            // gives Infinity or NaN instead of throwing, while non-numeric text falls into the
            // catch and gives 0.0.
            if (ingredientsBean.getAmount().contains("/")){
                String[] nums = ingredientsBean.getAmount().split("/");
                return Float.valueOf(nums[0])/Float.valueOf(nums[1]);
            } else {
                return Float.valueOf(ingredientsBean.getAmount());
            }
        } catch (Exception e){
            return 0.0f;
        }

    }

    /**
     * 获取到食谱tools的合并名字
     * @param tools
     * return
     */
    public static String getRecipeToolNames(List<ToolEntity> tools){
        // Labels are joined with "," and no spaces; a null or empty list gives "".
        if (tools == null || tools.size() == 0){
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (ToolEntity toolEntity : tools){
            if (sb.length() > 0){
                sb.append(",");
            }
            sb.append(toolEntity.getLabel());
        }
        return sb.toString();
    }
    /**
     * 将time_raw (HH:mm:ss) 换算成秒后格式化为 "秒数/60:秒数%60"
     * @param timeRaw
     * @return
     */
    public static String recipeRawTimeToCreateRecipeTime(String timeRaw){
        // Converts "HH:mm:ss" to total seconds and formats them as minutes and seconds, with
        // minutes not capped at 59: "01:02:03" gives "62:03".
        int time = getTimeFromRecipeStepTimeRaw(timeRaw);
        return String.format("%02d:%02d", time / 60, time % 60);
    }
    /**
     * 传给创建食谱接口的参数表
     * @return
     */
    public static RequestBody formatCreateRecipeData(String serialNumber, String cookbookAction, String languageId, String serving, String preTime, String showUsername, String oneTipShare, String recipeTitle, String recipeIntro, List<RecipeDetailEntity.IngredientsBean> ingredients, List<RecipeDetailEntity.RecipeStepsBean> recipeSteps, List<TagEntity> tagEntities, List<ToolEntity> toolEntities, File imgFile){
        // All four list arguments must be non-null, because they are logged with toString before
        // any other work.
        Log.d("Create recipe", "serialNumber ;" + (TextUtils.isEmpty(serialNumber) ? "" : serialNumber ));
        Log.d("Create recipe", "groupId ; " + cookbookAction);
        Log.d("Create recipe", "languageId ; " + languageId);
        Log.d("Create recipe", "serving ; " + serving);
        Log.d("Create recipe", "preTime ; " + preTime);
        Log.d("Create recipe", "allowPublicUserName ; " + showUsername);
        Log.d("Create recipe", "quickPublish ; " + oneTipShare);
        Log.d("Create recipe", "recipeName ; " + recipeTitle);
        Log.d("Create recipe", "advice ; " + recipeIntro);
        Log.d("Create recipe", "ingredientsBeans ; " + ingredients.toString());
        Log.d("Create recipe", "stepsBeans ; " + recipeSteps.toString());
        Log.d("Create recipe", "tags ; " + tagEntities.toString());
        Log.d("Create recipe", "tools ; " + toolEntities.toString());
        Log.d("Create recipe", "image; " + (imgFile == null ? "null" : imgFile.getAbsolutePath()));

        // Builds a multipart form; the field names follow the bracketed recipes[...] style that
        // the create-recipe endpoint reads.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("recipes[quadatec_recipe_group_id]", cookbookAction);
        bodyBuilder.addFormDataPart("recipes[language_id]",languageId);
        bodyBuilder.addFormDataPart("recipes[servings]",serving);
        // The preparation time is sent as "mm:ss" rather than the "HH:mm:ss" the caller holds.
        bodyBuilder.addFormDataPart("recipes[other_preparation_time]",recipeRawTimeToCreateRecipeTime(preTime));
        Log.d("CommonUtils","Prepare time: "+recipeRawTimeToCreateRecipeTime(preTime));
        bodyBuilder.addFormDataPart("recipes[allow_public_username]",showUsername);
        bodyBuilder.addFormDataPart("recipes[quick_publish]",oneTipShare);
        bodyBuilder.addFormDataPart("recipes_lang[label]",recipeTitle);
        bodyBuilder.addFormDataPart("recipes_lang[descr]",recipeIntro);

        // The serial field is sent only when a serial is present; the image part is sent only when
        // a file is given, with the file's own name.
        if (!TextUtils.isEmpty(serialNumber)){
            bodyBuilder.addFormDataPart("recipes[serial]",serialNumber);
        }
        if (imgFile != null){
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imgFile);
            bodyBuilder.addFormDataPart("image",imgFile.getName(),requestBody);
        }

        // 食谱成分
        if (ingredients.size() > 0){
            // Ingredients are numbered by their list index, and each ingredient sends only its
            // non-null fields.
            for (int i = 0; i < ingredients.size(); i++){
                if (ingredients.get(i).getAmount() != null){
                    bodyBuilder.addFormDataPart("ingredients["+i+"][amount]",ingredients.get(i).getAmount());
                }
                if (ingredients.get(i).getQuadatec_measuring_unit_id() != null){
                    bodyBuilder.addFormDataPart("ingredients["+i+"][quadatec_measuring_unit_id]",ingredients.get(i).getQuadatec_measuring_unit_id());
                }
                if (ingredients.get(i).getQuadatec_ingredient() != null){
                    bodyBuilder.addFormDataPart("ingredients["+i+"][quadatec_ingredient]",ingredients.get(i).getQuadatec_ingredient());
                }
                if (ingredients.get(i).getCalories() != null){
                    bodyBuilder.addFormDataPart("ingredients["+i+"][calories]",ingredients.get(i).getCalories());
                }
            }
        }

        // 添加每一步骤
        for (int i = 0; i < recipeSteps.size(); i++){
            // Only selected steps are sent, but the index in each key stays the list position, so
            // unselected steps leave gaps: if step 1 is skipped, the keys go from 0 to 2.
            if (recipeSteps.get(i).isSelectModel()){
                if (recipeSteps.get(i).isIs_machine_step()){
                    bodyBuilder.addFormDataPart("recipe_steps["+i+"][is_machine_step]","1");
                    // A kneading machine step sends only reverse and kneading=1; speed,
                    // temperature and time are sent only for machine steps that are not kneading.
                    if (recipeSteps.get(i).isKneading()){
                        bodyBuilder.addFormDataPart("recipe_steps["+i+"][reverse]",recipeSteps.get(i).isReverse() ? "1" : "0");
                        bodyBuilder.addFormDataPart("recipe_steps["+i+"][kneading]","1");

                    } else {
                        bodyBuilder.addFormDataPart("recipe_steps["+i+"][reverse]",recipeSteps.get(i).isReverse() ? "1" : "0");
                        bodyBuilder.addFormDataPart("recipe_steps["+i+"][kneading]",recipeSteps.get(i).isKneading() ? "1" : "0");
                        if (recipeSteps.get(i).getSpeed() != null){
                            bodyBuilder.addFormDataPart("recipe_steps["+i+"][speed]",recipeSteps.get(i).getSpeed());
                        }
                        if (recipeSteps.get(i).getTemperature() != null){
                            bodyBuilder.addFormDataPart("recipe_steps["+i+"][temperature]",recipeSteps.get(i).getTemperature());
                        }
                        if (recipeSteps.get(i).getTime_raw() != null){
                            bodyBuilder.addFormDataPart("recipe_steps["+i+"][time]",recipeRawTimeToCreateRecipeTime(recipeSteps.get(i).getTime_raw()));
                            Log.d("CommonUtil","Time: "+recipeRawTimeToCreateRecipeTime(recipeSteps.get(i).getTime_raw()));
                        }
                    }
                } else {
                    bodyBuilder.addFormDataPart("recipe_steps["+i+"][is_machine_step]","0");
                }
                if (recipeSteps.get(i).getDescription() != null){
                    bodyBuilder.addFormDataPart("recipe_steps_lang["+i+"][description]",recipeSteps.get(i).getDescription());
                }
            }
        }


        if (tagEntities.size() > 0){
            for (int j = 0; j < tagEntities.size(); j++){
                // Tags and tools are sent as flags keyed by their id with value "1"; a repeated id
                // adds a second identical part.
                bodyBuilder.addFormDataPart("recipe_tag_filters["+tagEntities.get(j).getQuadatec_recipe_tag_id()+"]","1");
            }
        }

        if (toolEntities.size() > 0){
            for (int k = 0; k < toolEntities.size(); k++){
                bodyBuilder.addFormDataPart("recipe_tool_filters["+toolEntities.get(k).getQuadatec_recipe_tool_id()+"]","1");
            }
        }

        return bodyBuilder.build();
    }


    /**
     * 打印请求体的内容
     * @param requestBody
     */
    public static void printRequestBody(RequestBody requestBody){
        // Writes the whole body into an in-memory buffer, so any file part is read fully into
        // memory before it is logged.
        final Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            // Uses the charset declared in the content type, and falls back to UTF-8 when none is
            // declared.
            charset = contentType.charset(Charset.forName("UTF-8"));
        }
        String bodyString = buffer.readString(charset);
        Log.d("CommonUtils","Request:"+bodyString);
    }
    /**
     * 打印Multipart请求体中每个参数的名字和（较短的）值
     * @param requestBody
     */
    public static void printMultiBody(RequestBody requestBody) {
        try {
            // Bodies that are not multipart are ignored. Part names come from the
            // Content-Disposition lines of the written body, and the i-th name is paired with the
            // i-th part.
            if (requestBody instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) requestBody;
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                String bodyString = buffer.readUtf8();
                // Each Content-Disposition line has its prefix and quotes removed, so a file
                // part's name keeps its filename text as well.
                String[] parts = bodyString.split("\n");
                List<String> names = new ArrayList<>();
                for (String s : parts) {
                    if (s.contains("Content-Disposition")) {
                        names.add(s.replace("Content-Disposition: form-data; name=", "").replace("\"", ""));
                    }
                }

                List<MultipartBody.Part> multipartBodyParts = multipartBody.parts();
                for (int i = 0; i < multipartBodyParts.size(); i++) {
                    MultipartBody.Part part = multipartBodyParts.get(i);
                    RequestBody body = part.body();
                    // 内容较短时才打印值
                    if (body.contentLength() < 100) {
                        // Only parts shorter than 100 bytes have their value logged; an unknown
                        // length (-1) also counts as short. Longer parts log just the name.
                        Buffer partBuffer = new Buffer();
                        body.writeTo(partBuffer);
                        String value = partBuffer.readUtf8();
                        // 必须判断!!!
                        if (names.size() > i) {
                            Log.d("RequestBody", "params-->" + names.get(i) + " = " + value);
                        }
                    } else {
                        // 必须判断!!!
                        if (names.size() > i) {
                            Log.d("RequestBody", "params-->" + names.get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a generic response object, such as Gson's untyped maps, into the typed entity by
     * serializing it and parsing the JSON again.
     */
    public static RecipeDetailEntity getRecipeDetailEntityFromData(Object data){
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), RecipeDetailEntity.class);
    }
    /**
     * The backend's debug text, or the system error when the answer came without a body.
     */
    public static String getDebugOrSystemError(Context context, BaseResponse baseResponse) {
        // A non-null response returns its debug text, even if that text is null; the system_error
        // string is used only when there is no response at all.
        return baseResponse != null ? baseResponse.getDebug() : context.getString(R.string.system_error);
    }

    public static String getErrorMsgFromData(Object data){
        try{
            Gson gson = new Gson();
            String s = gson.toJson(data);
            // Takes the text after the last "msg" key and strips quotes, colons and closing
            // brackets: {"errors":[{"msg":"Bad serial"}]} gives "Bad serial". Colons inside the
            // message are removed too, and JSON without a "msg" key makes substring throw, which
            // returns null.
            return s.substring(s.lastIndexOf("\"msg\"")).replace("\"msg\"","").replace("]","").replace("}","").replace("\"","").replace(":","");
        } catch (Exception e){
            return null;
        }

    }


    // 字节数组转成以空格分隔的十六进制字符串
    public static String bytesToHexStringWithSpace(byte[] src) {
        // Null or empty input gives null.
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        if (src != null && src.length > 0) {
            for (int n = 0; n < src.length; n++) {
                // Masking with 0xFF treats the byte as unsigned before hex conversion, and single
                // digits are padded with a leading zero: {0x0A, (byte) 0xFF} gives "0a ff " with a
                // trailing space.
                stmp = Integer.toHexString(src[n] & 0xFF);
                sb.append((stmp.length() < 2) ? "0" + stmp : stmp);
                sb.append(" ");
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * 保存设备单板版本
     * @param application
     * @param bleDevice
     * @param fwVersion
     * @param boardVersion
     */
    public static void saveBleFwVersion(Application application, BleDevice bleDevice, String fwVersion, String boardVersion) {
        // Nothing is saved unless both the device list and the logged-in user are available.
        List<SC400Ble> bleList = application.getUserBleDevices();
        UserEntity user = application.getUserEntity();
        if (bleList != null && user != null) {
            for (SC400Ble ble : bleList) {
                // Every stored device whose MAC string equals the connected device's MAC, case
                // included, gets the new firmware and board versions.
                if (ble.getMac().equals(bleDevice.getMac())) {
                    ble.setFwVersion(fwVersion);
                    ble.setBoardVersion(boardVersion);
                }
            }
            // The whole list is written back under the user's id, including the entries that were
            // not changed.
            SharedPreferencesUtil.getInstance().setBleDevices(bleList, user.getUser_id());
        }
    }

    /**
     * 判断EditText输入的内容是否合法
     * @param editText
     * @return
     */
    public static boolean editTextInputValid(EditText editText){
        // Text made only of whitespace counts as empty, so "   " is invalid.
        if (!TextUtils.isEmpty(editText.getText()) && editText.getText().toString().trim().length() != 0){
            return true;
        } else return false;
    }

    /**
     * 判断TextView的内容是否合法
     * @param textView
     * @return
     */
    public static boolean textContentValid(TextView textView){
        // Same rule as editTextInputValid, applied to a TextView.
        if (!TextUtils.isEmpty(textView.getText()) && textView.getText().toString().trim().length() != 0){
            return true;
        } else return false;
    }

    /**
     * 通过Gson深拷贝RecipeDetailEntity，失败时返回null
     * @param recipeDetailEntity
     * @return
     */
    public static RecipeDetailEntity deepCopyRecipeDetailEntity(RecipeDetailEntity recipeDetailEntity){
        Gson gson = new Gson();

        try{
            // The copy is made by a Gson round trip, so fields Gson skips, such as transient ones,
            // are not copied; any failure returns null.
            return gson.fromJson(gson.toJson(recipeDetailEntity),RecipeDetailEntity.class);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * 由RecipeDetailEntity生成RecipeEntity，失败时返回null
     * @param recipeDetailEntity
     * @return
     */
    public static RecipeEntity deepCopyRecipeEntity(Context context, RecipeDetailEntity recipeDetailEntity){
        // Any exception during the copy, such as a null rating, returns null instead of a partial
        // entity.
        try{
            RecipeEntity recipeEntity = new RecipeEntity();
            recipeEntity.setQuadatec_recipe_id(recipeDetailEntity.getQuadatec_recipe_id());
            recipeEntity.setQuadatec_recipe_group_id(recipeDetailEntity.getQuadatec_recipe_group_id());
            recipeEntity.setLabel(recipeDetailEntity.getLabel());
            recipeEntity.setImage(recipeDetailEntity.getImage());
            recipeEntity.setImage_detail(recipeDetailEntity.getImage_detail());
            recipeEntity.setImage_thumb(recipeDetailEntity.getImage_thumb());
            // The list entity keeps only the rounded-up rating value from the detail's rating
            // object.
            recipeEntity.setRating(recipeDetailEntity.getRating().getRecipe_rating_ceil());
            recipeEntity.setFree(recipeDetailEntity.isFree());
            recipeEntity.setIs_published(recipeDetailEntity.isIs_published());

            if (recipeDetailEntity.getDownloads() != null){
                // Downloads and calories are turned into summed totals as text, and "0" is used
                // when the source list is null.
                recipeEntity.setDownloads(String.valueOf(CommonUtils.getDownloadCounts(recipeDetailEntity.getDownloads())));
            } else {
                recipeEntity.setDownloads("0");
            }
            recipeEntity.setCountry(recipeDetailEntity.getCountry());
            recipeEntity.setServings(recipeDetailEntity.getServings());
            if (recipeDetailEntity.getIngredients() != null){
                recipeEntity.setCalories(""+CommonUtils.getCaloriesFromRecipeIngredients(recipeDetailEntity.getIngredients()));
            } else {
                recipeEntity.setCalories("0");
            }

            // The display time is formatted with formatRecipeTime, while the raw preparation time
            // is also kept alongside it.
            recipeEntity.setTime(CommonUtils.formatRecipeTime(context,recipeDetailEntity.getOther_preparation_time()));
            recipeEntity.setOther_preparation_time(recipeDetailEntity.getOther_preparation_time());
            recipeEntity.setUser_image(recipeDetailEntity.getUser_image());
            recipeEntity.setCreate_stamp(recipeDetailEntity.getCreate_stamp());
            recipeEntity.setCreate_user(recipeDetailEntity.getCreate_user());
            recipeEntity.setIs_owner(recipeDetailEntity.isIs_owner());
            recipeEntity.setLanguages(recipeDetailEntity.getAvailable_languages());
            return recipeEntity;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * DES加密字符串，结果为Base64
     * @param plainText
     * @param desKey DES的密钥
     * @return
     */
    public static String encryptString(String plainText, String desKey){
        try{
            // DESKeySpec uses the first 8 bytes of the UTF-8 key; a key shorter than 8 bytes
            // throws, and the method then returns null.
            DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptData = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks and ends the text with a newline; decryptString
            // decodes it with the same flag.
            return Base64.encodeToString(encryptData, Base64.DEFAULT);
        } catch (Exception e){
            return null;
        }
    }


    /**
     * DES解密Base64格式的已加密字符串
     * @param encryptedText
     * @param desKey DES的密钥
     * @return
     */
    public static String decryptString(String encryptedText, String desKey){
        try {
            DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            // The input must be the Base64 text produced by encryptString with the same key; a
            // wrong key, bad padding or invalid Base64 all return null.
            byte[] decryptData = Base64.decode(encryptedText, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] ret = cipher.doFinal(decryptData);
            // The plain bytes are decoded with the platform default charset, while encryption used
            // UTF-8.
            return new String(ret);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * 判断UserSerial里是否包含了传入的设备Serial
     * @param user_serials
     * @param serial_number
     * @return
     */
    public static boolean ifUserSerialsContainsSn(List<UserSerials> user_serials, String serial_number){
        // A null or empty list or an empty serial gives false; otherwise the match is an exact,
        // case-sensitive string comparison.
        if (user_serials == null || user_serials.size() == 0 || TextUtils.isEmpty(serial_number)){
            return false;
        }
        return user_serials.stream().anyMatch(serials -> serials.getSerial().equals(serial_number));
    }

    /**
     * 读取File里面的内容，所有行拼接在一起（不含换行符）
     * @param file
     * @return
     */
    public static String readStringFromFile(File file){
        BufferedReader bfReader = null;
        String content = null;
        StringBuilder sb = new StringBuilder();
        try{
            // Lines are joined without separators, so a file containing "a", a line break and "b"
            // gives "ab"; a read error returns null.
            bfReader = new BufferedReader(new FileReader(file));
            while ((content = bfReader.readLine()) != null){
                sb.append(content);
            }
            return sb.toString();

        } catch (IOException e){
            e.printStackTrace();
            return null;
        } finally {
            if (bfReader != null){
                try{
                    bfReader.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 从String中读取到RecipeDetailEntity
     */
    public static RecipeDetailEntity getRecipeDetailEntityFromJson(String jsonString){
        try{
            Gson gson = new Gson();
            // Malformed JSON gives null instead of an exception.
            return gson.fromJson(jsonString, RecipeDetailEntity.class);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * 在本地目录中查找已下载的食谱文件夹，找到时返回其路径
     * @param downloadedRecipeNames
     * @param currFolder    group/langauge
     * @return
     */
    public static String checkIfRecipeDownloaded(List<String> downloadedRecipeNames, String currFolder){
        // Looks inside the scan directory's currFolder subfolder and returns null when it is
        // missing, is a file or is empty.
        File folder = new File(String.format(SC400CodeList.RECIPE_LOCAL_SCAN_DIR)+"/"+currFolder);
        if(!folder.exists() || folder.isFile()){
            return null;
        }
        File[] files = folder.listFiles();
        if (files == null || files.length ==0){
            return null;
        }
        for (File file : files){
            // Returns the first subdirectory whose name is in the list, following the listFiles
            // order, which is not sorted.
            if(file.isDirectory() && downloadedRecipeNames.contains(file.getName())){
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 删除文件
     * @param filePath
     * @return
     */
    public static boolean deleteDir(String filePath){
        // Deletes a directory tree by path; see deleteDirWithFile for the rules.
        File file = new File(filePath);
        return deleteDirWithFile(file);
    }

    public static boolean deleteDirWithFile(File file){
        // Missing paths and plain files give false without deleting anything.
        if (file == null || !file.exists() || !file.isDirectory())
            return false;
        // Stops at the first failure and returns false, so part of the tree may already be gone.
        for (File f : file.listFiles()) {
            Log.d("CommonUtils","File: "+f.getAbsolutePath());
            if (f.isFile()) {
                if (!f.delete())
                    return false;
            } else if (f.isDirectory()) {
                if (!deleteDirWithFile(f))
                    return false;
            }
        }
        // The directory itself is deleted last, once it is empty, and true is returned only if
        // every delete succeeded.
        if (!file.delete())
            return false;
        return true;
    }
    /**
     * 弹出键盘
     * @param context
     * @param inputText
     */
    public static void showSoftInputFromWindow(Context context, EditText inputText){
        // The field is made focusable and given focus first, because showSoftInput only opens the
        // keyboard for the focused view.
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        // The input manager is looked up through the view's own context; the context argument only
        // supplies the service name constant.
        InputMethodManager inputMethodManager = (InputMethodManager) inputText.getContext().getSystemService(context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputText, 0);
    }

    /**
     * 关闭键盘
     * @param context
     * @param inputText
     */
    public static void closeInputMethod(Context context, EditText inputText){
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the field's window token, and only when an input method is
        // active.
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 关闭键盘
     * @param context
     */
    public static void closeInputMethod(Context context){
        InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {
            Log.d("CommonUtils","Soft input is open try to close");
            // Uses toggleSoftInput, which flips the current keyboard state rather than hiding by
            // window token, so no view is needed.
            mInputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断UserSerials中是否有SC400的序列号
     * @param userSerials
     * @return
     */
    public static boolean haveSC400SerialNumber(List<UserSerials> userSerials){
        // Null or empty input gives false.
        if (userSerials == null || userSerials.size() == 0){
            return false;
        }
        // Each serial is checked against two fixed five-character prefixes; every serial must be
        // at least five characters long, or substring throws.
        for (UserSerials serials : userSerials){
            // 序列号前5位为07095或07085
            if (serials.getSerial().substring(0,5).equals("07095") || serials.getSerial().substring(0,5).equals("07085")){
                return true;
            }
        }
        return false;
    }

    /**
     * 从userSerials中过滤出SC400的序列号
     * @param userSerials
     * @return
     */
    public static List<String> filterSC400SerialNumbers(List<UserSerials> userSerials){
        // The list must not be null. Each serial is compared with every article number in
        // SC400CodeList, so a serial matching two listed numbers would be added twice.
        List<String> SC400SerialNubmers = new ArrayList<>();
        for (UserSerials userSerial : userSerials){
            for (String article_id : SC400CodeList.SC400_ARTICLE_NOS){
                if (userSerial.getSerial().substring(0,5).equals(article_id)){
                    SC400SerialNubmers.add(userSerial.getSerial());
                }
            }
        }
        return SC400SerialNubmers;
    }

    /**
     * 得到UserSerial中的SN（列表）
     * @param userSerials
     * @return
     */
    public static List<String> getSnFromUserSerialsList(List<UserSerials> userSerials){
        // Returns the serials in input order, and an empty list for null or empty input.
        List<String> serialNumbers = new ArrayList<>();
        if (userSerials != null && userSerials.size() > 0){
            for (UserSerials userSerial : userSerials){
                serialNumbers.add(userSerial.getSerial());
            }
        }
        return serialNumbers;
    }

    /**
     * 弹出“去添加设备”的通用对话框
     * @param context
     */
    public static void showGoToAddSerialNumberDialog(Context context){
        // Confirming opens MyQuadaTecActivity to add a device; cancelling only closes the 600-wide
        // dialog, which has two buttons and no "ask again" option.
        SC400CommonDialog.Builder(context).setMessage(context.getString(R.string.not_have_the_device)).setMessageColor(context.getColor(R.color.black)).setIsAskAgain(false).setIsSingleButton(false).setOnConfirmClickListener((View view, boolean isSelected) -> {
            context.startActivity(new Intent(context, MyQuadaTecActivity.class));
        }).setOnCancelClickListener((view) -> {

        }).setWidth(600).build().shown();
    }

    /**
     * 从SN中判断是否是正确的SN
     * @param serial_number
     * @return
     */
    public static boolean isValidSC400SerialNumber(String serial_number){
        // Serials shorter than 10 characters are rejected before the prefix check.
        if (serial_number.length() < 10){
            return false;
        } else {
            // The first five characters must equal one of the article numbers listed in
            // SC400CodeList.
            for (String article_id : SC400CodeList.SC400_ARTICLE_NOS){
                if (serial_number.substring(0,5).equals(article_id)){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 判断应用是否可调试 (FLAG_DEBUGGABLE)
     * @param context
     * @return
     */
    public static boolean isAppDebugAble(Context context) {
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // True when the installed app has FLAG_DEBUGGABLE set; any exception leaves the result
            // false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }

        return debuggable;
    }

    /**
     * 从购物车信息中得到食谱的名字（列表）
     * @param shoppingRecipeIngredients
     * @return
     */
    public static String getRecipeNamesFromShoppingList(List<ShoppingRecipeIngredient> shoppingRecipeIngredients){
        if (shoppingRecipeIngredients == null || shoppingRecipeIngredients.size() == 0){
            return "";
        }
        // Joins the recipe names with ", " in list order, skipping empty names; null or empty
        // input gives "".
        StringBuilder sb = new StringBuilder();
        for (ShoppingRecipeIngredient shoppingRecipeIngredient : shoppingRecipeIngredients){
            if (sb.length() != 0){
                sb.append(", ");
            }
            if (!TextUtils.isEmpty(shoppingRecipeIngredient.getRecipeName())) {
                sb.append(shoppingRecipeIngredient.getRecipeName());
            }
        }
        return sb.toString();
    }
    /**
     * 从购物车信息中得到食谱成分（列表）
     * @param shoppingRecipeIngredients
     * @return
     */
    public static List<RecipeDetailEntity.IngredientsBean> getRecipeIngredientsFromShoppingList(List<ShoppingRecipeIngredient> shoppingRecipeIngredients){
        // Flattens every entry's ingredient list into one new list in order, skipping null lists;
        // the result is never null.
        List<RecipeDetailEntity.IngredientsBean> ingredientsBeans = new ArrayList<>();
        if (shoppingRecipeIngredients != null && shoppingRecipeIngredients.size() != 0) {
            for (ShoppingRecipeIngredient shoppingRecipeIngredient : shoppingRecipeIngredients) {
                if (shoppingRecipeIngredient.getIngredients() !=  null){
                    ingredientsBeans.addAll(shoppingRecipeIngredient.getIngredients());
                }
            }
        }
        return ingredientsBeans;
    }

    /**
     * 得到食谱的适用机器列表
     * @param recipeDetailEntity
     * @return
     */
    public static String getSuitableForRecipeDetail(RecipeDetailEntity recipeDetailEntity){
        if (recipeDetailEntity == null || recipeDetailEntity.getCompatible_articles() == null || recipeDetailEntity.getCompatible_articles().size() == 0){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Joins the compatible article names from the map's values with ", ", in the map's
        // iteration order; a null recipe or an empty map gives null.
        for (String each : recipeDetailEntity.getCompatible_articles().values()){
            if (sb.length() != 0){
                sb.append(", ");
            }
            sb.append(each);
        }
        return sb.toString();
    }

    /**
     * 获取硬件ID
     * @param context
     * @return
     */
    public static String getSerialNumber(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, reading the serial needs READ_PHONE_STATE; without it the method
            // returns "" rather than asking for the permission.
            if (ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            try {
                // If getSerial throws, the trace is printed and the code falls through to
                // Build.SERIAL below.
                return Build.getSerial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Below Android O, and after a failed getSerial call, the Build.SERIAL field is returned.
        return Build.SERIAL;
    }

    /**
     * 判断GPS是否打开
     * @param context
     * @return
     */
    public static final boolean isGPSOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(locationManager.NETWORK_PROVIDER);
        // Location counts as on if either the GPS provider or the network provider is enabled.
        return gps || network;
    }

    /**
     * 跳转到GPS设置界面
     * @param context
     */
    public static final void openGPS(Context context) {
       // Opens the system location settings screen; the caller must check isGPSOpen again when it
       // returns.
       Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
       context.startActivity(intent);
    }

    /**
     * 从 /sys/class/net/wlan0/address 读取wifi的mac地址。
     * 文件不存在时返回空字符串，读取出错时改用getLocalMacAddress()。
     *
     * @return
     */
    public static String getWifiMacFromNode() {
        String macSerial = "";
        RandomAccessFile accessFile = null;
        try {
            // Reads the first line of the kernel's wlan0 address file and trims it.
            accessFile = new RandomAccessFile("/sys/class/net/wlan0/address", "r");
            accessFile.seek(0);
            macSerial = accessFile.readLine().trim();
            accessFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file returns "", but any other read error falls back to the Bluetooth
            // adapter address from getLocalMacAddress.
            return getLocalMacAddress();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // When the read succeeds this is the trimmed address text, otherwise "" from the
        // missing-file case.
        return macSerial;
    }
}
