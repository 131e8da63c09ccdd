package siau.android.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import siau.android.http.model.DeviceModel;

/**
 * The app's Bluetooth LE layer, one per process: the devices found by scanning and the devices
 * connected, with their counts as LiveData.
 */
public class BlueToothUtil {
    private static BlueToothUtil instance;

    public BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private final ArrayList<MyBlueToothBean> connectDevice = new ArrayList<>();
    public MutableLiveData<Integer> connectDeviceNum = new MutableLiveData<>(0);
    private final ArrayList<MyBlueToothBean> scanDevices = new ArrayList<>();
    public MutableLiveData<Integer> scanDevicesNum = new MutableLiveData<>(0);

    public static synchronized BlueToothUtil getInstance() {
        if (instance == null) instance = new BlueToothUtil();
        return instance;
    }

    public ArrayList<MyBlueToothBean> getConnectDevice() {
        return connectDevice;
    }

    public ArrayList<MyBlueToothBean> getScanDevices() {
        return scanDevices;
    }

    /**
     * Closes the device's connection and forgets it.
     */
    public void disConnect(MyBlueToothBean bean) {
        BluetoothGatt gatt = bean.getGatt();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            bean.setGatt(null);
        }
        connectDevice.remove(bean);
        connectDeviceNum.postValue(connectDevice.size());
    }

    /**
     * Scans for the family's bound devices (SBApplication.userData's device list, matched by MAC
     * address) and keeps each one found in scanDevices. Does nothing while Bluetooth is off.
     */
    public void pairBlueTooth() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) return;
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) scanner.startScan(scanCallback);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ArrayList<DeviceModel> bound = SBApplication.userData.getDeviceList();
            if (bound == null) return;
            for (MyBlueToothBean found : scanDevices) {
                if (found.getBluetoothDevice().getAddress().equalsIgnoreCase(result.getDevice().getAddress())) return;
            }
            for (DeviceModel device : bound) {
                if (device.getDeviceMac().equalsIgnoreCase(result.getDevice().getAddress())) {
                    MyBlueToothBean bean = new MyBlueToothBean(result.getDevice(), device.getBluetoothCode());
                    bean.setDeviceType(device.getDeviceType());
                    scanDevices.add(bean);
                    scanDevicesNum.postValue(scanDevices.size());
                    return;
                }
            }
        }
    };
}
