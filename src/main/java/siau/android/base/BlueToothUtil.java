package siau.android.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import siau.android.http.model.DeviceModel;

/**
 * The app's Bluetooth LE layer, one per process: the devices found by scanning and the devices
 * connected, with their counts as LiveData. The bytes it reads and writes are described in
 * {@link BlueToothFrame}. Callbacks reach the screens on the main thread.
 */
public class BlueToothUtil {
    private static BlueToothUtil instance;

    public BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private final ArrayList<MyBlueToothBean> connectDevice = new ArrayList<>();
    public MutableLiveData<Integer> connectDeviceNum = new MutableLiveData<>(0);
    private final ArrayList<MyBlueToothBean> scanDevices = new ArrayList<>();
    public MutableLiveData<Integer> scanDevicesNum = new MutableLiveData<>(0);

    /** Told how a connect(bean, true) ends; the bind screens set it. */
    private CallBack callback;
    /** Told of the device's confirmations of switch commands; the machine screens set it. */
    private ControlCallBack controlCallback;
    /** The device connect(bean, true) is connecting to, until it is connected or fails. */
    private MyBlueToothBean connecting;
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface CallBack {
        /** The device is connected already. */
        void hasConnect();

        void connectSuccess(MyBlueToothBean myBlueToothBean);

        void connectFail();
    }

    /** Each method gets the bluetooth code of the device that confirmed the command. */
    public interface ControlCallBack {
        void voiceOpenSuccess(String blueToothCode);

        void voiceCloseSuccess(String blueToothCode);

        void shoeSizeOpenSuccess(String blueToothCode);

        void shoeSizeCloseSuccess(String blueToothCode);

        void simpleVoiceOpenSuccess(String blueToothCode);

        void simpleVoiceCloseSuccess(String blueToothCode);

        void classCMtoFTSuccess(String blueToothCode);

        void classFTtoCMSuccess(String blueToothCode);

        void classKGtoLBSuccess(String blueToothCode);

        void classLBtoKGSuccess(String blueToothCode);
    }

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

    public CallBack getCallback() {
        return callback;
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    public void setControlCallback(ControlCallBack controlCallback) {
        this.controlCallback = controlCallback;
    }

    /**
     * Connects to the device, finds its service and turns on its notifications; it then counts as
     * connected. With report, the outcome goes to the callback (and a device connected already
     * gets hasConnect); without it (the automatic connection of bound devices) nothing is told.
     */
    public void connect(MyBlueToothBean bean, boolean report) {
        if (bean == null) return;
        for (MyBlueToothBean b : connectDevice) {
            if (b.getBluetoothCode().equals(bean.getBluetoothCode())) {
                if (report) main.post(() -> { if (callback != null) callback.hasConnect(); });
                return;
            }
        }
        if (bean.getGatt() != null) return;
        if (report) connecting = bean;
        bean.setGatt(bean.getBluetoothDevice().connectGatt(SBApplication.applicationContext, false, new GattCallback(bean)));
    }

    /** Gives up the device connect(bean, true) is connecting to. */
    public void cancelConnect() {
        MyBlueToothBean bean = connecting;
        connecting = null;
        if (bean != null && !connectDevice.contains(bean)) close(bean);
    }

    /**
     * Closes the device's connection and forgets it.
     */
    public void disConnect(MyBlueToothBean bean) {
        close(bean);
        connectDevice.remove(bean);
        connectDeviceNum.postValue(connectDevice.size());
    }

    private void close(MyBlueToothBean bean) {
        BluetoothGatt gatt = bean.getGatt();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            bean.setGatt(null);
        }
    }

    /** Writes a frame to the device; a device not connected is skipped. */
    public void sendMsg(MyBlueToothBean bean, byte[] msg) {
        if (bean == null || bean.getGatt() == null || bean.getWriteCharacteristic() == null) return;
        BluetoothGattCharacteristic c = bean.getWriteCharacteristic();
        c.setValue(msg);
        bean.getGatt().writeCharacteristic(c);
    }

