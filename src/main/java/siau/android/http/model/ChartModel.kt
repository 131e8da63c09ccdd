package siau.android.http.model

/**
 * Description     图表数据实体
 */
data class ChartModel(var recordValue: Double, var recordDate: String)
