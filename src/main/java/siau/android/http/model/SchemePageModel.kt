package siau.android.http.model

/**
 *     desc   :  方案页跳转模型
 */
data class SchemePageModel(
    var pageType:Int,var pageId:Int,var linkUrl:String
)
