package siau.android.http.model

/**
 * Longitude and latitude are Strings, not numbers, and all eight fields are required.
 */
data class PasswordLoginRequest(
	/** 手机号 */
    var mobile: String,
	/** 密码 */
	var password: String,
	/** 设备系统 */
	var deviceSystem: String,
	/** 设备名称 */
	var deviceName: String,
	/** 设备型号 */
	var deviceModel: String,
	/** 系统版本 */
	var systemVersion: String,
	/** 经度 */
	var longitude: String,
	/** 纬度 */
	var latitude: String
)
