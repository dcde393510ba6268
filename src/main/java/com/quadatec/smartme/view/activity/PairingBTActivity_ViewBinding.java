/*
 * Connects a PairingBTActivity to its views. The constructor looks up each view id in the source
 * view, casts it to the field's declared type and assigns it to the activity. Clicks on the main
 * button and both toolbar controls are routed to clickScanBT, and clicks on the add-new panel to
 * clickAddNew, each through a debouncing listener. unbind reverses all of this once: it nulls the
 * activity's fields and detaches the four listeners.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;
import com.quadatec.smartme.view.button.ButtonView;
import com.quadatec.smartme.view.toolbar.BarView;

public class PairingBTActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it and uses it as the guard against running twice.
     */
    private PairingBTActivity target;

    /**
     * The four clickable views are kept only so unbind can remove their listeners.
     */
    private View viewPairingBT;
    private View viewAddNew;
    private View viewBarLeft;
    private View viewBarRight;

    public PairingBTActivity_ViewBinding(PairingBTActivity target) {
        // Uses the window's decor view as the source, so the activity's layout must already be set
        // or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public PairingBTActivity_ViewBinding(PairingBTActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type; the quoted
        // text names the field in that error.
        target.mPairingBT = Utils.findRequiredViewAsType(source, R.id.barView_pairingBT, "field 'mPairingBT'", BarView.class);
        target.mImgPoint = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'mImgPoint'", ImageView.class);
        target.mPairingDesc = Utils.findRequiredViewAsType(source, R.id.tv_pairingDesc, "field 'mPairingDesc'", TextView.class);
        target.mAvailableDevices = Utils.findRequiredViewAsType(source, R.id.tv_availableDevices, "field 'mAvailableDevices'", TextView.class);
        target.mTvSearchingBT = Utils.findRequiredViewAsType(source, R.id.tv_searchingBT, "field 'mTvSearchingBT'", TextView.class);
        target.mSrlBleRefresh = Utils.findRequiredViewAsType(source, R.id.srl_ble_refresh, "field 'mSrlBleRefresh'", SwipeRefreshLayout.class);
        target.mRvQuadatecBTList = Utils.findRequiredViewAsType(source, R.id.rv_quadatecBTList, "field 'mRvQuadatecBTList'", RecyclerView.class);
        target.mTvNotFoundMachine = Utils.findRequiredViewAsType(source, R.id.tv_notFoundMachine, "field 'mTvNotFoundMachine'", TextView.class);
        target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'mTvDeviceName'", TextView.class);
        target.mTvDeviceDesc = Utils.findRequiredViewAsType(source, R.id.tv_deviceDesc, "field 'mTvDeviceDesc'", TextView.class);
        target.mImgSCDevice = Utils.findRequiredViewAsType(source, R.id.img_scDevice, "field 'mImgSCDevice'", ImageView.class);

        // Looked up once and used both as the field value and as the click source for clickScanBT.
        view = Utils.findRequiredView(source, R.id.btnView_pairingBT, "field 'mBtnViewPairingBT' and method 'clickScanBT'");
        target.mBtnViewPairingBT = Utils.castView(view, R.id.btnView_pairingBT, "field 'mBtnViewPairingBT'", ButtonView.class);
        viewPairingBT = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not start two scans.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickScanBT(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_add_new, "field 'mLinearLayoutAddNew' and method 'clickAddNew'");
        target.mLinearLayoutAddNew = Utils.castView(view, R.id.ll_add_new, "field 'mLinearLayoutAddNew'", LinearLayout.class);
        viewAddNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddNew(p0);
            }
        });

        // Holds no listener; only clickAddNew and the activity's initView change its visibility.
        target.mRelativeLayoutMainContent = Utils.findRequiredViewAsType(source, R.id.rl_main_content, "field 'mRelativeLayoutMainContent'", RelativeLayout.class);


        // The toolbar controls get handlers but no fields, so the layout must contain views with
        // these ids, or the lookup throws.
        view = Utils.findRequiredView(source, R.id.bar_leftImage, "method 'clickScanBT'");
        viewBarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickScanBT(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.bar_rightText, "method 'clickScanBT'");
        viewBarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickScanBT(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PairingBTActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that touches these fields, such as a late presenter
        // callback, meets null.
        target.mPairingBT = null;
        target.mImgPoint = null;
        target.mPairingDesc = null;
        target.mAvailableDevices = null;
        target.mTvSearchingBT = null;
        target.mSrlBleRefresh = null;
        target.mRvQuadatecBTList = null;
        target.mTvNotFoundMachine = null;
        target.mTvDeviceName = null;
        target.mTvDeviceDesc = null;
        target.mImgSCDevice = null;
        target.mBtnViewPairingBT = null;
        target.mLinearLayoutAddNew = null;
        target.mRelativeLayoutMainContent = null;

        // Removing the listeners stops clicks from reaching an activity that is no longer bound.
        viewPairingBT.setOnClickListener(null);
        viewPairingBT = null;

        viewAddNew.setOnClickListener(null);
        viewAddNew = null;

        viewBarLeft.setOnClickListener(null);
        viewBarLeft = null;

        viewBarRight.setOnClickListener(null);
        viewBarRight = null;
    }
}
