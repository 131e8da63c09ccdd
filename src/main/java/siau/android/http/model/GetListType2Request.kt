/*
 * Holds a device type filter with page number and page size for paging.
 */
package siau.android.http.model

data class GetListType2Request(
        var deviceType: Int,
        var pageNo: Int,
        var pageSize: Int
)
