/*
 * Groups a mutable list of record ids with a child id and data type.
 */
package siau.android.http.model

import java.util.ArrayList

data class ListHistoryDeleteRequest(var recordIds: ArrayList<Int>, var childId: Int, var dataType: Int)
