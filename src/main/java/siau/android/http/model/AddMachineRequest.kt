/*
 * Carries the device type, MAC, trigger values, Bluetooth code, relation type and child id.
 */
package siau.android.http.model

data class AddMachineRequest(
    var deviceType: Int,
    var deviceMac: String,
    var voiceTrigger: Int,
    var shoeSizeTrigger: Int,
    var bluetoothCode: String,
    var relationType: Int,
    var childId: Int
)
