/*
 * Paged response holding page count, total count and a list of type entries.
 */
package siau.android.http.model

data class GetListTypeResponse(
    var pageTotal: Int,
    var total: Int,
    var list: ArrayList<GetListTypeModel>
)
