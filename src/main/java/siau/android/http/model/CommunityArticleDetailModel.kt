package siau.android.http.model

/**
 * Equality compares all three fields together, so equal ids alone don't match.
 */
data class CommunityArticleDetailModel(var articleId:Int,var key:String,var commodityInfo:String)
