package siau.android.http.model

/**
 *     desc   :  查看趋势请求参数
 */
data class SeeTrendsRequest(
    val startTime:Long,
    val endTime:Long,
    val childId:Int,
    val dataType:Int
)
