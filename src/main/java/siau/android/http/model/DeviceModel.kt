/*
 * Describes one device with its product details, Bluetooth code, trigger flags and linked child;
 * it is Serializable, so any added property must be serializable too.
 */
package siau.android.http.model

import java.io.Serializable

data class DeviceModel(
    var deviceId:Int,
    var deviceType:Int,
    var deviceMac:String,
    var productImg:String,
    var productModel:String,
    var productName:String,
    var bluetoothCode:String,
    var voiceTrigger:Int,
    var shoeSizeTrigger:Int,
    var relationType:Int,
    var childId:Int,
    var childName:String,
    var deviceName:String
) : Serializable
