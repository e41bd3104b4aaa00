/*
 * Runs one timed BLE scan at a time and reports to the IScanCallback. startScanBluetoothDevices
 * fetches the adapter and scanner again on each start, sets isScaningFlag, calls beforeScan and
 * posts scanOver to run SCAN_TIME ms later. scanOver stops the scan and calls overScan. exitScan
 * clears the flag and the timer, so results arriving after it are dropped and no overScan follows;
 * a scan failure ends the scan through scanOver.
 */
package com.peldadex.btcomlib.models.bluetooth.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peldadex.btcomlib.models.bluetooth.interfaces.IScanCallback;
import com.peldadex.btcomlib.utils.log.LogUtils;

/**
 * A BLE scan of SCAN_TIME ms: beforeScan, every advertisement as scanOneDevice, then overScan when
 * the time is up. isScaningFlag is true while it runs; exitScan stops it without overScan.
 */
public class BlueScan {
    private static final String TAG = "BlueScan";
    /**
     * 10 * 1000 = 10000 ms, so a scan that is not stopped ends after ten seconds.
     */
    private static final long SCAN_TIME = 10 * 1000L;
    public boolean isScaningFlag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IScanCallback mScanCallback;
    private BluetoothAdapter adapter;
    private BluetoothLeScanner scanner;

    private final BluetoothManager bluetoothManager;

    public BlueScan(Context context) {
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public void setScanCallback(IScanCallback scanCallback) {
        this.mScanCallback = scanCallback;
    }

    public void startScanBluetoothDevices() {
        if (isScaningFlag) {
            LogUtils.i(TAG, "已经在扫描中");
            return;
        }
        adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        // Null when the adapter is missing or off, which makes the start below stop with only a
        // log line.
        scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            LogUtils.i(TAG, "蓝牙不可用，无法扫描");
            return;
        }
        isScaningFlag = true;
        if (mScanCallback != null) mScanCallback.beforeScan();
        // With null filters every advertising device is reported, using the default scan settings.
        scanner.startScan(null, new ScanSettings.Builder().build(), scanCallback);
        handler.postDelayed(scanOver, SCAN_TIME);
    }

    public void exitScan() {
        // The timer is removed before the flag check, so a pending timeout never fires after a
        // stop.
        handler.removeCallbacks(scanOver);
        if (!isScaningFlag) return;
        isScaningFlag = false;
        // Stopping with the adapter off throws on a phone; the scan is gone with the adapter anyway.
        if (adapter.getState() == BluetoothAdapter.STATE_ON) scanner.stopScan(scanCallback);
    }

    private final Runnable scanOver = new Runnable() {
        @Override
        public void run() {
            exitScan();
            if (mScanCallback != null) mScanCallback.overScan();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The flag drops results that arrive after exitScan.
            if (isScaningFlag && mScanCallback != null) {
                mScanCallback.scanOneDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtils.i(TAG, "扫描失败 errorCode = " + errorCode);
            // Runs only while scanning, so a failure after a stop does not call overScan.
            if (isScaningFlag) scanOver.run();
        }
    };
}
