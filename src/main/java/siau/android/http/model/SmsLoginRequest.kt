package siau.android.http.model

/**
 *     desc   : 验证码登录参数
 */
data class SmsLoginRequest(
    var mobile: String,
    var captcha: String,
    var deviceSystem: String,
    var deviceName: String,
    var deviceModel: String,
    var systemVersion: String,
    var longitude: String,
    var latitude: String,
    var wxInfoId: Int? = null
)
