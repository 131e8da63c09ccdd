/*
 * Pairs a total count with a mutable java.util.ArrayList of message entries.
 */
package siau.android.http.model

import java.util.ArrayList

data class SystemMessageListResponse(
    var total: Int,
    var list: ArrayList<SystemMessageListModel>
)
