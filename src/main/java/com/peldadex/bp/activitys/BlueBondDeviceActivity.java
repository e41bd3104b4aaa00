/*
 * Lists the Bluetooth devices found by a scan and lets the user pick one as the bonded device. The
 * scan method starts a BlueScan whose callback updates the status text. It passes each device that
 * has both a name and an address into MyAdapter, keeping only those that match the name given in
 * the intent extra and skipping addresses already listed. Tapping a row saves that address through
 * SpUtil under BOND_DEVICE_ADDRESS and marks the row in the list. initView must run before scan,
 * because it creates mBlueScan.
 */
package com.peldadex.bp.activitys;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.bp.R;
import com.peldadex.btcomlib.bases.activity.BaseActivity;
import com.peldadex.btcomlib.models.bluetooth.base.BlueScan;
import com.peldadex.btcomlib.models.bluetooth.interfaces.IScanCallback;
import com.peldadex.btcomlib.utils.SpUtil;
import com.peldadex.btcomlib.utils.StatusBarUtil;
import com.peldadex.btcomlib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BlueBondDeviceActivity extends BaseActivity {
    public static String KEY_BLUENAME = "KEY_BLUENAME";//需要扫描的设备蓝牙的名字
    private static final String TAG = "BlueBondDeviceActivity";
    ListView bond_lv;
    TextView scan_station_tv;
    private MyAdapter myAdapter;
    private BlueScan mBlueScan;
    private String bluetoothName;

    private void findViews() {
        scan_station_tv = findViewById(R.id.scan_station_tv);
        bond_lv = findViewById(R.id.bond_lv);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_blue_bond_device;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setDarkStatusIcon(this,true);
        findViews();
        // This is null when the extra is absent, and the scan filter then accepts every named
        // device.
        bluetoothName = getIntent().getStringExtra(KEY_BLUENAME);

        //扫描到的设备来一台展示一台
        myAdapter = new MyAdapter();
        bond_lv.setAdapter(myAdapter);
        mBlueScan = new BlueScan(this);
        mBlueScan.setScanCallback(new IScanCallback() {
            @Override
            public void beforeScan() {
                scan_station_tv.setText("状态：扫描开始");
            }

            @Override
            public void scanOneDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Devices without a name or an address are dropped, so each row's text and the
                // address comparisons always have both values.
                if (device != null && !TextUtils.isEmpty(device.getAddress()) && !TextUtils.isEmpty(device.getName())) {
                    LogUtils.i(TAG, "扫描到一设备：" + device.getName() + "--" + device.getAddress());
                    // For example, with bluetoothName "Body Fat-B1" only a device named exactly
                    // "Body Fat-B1" is kept, while with no extra every named device passes.
                    if (TextUtils.isEmpty(bluetoothName) || TextUtils.equals(device.getName(), bluetoothName)) {
                        // A scan can report the same device many times, so rows are deduplicated
                        // by address and each address appears once.
                        boolean isCon = myAdapter.isContain(device.getAddress());
                        if (!isCon) {
                            myAdapter.add(device);
                        }
                    }
                }
            }

            @Override
            public void overScan() {
                scan_station_tv.setText("状态：扫描结束");
            }
        });
        bond_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position indexes datas directly, and rows exist only after add has created
                // the list, so datas is non-null at this point.
                BluetoothDevice device = myAdapter.datas.get(position);
                String address = device.getAddress();
                // The address is persisted first and then set as the in-memory mark;
                // notifyDataSetChanged redraws every row so the bonded tag moves to the new
                // choice.
                SpUtil.writeString("BOND_DEVICE_ADDRESS",address);
                myAdapter.bondAddress = address;
                myAdapter.notifyDataSetChanged();
            }
        });

    }

    public void scan(View view) {
        mBlueScan.startScanBluetoothDevices();
    }

    /**
     * Holds devices in the order they were found, plus the one bonded address. datas is created on
     * the first add, so getCount returns 0 until a device arrives.
     */
    class MyAdapter extends BaseAdapter {
        private List<BluetoothDevice> datas;
        /**
         * This starts as null, so no row is tagged until a row is tapped on this screen.
         */
        private String bondAddress;//已绑定的设备地址

        private void add(BluetoothDevice bluetoothDevice) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.add(bluetoothDevice);
            notifyDataSetChanged();
        }

        /**
         * Walks datas one by one comparing addresses, and returns false when the list is null or
         * empty.
         */
        private boolean isContain(String address) {
            boolean is = false;
            if (datas != null && datas.size() != 0) {
                for (BluetoothDevice dd : datas) {
                    if (TextUtils.equals(dd.getAddress(), address)) {
                        is = true;
                        break;
                    }
                }
            }
            return is;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // A row is inflated only when no recycled view is given, and the ViewHolder stored
                // in the tag avoids calling findViewById again on reuse.
                convertView = View.inflate(BlueBondDeviceActivity.this, R.layout.item_tv, null);
                vh = new ViewHolder();
                vh.textView = convertView.findViewById(R.id.item_tv);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The row reads "name---address", and "---已绑定" is appended only when the address
            // equals bondAddress.
            String tip = datas.get(position).getName() + "---" + datas.get(position).getAddress();
            if (TextUtils.equals(datas.get(position).getAddress(), bondAddress)) {
                tip += "---" + "已绑定";
            }
            vh.textView.setText(tip);
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }
}
