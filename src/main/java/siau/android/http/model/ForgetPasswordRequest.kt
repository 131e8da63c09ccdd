/*
 * Request body pairing a mobile number and captcha with the new password.
 */
package siau.android.http.model

data class ForgetPasswordRequest(
        var newPassword: String,
        var captcha: String,
        var mobile: String,
)
