/*
 * Response envelope whose isSuccess code and data string are read by ResultFunc and
 * ResultListFunc.
 */
package hhm.android.http

data class ResultBean (
    val data: String,
    val message: String,
    val isSuccess: Int,
    val redirectURL: String,
    val isRedirect: Int,
    val login: Int
)
