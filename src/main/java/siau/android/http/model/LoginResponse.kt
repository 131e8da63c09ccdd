/*
 * Extends ResponseData with a token and user status; data-class equality compares only these two.
 */
package siau.android.http.model

import hhm.android.http.ResponseData

data class LoginResponse(var token: String, var userStatus: Int) : ResponseData()
