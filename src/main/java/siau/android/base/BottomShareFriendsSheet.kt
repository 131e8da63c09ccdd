/*
 * Bottom sheet offering two share rows and a cancel row, reporting the choice as an integer. The
 * constructor calls createView, which inflates the layout, sets it as content and attaches the
 * click handlers. Each share row sends its index to the GetIntListener and then dismisses, while
 * cancel dismisses without any callback.
 */
package siau.android.base

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import hhm.android.library.utils.GetIntListener
import hhm.android.library.utils.OnMultiClickListener

/**
 * 底部弹窗
 */
class BottomShareFriendsSheet(context: Context, private var listener: GetIntListener) : BottomSheetDialog(context) {

	init {
		createView()
	}

	fun createView() {
		val view = this.layoutInflater.inflate(R.layout.item_bottom_share_friends, null)
		setContentView(view)
		val mFriendsLl = view.findViewById<LinearLayout>(R.id.item_bottom_share_friends_wechat_friends_ll)
		mFriendsLl.setOnClickListener(object : OnMultiClickListener() {
			override fun onMultiClick(v: View?) {
				// The friends_ll row reports 0 and the other share row reports 1.
				listener.getInt(0)
				dismiss()
			}
		})
		val mFriendLl = view.findViewById<LinearLayout>(R.id.item_bottom_share_friends_wechat_ll)
		mFriendLl.setOnClickListener(object : OnMultiClickListener() {
			override fun onMultiClick(v: View?) {
				listener.getInt(1)
				dismiss()
			}
		})
		val mCancel = view.findViewById<TextView>(R.id.item_bottom_share_friends_cancel)
		mCancel.setOnClickListener(object : OnMultiClickListener() {
			override fun onMultiClick(v: View?) {
				dismiss()
			}
		})
		// view.parent is the sheet container that setContentView adds, so these lines must come
		// after it. With isHideable false, dragging the sheet down cannot hide it.
		val bs = BottomSheetBehavior.from(view.parent as View)
		bs.isHideable = false
		(view.parent as View).setBackgroundColor(context.resources.getColor(R.color.trans)) //设置弹出的背景色
	}

	fun dp2px(dpValue: Float?): Int {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue!!, context.resources.displayMetrics).toInt()
	}
}
