package siau.android.http.model

/**
 * Description     修改密码数据
 */
data class ChangePasswordModel(var oldPassword: String, var newPassword: String)
