// A stand-in for the family's Bluetooth LE devices (weight scale, height ruler, toothbrush), for the
// tests on this machine: the devices themselves can't be had. Speaks siau.android.base.BlueToothFrame
// through Robolectric's Bluetooth shadows.
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import siau.android.base.BlueToothFrame;

/**
 * One device near the phone. advertise() makes the phone's scans hear it (its type in the
 * manufacturer data, its address as its bluetooth code); a connection the phone opens is accepted a
 * moment later with the device's GATT service, unless it is switched off; the frames the phone writes
 * are kept in written, and a switch command is confirmed by notifying it back. weigh and measure send
 * a steady reading.
 */
public final class BleDevice {
    public final String address;
    public final int deviceType;
    /** false: the device ignores connections (out of reach, or busy), so the phone's attempt never ends. */
    public boolean answers = true;
    /** The frames the phone wrote, oldest first. */
    public final List<byte[]> written = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;

    private BleDevice(String address, int deviceType) {
        this.address = address;
        this.deviceType = deviceType;
    }

    public static BleDevice scale(String address) {
        return new BleDevice(address, 1);
    }

    public static BleDevice ruler(String address) {
        return new BleDevice(address, 2);
    }

    public static BleDevice toothbrush(String address) {
        return new BleDevice(address, 3);
    }

    /** Starts advertising: the phone's running scans hear it now, and later scans when they start. */
    public BleDevice advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] advert = {2, 0x01, 0x06, 4, (byte) 0xFF, (byte) BlueToothFrame.COMPANY_ID, (byte) (BlueToothFrame.COMPANY_ID >> 8), (byte) deviceType};
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advert), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback scan : new ArrayList<>(scanner.getScanCallbacks())) scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        return this;
    }

    /** Whether the phone holds a connection to it. */
    public boolean connected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** A steady weight in kg, shown on the scale in unit (BlueToothFrame.UNIT_KG, UNIT_JIN or UNIT_LB). */
    public void weigh(double kg, int unit) {
        int v = (int) Math.round(kg * 100);
        notifyPhone(BlueToothFrame.frame(BlueToothFrame.DEV_SCALE, BlueToothFrame.CMD_WEIGHT, unit, v >> 8, v));
    }

    /** A steady height in cm, shown on the ruler in unit (BlueToothFrame.UNIT_CM or UNIT_FT). */
    public void measure(double cm, int unit) {
        int v = (int) Math.round(cm * 10);
        notifyPhone(BlueToothFrame.frame(BlueToothFrame.DEV_RULER, BlueToothFrame.CMD_HEIGHT, unit, v >> 8, v));
    }

    /** Sends a frame on the notify characteristic, as the device's firmware does; it reaches the phone as on Android 13 and later. */
    public void notifyPhone(byte[] frame) {
        notify.setValue(frame);
        phone.onCharacteristicChanged(gatt, notify, frame);
    }

    /** The phone opened a connection: the device offers its service and takes the link a moment later. */
    private void accept(BluetoothGatt gatt) {
        if (!answers) return;
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(BlueToothFrame.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(BlueToothFrame.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(BlueToothFrame.CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(BlueToothFrame.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBluetoothGatt link = shadowOf(gatt);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notify);
        phone = link.getGattCallback();
        // what the phone writes reaches the device, which answers as its firmware does
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                phone.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] frame = c.getValue().clone();
                written.add(frame);
                phone.onCharacteristicWrite(g, c, status);
                int[] f = BlueToothFrame.parse(frame);
                if (f != null && f[1] >= 0x81 && f[1] != BlueToothFrame.CMD_RESULT) notifyPhone(frame);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
    }
}
