/*
 * Holds year, month, child id, data type, page number and page size as mutable properties.
 */
package siau.android.http.model

data class ListHistoryRequest(var year: Int, var month: Int, var childId: Int, var dataType: Int, var pageNo: Int,
                              var pageSize: Int)
