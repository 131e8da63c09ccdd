/*
 * Callback interface that hands over one chosen ShoeSizeListModel entry.
 */
package siau.android.base

import siau.android.http.model.ShoeSizeListModel

interface GetShoeSizeTypeListener {
    fun getShoeSizeType(bean: ShoeSizeListModel)
}
