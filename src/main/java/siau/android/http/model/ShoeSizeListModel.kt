package siau.android.http.model

/**
 *     desc   :  下拉列表项
 */

data class ShoeSizeListModel(
   var type:Int,
   var typeName: String,
   var currentType:Int,
   var select:Boolean
)
