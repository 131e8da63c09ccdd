package siau.android.http.model

/**
 * Description     传递参数
 */
data class ChangePhoneRequest(var mobile: String, var captcha: String)
