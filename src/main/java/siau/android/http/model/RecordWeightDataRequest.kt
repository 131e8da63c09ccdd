package siau.android.http.model

/**
 *     desc   :  记录数据请求参数
 */
data class RecordWeightDataRequest(
    var childId:Int,
    var timestamp:Long,
    var recordType:Int,
    var value:String,
    var weightUnit:String
)
