package hhm.android.library.getPictureOrTakePhoto

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import hhm.android.library.R
import hhm.android.library.utils.OnMultiClickListener

/**
 * Full-screen popup over a dimmed background with "take a photo", "choose from the album" and
 * "cancel". Choosing either action dismisses the popup first and then runs the given listener;
 * cancel, a tap outside the panel and Back only dismiss it.
 */
class TakePhotoPopWindow(
    context: AppCompatActivity,
    takePhoto: OnMultiClickListener,
    pickPhoto: OnMultiClickListener
) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.pop_take_photo, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT,
    true
) {
    init {
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.trans)))
        isOutsideTouchable = true
        val root = contentView
        root.setOnClickListener { dismiss() }
        // Taps on the panel itself must not fall through to the root's dismiss.
        root.findViewById<View>(R.id.pop_take_photo_panel).setOnClickListener { }
        root.findViewById<View>(R.id.pop_take_photo_take).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                dismiss()
                takePhoto.onMultiClick(v)
            }
        })
        root.findViewById<View>(R.id.pop_take_photo_pick).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                dismiss()
                pickPhoto.onMultiClick(v)
            }
        })
        root.findViewById<View>(R.id.pop_take_photo_cancel).setOnClickListener { dismiss() }
    }
}
