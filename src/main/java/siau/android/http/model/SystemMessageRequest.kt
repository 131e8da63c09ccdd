/*
 * Three integers pick a notifyId together with page number and page size.
 */
package siau.android.http.model

data class SystemMessageRequest(
    var notifyId: Int,
    var pageNo: Int,
    var pageSize: Int
)
