/*
 * Holds one mutable bluetoothCode string; it has the same shape as BluetoothCodeModel but is a
 * separate type.
 */
package siau.android.http.model

data class BluetoothCodeRequest(var bluetoothCode: String)
