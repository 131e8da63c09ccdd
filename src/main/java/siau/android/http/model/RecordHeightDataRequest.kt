package siau.android.http.model

/**
 * timestamp is a Long, while the height value and its unit are Strings.
 */
data class RecordHeightDataRequest(
	/** 孩子id */
	var childId: Int,
	/** 时间戳 */
	var timestamp: Long,
	/** 记录类型 */
	var recordType: Int,
	/** 身高数据 */
	var value: String,
	/** 单位类型 */
	var heightUnit: String
)
