/*
 * Draws a sticky header band over the top of a grid RecyclerView, labelled with the text the
 * callback returns for the first visible position. When that position sits in the last row of its
 * group, the band is pushed up together with that row, so the next group's header appears to slide
 * it out.
 */
package hhm.android.library.calendar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hhm.android.library.R
import hhm.android.library.calendar.util.dip2px
import hhm.android.library.calendar.util.sp2px

class CalendarDecoration(context: Context, private val mCallBack: (Int) -> String)
    : RecyclerView.ItemDecoration() {
    private val paint: Paint = Paint()
    private val textPaint: TextPaint= TextPaint()
    private val top: Int = dip2px(context, 32f)

    private var mTopPadding: Float

    init {
        paint.color = ContextCompat.getColor(context, R.color.color_E6ffffff)
        textPaint.isAntiAlias = true
        textPaint.textSize = sp2px(context, 13f).toFloat()
        textPaint.color = ContextCompat.getColor(context, R.color.color_47555f)
        textPaint.textAlign = Paint.Align.CENTER
        val fontMetrics = textPaint.fontMetrics
        // Shifts the text baseline so the text is vertically centred in the band: with a font top
        // of -12 and bottom of 4, this gives -((16 / 2) - 12) = 4.
        mTopPadding = -((fontMetrics.bottom - fontMetrics.top) / 2 + fontMetrics.top)
    }


    /**
     * 总体的绘制 inv:invalidation 无效的
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val manager = parent.layoutManager as GridLayoutManager

        val pos = manager.findFirstVisibleItemPosition()

        if (pos == -1) return

        val holder = parent.findViewHolderForAdapterPosition(pos)
        val itemView = holder?.itemView

        var translate = false
        // Once the first visible item's bottom edge rises above the band height, the canvas shifts
        // by the negative gap; a bottom at 20 px with a 32 px band moves the band up 12 px.
        if (isLast(pos) && itemView != null && (itemView.height + itemView.top < top)) {
            c.save()
            translate = true//临时的

            c.translate(0f, (itemView.height + itemView.top - top).toFloat())
        }

        val inv = RectF(
                0f, parent.paddingTop.toFloat(), parent.right.toFloat(),
                (parent.paddingTop + top).toFloat())
        c.drawRect(inv, paint)
        c.drawText(mCallBack(pos), inv.centerX(), inv.centerY() + mTopPadding, textPaint)
        if (translate) {
            c.restore()
        }
    }

    /**
     * 当前位置的项在adapter中是不是该分组的最后一项
     * @param pos item所在的位置
     * @return true or false
     */
    private fun isLast(pos: Int): Boolean {
        // Treats the grid as seven cells wide: if the item one row below maps to a different
        // label, pos is in its group's last row.
        return mCallBack(pos) != mCallBack(pos + 7)
    }

}
