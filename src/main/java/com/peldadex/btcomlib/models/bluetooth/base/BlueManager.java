/*
 * Wraps the phone's default Bluetooth adapter: it reports whether one exists and is enabled, and
 * passes each ACTION_STATE_CHANGED broadcast to the registered listeners. getInstance builds the
 * instance lazily. It builds a new one whenever CommonLib.APPContext is no longer the context the
 * instance was made with, so CommonLib.init must have run first. Each new instance registers its
 * own receiver in its constructor.
 */
package com.peldadex.btcomlib.models.bluetooth.base;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IBlueStationListener;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's Bluetooth adapter: whether there is one, whether it is on, and its state broadcasts
 * handed to every IBlueStationListener added. One instance per application context.
 */
public class BlueManager {
    private static final String TAG = "BlueManager";
    private static BlueManager instance;
    private final Context appContext;
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback without
     * disturbing the loop in onReceive.
     */
    private final List<IBlueStationListener> listeners = new CopyOnWriteArrayList<>();

    private BlueManager(Context appContext) {
        this.appContext = appContext;
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ERROR is used when the extra is missing; that value, like any other state not
                // tested below, calls no listener.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                LogUtils.i(TAG, "蓝牙状态改变 state = " + state);
                for (IBlueStationListener listener : listeners) {
                    if (state == BluetoothAdapter.STATE_OFF) listener.STATE_OFF();
                    else if (state == BluetoothAdapter.STATE_TURNING_OFF) listener.STATE_TURNING_OFF();
                    else if (state == BluetoothAdapter.STATE_ON) listener.STATE_ON();
                    else if (state == BluetoothAdapter.STATE_TURNING_ON) listener.STATE_TURNING_ON();
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized BlueManager getInstance() {
        // The check compares by reference, so after init with a different context the old instance
        // is replaced.
        if (instance == null || instance.appContext != CommonLib.APPContext) {
            instance = new BlueManager(CommonLib.APPContext);
        }
        return instance;
    }

    public void addBluetoothStationListener(IBlueStationListener listener) {
        // Null is ignored; a listener added twice is called twice for each state.
        if (listener != null) listeners.add(listener);
    }

    public void removeBluetoothStationListener(IBlueStationListener listener) {
        listeners.remove(listener);
    }

    public boolean isSupportBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBluetoothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