    /**
     * Tells the scale (every connected scale when bean is null) the child's previous weight
     * (value) and the new one (data), both in kg.
     */
    public void sendResultToWeightMachine(MyBlueToothBean bean, double value, double data) {
        sendResult(bean, 1, value * 100, data * 100);
    }

    /**
     * Tells the ruler (every connected ruler when bean is null) the child's previous height
     * (value) and the new one (data), both in cm.
     */
    public void sendResultToHeightMachine(MyBlueToothBean bean, double value, double data) {
        sendResult(bean, 2, value * 10, data * 10);
    }

    private void sendResult(MyBlueToothBean bean, int deviceType, double before, double now) {
        int p = (int) Math.round(Math.max(before, 0)), n = (int) Math.round(now);
        byte[] msg = BlueToothFrame.frame(BlueToothFrame.dev(deviceType), BlueToothFrame.CMD_RESULT,
                p >> 8, p, n >> 8, n);
        for (MyBlueToothBean b : new ArrayList<>(connectDevice)) {
            if (bean == null ? b.getDeviceType() == deviceType : b == bean) sendMsg(b, msg);
        }
    }

    /**
     * Scans for the family's devices: each one found (by its advertised device type, see
     * BlueToothFrame) is kept in scanDevices, and one the family has bound (SBApplication.userData's
     * device list, matched by address) is connected to. Does nothing while Bluetooth is off.
     */
    public void pairBlueTooth() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) return;
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) return;
        scanner.stopScan(scanCallback);
        scanner.startScan(scanCallback);
        for (MyBlueToothBean bean : scanDevices) connectIfBound(bean);
    }

    private void connectIfBound(MyBlueToothBean bean) {
        ArrayList<DeviceModel> bound = SBApplication.userData.getDeviceList();
        if (bound == null) return;
        for (DeviceModel device : bound) {
            if (device.getBluetoothCode().equalsIgnoreCase(bean.getBluetoothCode())) {
                connect(bean, false);
                return;
            }
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            byte[] maker = record == null ? null : record.getManufacturerSpecificData(BlueToothFrame.COMPANY_ID);
            if (maker == null || maker.length < 1) return;
            for (MyBlueToothBean found : scanDevices) {
                if (found.getBluetoothCode().equalsIgnoreCase(result.getDevice().getAddress())) return;
            }
            MyBlueToothBean bean = new MyBlueToothBean(result.getDevice(), result.getDevice().getAddress());
            bean.setDeviceType(maker[0]);
            main.post(() -> {
                scanDevices.add(bean);
                scanDevicesNum.setValue(scanDevices.size());
                connectIfBound(bean);
            });
        }
    };

    private class GattCallback extends BluetoothGattCallback {
        private final MyBlueToothBean bean;

        GattCallback(MyBlueToothBean bean) {
            this.bean = bean;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                main.post(() -> lost(gatt));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(BlueToothFrame.SERVICE);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(BlueToothFrame.NOTIFY);
            BluetoothGattDescriptor ccc = notify == null ? null : notify.getDescriptor(BlueToothFrame.CCC);
            if (status != BluetoothGatt.GATT_SUCCESS || ccc == null) {
                main.post(() -> lost(gatt));
                return;
            }
            bean.setServiceUuid(BlueToothFrame.SERVICE.toString());
            bean.setNotifyUuid(BlueToothFrame.NOTIFY.toString());
            bean.setWriteUuid(BlueToothFrame.WRITE.toString());
            bean.setDesUuid(BlueToothFrame.CCC.toString());
            bean.setWriteCharacteristic(service.getCharacteristic(BlueToothFrame.WRITE));
            gatt.setCharacteristicNotification(notify, true);
            ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(ccc);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            main.post(() -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    lost(gatt);
                    return;
                }
                if (!connectDevice.contains(bean)) connectDevice.add(bean);
                connectDeviceNum.setValue(connectDevice.size());
                if (connecting == bean) {
                    connecting = null;
                    if (callback != null) callback.connectSuccess(bean);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            main.post(() -> received(bean, value));
        }

        /** The connection failed or dropped: the device is forgotten as connected. */
        private void lost(BluetoothGatt gatt) {
            if (bean.getGatt() == gatt) {
                gatt.close();
                bean.setGatt(null);
            }
            if (connectDevice.remove(bean)) connectDeviceNum.setValue(connectDevice.size());
            if (connecting == bean) {
                connecting = null;
                if (callback != null) callback.connectFail();
            }
        }
    }

    /** Hands one notified frame on: a reading, or the confirmation of a switch command. */
    void received(MyBlueToothBean bean, byte[] value) {
        int[] f = BlueToothFrame.parse(value);
        if (f == null || f.length < 3) return;
        int cmd = f[1], arg = f[2];
        String code = bean.getBluetoothCode();
        ControlCallBack c = controlCallback;
        // A switch's answer settles the change asked for, so the screen's timeout no longer undoes it.
        if (cmd != BlueToothFrame.CMD_WEIGHT && cmd != BlueToothFrame.CMD_HEIGHT) bean.setButtonStateChange(MyBlueToothBean.ButtonDefault);
        switch (cmd) {
            case BlueToothFrame.CMD_WEIGHT:
            case BlueToothFrame.CMD_HEIGHT:
                if (f.length >= 5) reading(cmd, arg, (f[3] << 8) | f[4]);
                break;
            case BlueToothFrame.CMD_VOICE:
                if (c != null) if (arg == 0) c.voiceOpenSuccess(code); else c.voiceCloseSuccess(code);
                break;
            case BlueToothFrame.CMD_SIMPLE_VOICE:
                if (c != null) if (arg == 0) c.simpleVoiceOpenSuccess(code); else c.simpleVoiceCloseSuccess(code);
                break;
            case BlueToothFrame.CMD_SHOE_SIZE:
                if (c != null) if (arg == 0) c.shoeSizeOpenSuccess(code); else c.shoeSizeCloseSuccess(code);
                break;
            case BlueToothFrame.CMD_HEIGHT_UNIT:
                if (c != null) if (arg == BlueToothFrame.UNIT_FT) c.classCMtoFTSuccess(code); else c.classFTtoCMSuccess(code);
                break;
            case BlueToothFrame.CMD_WEIGHT_UNIT:
                if (c != null && f.length >= 4) if (f[3] == BlueToothFrame.UNIT_LB) c.classKGtoLBSuccess(code); else c.classLBtoKGSuccess(code);
                break;
        }
    }

    /**
     * A steady reading: a weight goes to the weigh-in-arms screen while it runs
     * (SBApplication.startCatchBaby), else the reading opens GetBlueToothDataActivity (extras type
     * 1 weight / 2 height, data in kg or cm, class the unit the device shows: 0 kg, 1 cm, 2 ft,
     * 3 斤, 4 lb) while the app is in the foreground.
     */
    private void reading(int cmd, int unit, int raw) {
        boolean weight = cmd == BlueToothFrame.CMD_WEIGHT;
        double data = weight ? raw / 100.0 : raw / 10.0;
        StartCatchBabyModel catchBaby = SBApplication.Companion.getStartCatchBaby();
        if (weight && catchBaby != null) {
            catchBaby.dataType = unit == BlueToothFrame.UNIT_LB ? 2 : 1;
            if (catchBaby.state == catchBaby.STATE_PERSON) catchBaby.personWeight.setValue(data);
            else catchBaby.personAndBabyWeight.setValue(data);
            return;
        }
        if (!Boolean.TRUE.equals(SBApplication.Companion.getAppForeground().getValue())) return;
        Intent intent = new Intent(SBApplication.applicationContext, GetBlueToothDataActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", weight ? 1 : 2);
        intent.putExtra("data", data);
        intent.putExtra("class", weight ? (unit == BlueToothFrame.UNIT_LB ? 4 : unit == BlueToothFrame.UNIT_JIN ? 3 : 0)
                : (unit == BlueToothFrame.UNIT_FT ? 2 : 1));
        SBApplication.applicationContext.startActivity(intent);
    }
}
