/*
 * Callback interface that hands a single child id over as an Int.
 */
package siau.android.base

interface GetChildIdListener {
    fun getChildId(childId:Int)
}
