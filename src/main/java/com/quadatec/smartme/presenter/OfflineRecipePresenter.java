/*
 * Connects to a BLE device through the shared SC400BleManager singleton, passes connection status
 * changes on to the view, and finds decrypted recipe details stored on the device for the user's
 * serial numbers. Status changes reach the view only between registerBleStatusListener and
 * onViewDestroy, which add this presenter to the manager's listeners and remove it again. The
 * recipe scan walks the folder on an RxJava io thread and gives the parsed list to the view on the
 * main thread. doClickBle opens the pairing screen only while the manager reports no connection.
 */
package com.quadatec.smartme.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.exception.BleException;
import com.quadatec.mvplibrary.presenter.BasePresenter;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.IBleStatusListener;
import com.quadatec.smartme.ble.callback.SC400BleConnectCallback;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.model.IOfflineRecipeModel;
import com.quadatec.smartme.view.activity.PairingBTActivity;
import com.quadatec.smartme.view.interfaceview.IOfflineRecipeView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineRecipePresenter extends BasePresenter<IOfflineRecipeModel, IOfflineRecipeView> implements IBleStatusListener {

    private static final String TAG = "OfflineRecipePresenter";

    @Override
    protected void onViewDestroy() {
        // Undoes registerBleStatusListener, so the manager stops calling onBleStatusChanged once
        // the view is destroyed.
        SC400BleManager.getInstance().removeBleStatusListener(this);
    }

    @Override
    public void onBleStatusChanged(final boolean status) {
        // Called by the manager while this presenter is registered, and passes the reported
        // boolean to the view unchanged.
        getView().updateBleConnectionStatus(status);
    }

    public void doConnectBle(final String mac, final String pwd) {

        // The MAC is compared only when getConnectStatus() is true, because && short-circuits; a
        // connection to a different MAC falls through and starts a new connect.
        if (SC400BleManager.getInstance().getConnectStatus() && SC400BleManager.getInstance().getBleDevice().getMac().equals(mac)) {
            if (getView() != null) {
                getView().updateBleConnectionStatus(true);
            }
            return;
        }

        // All three callbacks are empty, so after registerBleStatusListener the view learns the
        // outcome only through onBleStatusChanged.
        SC400BleManager.getInstance().connect(mac, pwd, true, new SC400BleConnectCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectedFail(BleException exception) {

            }

            @Override
            public void onConnectedSuccess() {

            }
        });
    }

    public void registerBleStatusListener() {
        // Must be called before connection changes can reach the view; it pairs with the removal
        // in onViewDestroy.
        SC400BleManager.getInstance().addBleStatusListener(this);
    }

    public void scanDownloadedRecipes(Context context, List<UserSerials> userSerials) {

        final File scanFolder = new File(SC400CodeList.RECIPE_LOCAL_SCAN_DIR);

        // Anything that exists and is not a plain file passes, so a directory goes to the
        // background scan; otherwise the view is told about the failure at once, on the calling
        // thread.
        if (scanFolder.exists() && !scanFolder.isFile()) {

            // scanFiles runs on Schedulers.io(), so file reads and decryption stay off the main
            // thread; the source emits one list, then completes.
            Observable.create((ObservableOnSubscribe<List<RecipeDetailEntity>>) e -> {
                List<RecipeDetailEntity> downloadedRecipes = scanFiles(scanFolder, userSerials);
                e.onNext(downloadedRecipes);
                e.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new Observer<List<RecipeDetailEntity>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(List<RecipeDetailEntity> recipeDetailEntities) {
                    // The scan may finish after the view is detached, so the result is dropped
                    // when getView() is null.
                    if (getView() != null) {
                        getView().scanDownloadedRecipesFinished(recipeDetailEntities);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Any exception thrown by scanFiles ends up here; it is only logged, and the
                    // view gets neither a result nor a failure callback.
                    Log.d(TAG, "Scan recipes failed: " + e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            Log.d(TAG, "Scan folder not exist or is file");
            if (getView() != null) {
                getView().scanDownloadedRecipesFailed();
            }
        }
    }

    /**
     * Scan files in {@link SC400CodeList#RECIPE_LOCAL_SCAN_DIR} folder.
     */
    private List<RecipeDetailEntity> scanFiles(File folder, List<UserSerials> userSerials) {
        // Reads the layout folder/<dir>/<sn>/detail.txt: for example folder/A/B/detail.txt is kept
        // only if "B" is one of the user's serials and the file decrypts and parses; a failure at
        // any step skips that entry without an error.
        List<RecipeDetailEntity> list = new ArrayList<>();
        File[] recipeArray = folder.listFiles();
        // listFiles() returns null for a non-directory or an I/O error, which gives an empty
        // result rather than a failure.
        if (recipeArray == null) {
            return list;
        }

        for (File recipe : recipeArray) {
            Log.d(TAG, "recipe id: " + recipe.getName());
            // Plain files at the first level are ignored; only directories are searched for
            // serial-number folders.
            if (recipe.isDirectory()) {
                File[] snArray = recipe.listFiles();
                if (snArray == null) {
                    continue;
                }

                for (File sn : snArray) {
                    // The second-level folder name is used twice: it is matched against
                    // userSerials and it is the key passed to decryptString below.
                    if (CommonUtils.ifUserSerialsContainsSn(userSerials, sn.getName())) {
                        Log.d(TAG, "Sn file path: " + sn.getAbsolutePath());
                        String detailPath = sn.getAbsolutePath() + "/" + "detail.txt";
                        File detailFile = new File(detailPath);
                        if (detailFile.exists()) {
                            String detailJson = CommonUtils.readStringFromFile(detailFile);
                            // An empty file is skipped before decryption, and an empty decryption
                            // result is skipped before JSON parsing.
                            if (!TextUtils.isEmpty(detailJson)) {
                                String decryptedDetailJson = CommonUtils.decryptString(detailJson, sn.getName());
                                Log.d(TAG, "Decrypted detail json: " + decryptedDetailJson);
                                if (!TextUtils.isEmpty(decryptedDetailJson)) {
                                    RecipeDetailEntity recipeDetailEntity = CommonUtils.getRecipeDetailEntityFromJson(decryptedDetailJson);
                                    // A null result from parsing is left out, so the returned list
                                    // holds only successfully parsed entities.
                                    if (recipeDetailEntity != null) {
                                        list.add(recipeDetailEntity);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return list;
    }

    public void doClickBle(Context context) {
        // While the manager reports a connection, the click does nothing.
        if (SC400BleManager.getInstance().getConnectStatus()) {
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(context, PairingBTActivity.class);
            intent.setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD");
            context.startActivity(intent);
        }
    }
}
