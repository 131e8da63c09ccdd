/*
 * Paging request with page number and page size, extending RequestData.
 */
package siau.android.http.model

import hhm.android.http.RequestData

data class PageNumAndPageSizeRequest(
	/** 页数 */
	var pageNo: Int,
	/** 每页几条数 */
	var pageSize: Int
) : RequestData()
