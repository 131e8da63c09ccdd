package siau.android.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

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
}
