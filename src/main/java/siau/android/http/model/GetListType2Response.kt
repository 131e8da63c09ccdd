/*
 * Paged list response carrying page count, total count and the items.
 */
package siau.android.http.model

data class GetListType2Response(
    var pageTotal: Int,
    var total: Int,
    var list: ArrayList<GetListType2Model>
)
