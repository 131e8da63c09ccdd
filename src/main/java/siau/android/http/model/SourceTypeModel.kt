package siau.android.http.model

/**
 *     desc   : 内容源类型数据模型
 */
data class SourceTypeModel(var sourceType:String)
