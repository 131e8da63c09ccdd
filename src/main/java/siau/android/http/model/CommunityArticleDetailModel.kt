package siau.android.http.model

/**
 * Equality compares id, pageType and h5Data together, so equal ids alone don't match.
 */
data class CommunityArticleDetailModel(var id:Int,var pageType:String,var h5Data:String)
