/*
 * Binds MyQuadaTecActivity's annotated view fields and click handlers to views looked up under a
 * root view, and clears them again in unbind. The one-argument constructor uses the window's decor
 * view as that root. Each required lookup fails with an exception naming the field or method when
 * its id is missing or has the wrong type. Clicks go through debouncing listeners to onScanClick,
 * onSaveClick and addBleDevice.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.toolbar.BarView;

public class MyQuadaTecActivity_ViewBinding implements Unbinder {
  private MyQuadaTecActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners.
   */
  private View imgSnScanView;

  private View imgSnSaveView;

  private View addMyDeviceView;

  @UiThread
  public MyQuadaTecActivity_ViewBinding(MyQuadaTecActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQuadaTecActivity_ViewBinding(final MyQuadaTecActivity target, View source) {
    this.target = target;

    View view;
    target.mBarViewMyQuadaTec = Utils.findRequiredViewAsType(source, R.id.barView_mysupercook, "field 'mBarViewMyQuadaTec'", BarView.class);
    target.mEdtQuadatecSN = Utils.findRequiredViewAsType(source, R.id.edt_mysupercookSN, "field 'mEdtQuadatecSN'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_sn_scan, "field 'mImgSnScan' and method 'onScanClick'");
    target.mImgSnScan = Utils.castView(view, R.id.img_sn_scan, "field 'mImgSnScan'", ImageView.class);
    imgSnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sn_save, "field 'mImgSnSave' and method 'onSaveClick'");
    target.mImgSnSave = Utils.castView(view, R.id.img_sn_save, "field 'mImgSnSave'", ImageView.class);
    imgSnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick();
      }
    });
    target.mRvMyBleDevice = Utils.findRequiredViewAsType(source, R.id.rv_my_ble_device, "field 'mRvMyBleDevice'", RecyclerView.class);
    target.mRvMySerialNumber = Utils.findRequiredViewAsType(source, R.id.rv_my_serial_number, "field 'mRvMySerialNumber'", RecyclerView.class);
    // tv_add_my_device has no field, only the addBleDevice handler, so only its view is retained.
    view = Utils.findRequiredView(source, R.id.tv_add_my_device, "method 'addBleDevice'");
    addMyDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addBleDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuadaTecActivity target = this.target;
    // unbind works once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarViewMyQuadaTec = null;
    target.mEdtQuadatecSN = null;
    target.mImgSnScan = null;
    target.mImgSnSave = null;
    target.mRvMyBleDevice = null;
    target.mRvMySerialNumber = null;

    // Listeners are removed so these views stop holding references to the activity.
    imgSnScanView.setOnClickListener(null);
    imgSnScanView = null;
    imgSnSaveView.setOnClickListener(null);
    imgSnSaveView = null;
    addMyDeviceView.setOnClickListener(null);
    addMyDeviceView = null;
  }
}
