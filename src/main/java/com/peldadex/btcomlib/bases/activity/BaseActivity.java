package com.peldadex.btcomlib.bases.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.models.bluetooth.blueservices.BlueBackRunService;
import com.peldadex.btcomlib.models.https.NetUtils;
import com.peldadex.btcomlib.R;
import com.peldadex.btcomlib.utils.KeyBoardShowListener;
import com.peldadex.btcomlib.utils.ToastUtil;
import com.peldadex.btcomlib.utils.activity_manager.ActivityManagers;

/**
 * Base of every screen: sets the layout, then initView and initData, and keeps the screen in
 * ActivityManagers while it is open.
 */
public abstract class BaseActivity extends Activity {
    protected KeyBoardShowListener keyBoardShowListener;
    private ProgressDialog loadingDialog;
    private BroadcastReceiver netReceiver;
    protected BlueBackRunService.MyBinder myBlueBinder;
    private ServiceConnection blueServiceConnection;
    private BroadcastReceiver blueReceiver;

    protected abstract int loadLayoutById();

    /** Finds the views; a screen that looks none up (BPM_SplashActivity) keeps this empty one. */
    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Full screen hides the status bar; a screen that returns false keeps it.
     */
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * A screen that returns true gets netStationChange on each network change: NetUtils.NETWORK_NONE
     * with no network, else the ConnectivityManager type of the active network.
     */
    protected boolean isOpenNetStationListener() {
        return false;
    }

    protected void netStationChange(int netWorkState) {
    }

    /**
     * A screen that returns true is bound to BlueBackRunService while it is open; blueServiceConn
     * tells it whether the binding holds, with myBlueBinder set.
     */
    protected boolean isBandBlueService() {
        return false;
    }

    protected void blueServiceConn(boolean isSeviceSuccess) {
    }

    /**
     * While open, the screen tells the user when the phone's Bluetooth is switched off; a screen
     * that returns false handles the Bluetooth broadcasts itself.
     */
    protected boolean isOpenBlueStationListener() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The screen joins ActivityManagers before its layout is set, and leaves it in onDestroy.
        ActivityManagers.getInstance().addActivity(this);
        keyBoardShowListener = new KeyBoardShowListener();
        // initView and initData run after setContentView, so their view lookups find the layout.
        // The listeners below are registered only after both have run.
        setContentView(loadLayoutById());
        initView();
        initData();
        if (isOpenNetStationListener()) {
            netReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    // A network that is active but not connected counts as none.
                    netStationChange(info == null || !info.isConnected() ? NetUtils.NETWORK_NONE : info.getType());
                }
            };
            registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (isBandBlueService()) {
            blueServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // A binder of another type leaves myBlueBinder null and is reported as a
                    // failed binding.
                    myBlueBinder = service instanceof BlueBackRunService.MyBinder ? (BlueBackRunService.MyBinder) service : null;
                    blueServiceConn(myBlueBinder != null);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    myBlueBinder = null;
                    blueServiceConn(false);
                }
            };
            // When the bind cannot start, no connection callback will come, so the failure is
            // reported here at once.
            if (!bindService(new Intent(this, BlueBackRunService.class), blueServiceConnection, Context.BIND_AUTO_CREATE)) {
                blueServiceConn(false);
            }
        }
        if (isOpenBlueStationListener()) {
            blueReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The default of -1 never equals STATE_OFF, so a broadcast without the extra
                    // shows nothing.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                        ToastUtil.show(R.string.bluetooth_off_tip);
                    }
                }
            };
            registerReceiver(blueReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver or binding is undone only if onCreate set it up; unregistering one that
        // was never registered throws.
        if (netReceiver != null) unregisterReceiver(netReceiver);
        if (blueServiceConnection != null) unbindService(blueServiceConnection);
        if (blueReceiver != null) unregisterReceiver(blueReceiver);
        // A dialog still showing is closed so it does not outlive its window.
        dissLoadingDialog();
        ActivityManagers.getInstance().removeActivity(this);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Reads from the application context, so it works from static code without a live screen;
     * CommonLib.init must have run.
     */
    public static String getString_(int resId) {
        return CommonLib.APPContext.getString(resId);
    }

    public void showLoadingDialog(String tip) {
        // One dialog per screen is made on first use and reused. It cannot be cancelled by back or
        // by an outside touch.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(tip);
        // Calling again while the dialog shows only changes its message.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void dissLoadingDialog() {
        // Does nothing when no dialog was made or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
