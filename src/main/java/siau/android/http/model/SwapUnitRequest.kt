package siau.android.http.model

/**
 *     desc   :  请求更换单位参数
 */
data class SwapUnitRequest(var unitType:Int,var unit:String)
