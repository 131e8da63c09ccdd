/*
 * Holds the new password string as its only field.
 */
package siau.android.http.model

data class NewPasswordModel(
    /** 新密码 */
    var newPassword: String
)
