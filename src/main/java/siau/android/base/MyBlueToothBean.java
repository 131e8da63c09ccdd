/*
 * Holds one Bluetooth device's state: the device and code given to the constructor, and the GATT
 * service, write, notify and descriptor UUID strings. It also keeps the BluetoothGatt and write
 * characteristic set later, a device type and several trigger flags. Public static int codes sit
 * beside them for voice, simple voice, shoe-size and unit switches, plus ButtonDefault as the
 * starting button state.
 */
package siau.android.base;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.Serializable;

public class MyBlueToothBean implements Serializable {

    private BluetoothDevice bluetoothDevice;
    /**
     * No setter exists, so the code is fixed after construction.
     */
    private String bluetoothCode;
    private String serviceUuid;
    private String writeUuid;
    private String notifyUuid;
    private String desUuid;

    /**
     * Null until setWriteCharacteristic is called.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Paired open and close codes, 1 to 6, each open followed by its close; none of them is final.
     */
    public static int VoiceOpen = 1;
    public static int VoiceClose = 2;
    public static int ShoeSizeOpen = 3;
    public static int ShoeSizeClose = 4;
    public static int SimpleVoiceOpen = 5;
    public static int SimpleVoiceClose = 6;

    /**
     * Defaults to 0 until setDeviceType runs.
     */
    private int deviceType;
    public boolean voiceTrigger = false;//语音提示开关
    public boolean simpleVoiceTrigger = false;
    public boolean shoeSizeTrigger = false;

    private BluetoothGatt gatt;

    /**
     * False until setGetTrigger sets it; read through getGetTrigger.
     */
    private boolean getTrigger = false;

    public static int ButtonDefault = -1;

    /**
     * Starts at ButtonDefault, -1, until setButtonStateChange records a value.
     */
    private int buttonStateChange = ButtonDefault;

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    /**
     * Only the device and code are set here; the UUIDs, gatt and characteristic start null, the
     * flags false and deviceType 0.
     */
    public MyBlueToothBean(BluetoothDevice bluetoothDevice, String bluetoothCode) {
        this.bluetoothDevice = bluetoothDevice;
        this.bluetoothCode = bluetoothCode;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }
    public String getServiceUuid() {
        return serviceUuid;
    }


    public void setWriteUuid(String writeUuid) {
        this.writeUuid = writeUuid;
    }
    public String getWriteUuid() {
        return writeUuid;
    }

    public void setNotifyUuid(String notifyUuid) {
        this.notifyUuid= notifyUuid;
    }
    public String getNotifyUuid() {
        return notifyUuid;
    }


    public void setDesUuid(String desUuid) {
        this.desUuid= desUuid;
    }
    public String getDesUuid() {
        return desUuid;
    }

    public String getBluetoothCode() {
        return bluetoothCode;
    }

    public void setDeviceType(int deviceType){
        this.deviceType=deviceType;
    }

    public int getDeviceType(){
        return deviceType;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic){
        this.writeCharacteristic=writeCharacteristic;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic(){
         return writeCharacteristic;
    }

    public void setGetTrigger(boolean getTrigger){
        this.getTrigger=getTrigger;
    }

    public boolean getGetTrigger(){
        return getTrigger;
    }

    public static  int classCMtoFT = 7;
    public static  int classFTtoCM = 8;
    public static  int classKGtoLB = 13;
    public static  int classLBtoKG = 10;
    /**
     * Starts at 0, which equals none of the four unit codes above.
     */
    public int classTrigger = 0;

    public int getButtonStateChange() {
        return buttonStateChange;
    }

    public void setButtonStateChange(int buttonStateChange) {
        this.buttonStateChange = buttonStateChange;
    }
}
