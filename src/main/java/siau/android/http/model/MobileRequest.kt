/*
 * Request carrying a mobile number and a captcha type, which defaults to 0.
 */
package siau.android.http.model

data class MobileRequest(
	var mobile: String,
	/** 验证码类型 */
	var captchaType: Int = 0
)
