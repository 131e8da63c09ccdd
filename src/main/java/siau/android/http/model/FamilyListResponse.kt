package siau.android.http.model

import java.util.ArrayList

/**
 * hasOwnFamily is an Int flag, 0 or 1, not a Boolean.
 */
data class FamilyListResponse(
        var hasOwnFamily: Int,     //是否拥有家庭 0 --- 没有  1 --- 有
        var defaultFamilyId: Int,   //默认家庭ID
        var families: ArrayList<FamilyModel>   //家庭数组
)
