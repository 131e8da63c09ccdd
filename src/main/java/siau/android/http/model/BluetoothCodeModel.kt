package siau.android.http.model

/**
 * Description 蓝牙数据
 */
data class BluetoothCodeModel(var bluetoothCode: String)
