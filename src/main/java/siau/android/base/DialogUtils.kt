/*
 * Builds and shows the app's small modal dialogs, each from its own inflated layout, and hands
 * button taps back to caller listeners. Every builder shows the dialog first and only then looks
 * up views, fills them and wires clicks, so the dialog is already on screen when the listeners
 * attach. Sizing goes through setDialogWindowAttr, which turns dp sizes into pixels with dp2px and
 * centres the window. Where a single listener serves two buttons, the tapped view's tag tells the
 * caller which one was pressed. Confirm buttons close the dialog before calling back, so a
 * callback that opens another dialog does not stack it over this one.
 */
package siau.android.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import hhm.android.library.utils.GetStringListener
import hhm.android.library.utils.GlideUtils

import siau.android.http.model.AdvertisementModel

/**
 * Asks for a line of text and returns it through listener.getString, pre-filling the field with
 * defaultStr when that is not empty.
 */
fun getStringDialog(context: Context, titleStr: String, defaultStr: String, listener: GetStringListener) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_get_string, null, false)
    val dialog = AlertDialog.Builder(context, R.style.dialog_radius_10)
        .setView(view)
        .setCancelable(true)
        .show()
    setDialogWindowAttr(dialog, context, 300F, 150F)
    val tvTitle = view.findViewById<TextView>(R.id.dialog_get_string_title)
    tvTitle.text = titleStr
    val tvCancel = view.findViewById<TextView>(R.id.dialog_get_string_cancel)
    val tvSure = view.findViewById<TextView>(R.id.dialog_get_string_sure)
    val etString = view.findViewById<EditText>(R.id.dialog_get_string_et)
    if (defaultStr.isNotEmpty()) {
        etString.setText(defaultStr)
    }
    tvCancel.setOnClickListener { dialog.dismiss() }
    tvSure.setOnClickListener {
        // The blank check trims, but the value passed on does not: "   " leaves the dialog open
        // and fires nothing, while " a " closes it and delivers " a " with its spaces.
        if (etString.text.trim().isNotEmpty()) {
            dialog.dismiss()
            listener.getString(etString.text.toString())
        }
    }
}

/**
 * Yes/no confirmation whose title and content rows can be hidden; cancelable controls whether back
 * or an outside tap may close it without a button.
 */
fun getSureDialog(
    context: Context,
    listener: View.OnClickListener,
    cancelListener: View.OnClickListener? = null,
    title: String? = "",
    content: String = "",
    showTitle: Boolean = true,
    showContent: Boolean = true,
    message: String = content,
    cancelable: Boolean = true
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_sure, null, false)
    val dialog = AlertDialog.Builder(context, R.style.dialog_radius_10)
        .setView(view)
        .setCancelable(cancelable)
        .show()
    setDialogWindowAttr(dialog, context, 300F, 150F)
    val tvCancel = view.findViewById<TextView>(R.id.dialog_sure_cancel)
    val tvSure = view.findViewById<TextView>(R.id.dialog_sure_sure)
    val tvTitle = view.findViewById<TextView>(R.id.dialog_sure_title)
    // Hiding a row only changes visibility; the text below is still set either way.
    tvTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
    val tvContent = view.findViewById<TextView>(R.id.dialog_sure_content)
    tvContent.visibility = if (showContent) View.VISIBLE else View.GONE
    tvTitle.text = title
    // message is another name for content; callers give one or the other.
    tvContent.text = message
    // The cancel listener runs before dismiss, while the sure listener below runs after it.
    tvCancel.setOnClickListener {
        cancelListener?.onClick(it)
        dialog.dismiss()
    }
    tvSure.setOnClickListener {
        dialog.dismiss()
        listener.onClick(it)
    }
}

/** getSureDialog with the receiving Context, for calls made inside an Activity. */
fun Context.getSureDialog(listener: View.OnClickListener, message: String = "", cancelable: Boolean = true) =
    getSureDialog(this, listener, message = message, cancelable = cancelable)

/**
 * One-button notice with the cancel button and vertical divider hidden and the horizontal divider
 * shown; listener may be null, in which case the button only closes the dialog.
 */
fun getTipDialog(
    context: Context,
    listener: View.OnClickListener?,
    title: String = "",
    content: String = "",
    showTitle: Boolean = true,
    showContent: Boolean = true
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null, false)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .setCancelable(true)
        .show()
    val tvCancel = view.findViewById<TextView>(R.id.dialog_tip_cancel)
    val viewVertical = view.findViewById<View>(R.id.dialog_tip_vertical_line)
    tvCancel.visibility = View.GONE
    viewVertical.visibility = View.GONE
    val viewHorizontal = view.findViewById<View>(R.id.dialog_tip_horizontal_line)
    viewHorizontal.visibility = View.VISIBLE
    val tvSure = view.findViewById<TextView>(R.id.dialog_tip_sure)
    val tvTitle = view.findViewById<TextView>(R.id.dialog_tip_title)
    tvTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
    val tvContent = view.findViewById<TextView>(R.id.dialog_tip_content)
    tvContent.visibility = if (showContent) View.VISIBLE else View.GONE
    tvTitle.text = title
    tvContent.text = content
    tvCancel.setOnClickListener { dialog.dismiss() }
    tvSure.setOnClickListener {
        dialog.dismiss()
        listener?.onClick(it)
    }
}

/**
 * Prompt whose single button closes the dialog and forwards the tap to the caller.
 */
fun getAddChildDialog(context: Context, listener: View.OnClickListener) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_add_child, null, false)
    val dialog = AlertDialog.Builder(context, R.style.dialog_radius_10)
        .setCancelable(true)
        .setView(view)
        .show()
    setDialogWindowAttr(dialog, context, 300F, 110F)
    val tvContent = view.findViewById<TextView>(R.id.dialog_add_child_tv)
    val tvAdd = view.findViewById<TextView>(R.id.dialog_add_child_btn)
    tvContent.text = context.getString(R.string.this_need_add_child)
    tvAdd.text = context.getString(R.string.go_to_add)
    tvAdd.setOnClickListener {
        dialog.dismiss()
        listener.onClick(it)
    }
}

/**
 * Not cancelable, so back and outside taps do nothing and the sure button is the only way to close
 * it.
 */
fun getBindIdentityDialog(context: Context, listener: View.OnClickListener) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_bind, null, false)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .setCancelable(false)
        .show()
    setDialogWindowAttr(dialog, context, 275F, 288F)
    val tvSure = view.findViewById<TextView>(R.id.dialog_bind_sure)
    tvSure.setOnClickListener {
        dialog.dismiss()
        listener.onClick(it)
    }
}

/**
 * Shows the advertisement image from data.imageUrl, with R.mipmap.no_data used for both the
 * placeholder and the error image.
 */
fun getAdDialog(context: Context, data: AdvertisementModel, listener: View.OnClickListener) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_advertisement, null, false)
    val dialog = Dialog(context)
    dialog.setContentView(view)
    dialog.setCancelable(true)
    dialog.show()
    // Clears the default window background so only the layout's own shape shows around the
    // content.
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    val ivAd = view.findViewById<ImageView>(R.id.dialog_advertisement_iv)
    GlideUtils.loadImage(context, data.imageUrl, ivAd, R.mipmap.no_data, R.mipmap.no_data)
    val tvSure = view.findViewById<TextView>(R.id.dialog_advertisement_sure)
    val tvCancel = view.findViewById<TextView>(R.id.dialog_advertisement_cancel)
    val llNoTipAgain = view.findViewById<LinearLayout>(R.id.dialog_advertisement_no_tip)
    // When canHide is 1 the "don't show again" row is visible and the window is 408dp tall instead
    // of 376dp, leaving 32dp for that row; any other value hides it.
    if (data.canHide == 1) {
        setDialogWindowAttr(dialog, context, 270F, 408F)
        llNoTipAgain.visibility = View.VISIBLE
    } else {
        setDialogWindowAttr(dialog, context, 270F, 376F)
        llNoTipAgain.visibility = View.GONE
    }
    val cb = view.findViewById<CheckBox>(R.id.dialog_advertisement_cb)
    // Tag 1 tells the shared listener the confirm button was tapped.
    tvSure.setOnClickListener {
        dialog.dismiss()
        it.tag = 1
        listener.onClick(it)
    }
    // Cancel always closes the dialog but calls the listener, with tag 0, only when the checkbox
    // is ticked; with it unticked the caller hears nothing.
    tvCancel.setOnClickListener {
        dialog.dismiss()
        if (cb.isChecked) {
            it.tag = 0
            listener.onClick(it)
        }
    }
}

/**
 * Two-button prompt that reports the choice through one listener, tag 1 for confirm and tag 0 for
 * cancel; unlike the ad dialog, cancel always calls back.
 */
fun getChangeToothBrushHeadDialog(context: Context, listener: View.OnClickListener) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_tooth_brush_head, null, false)
    val dialog = Dialog(context)
    dialog.setContentView(view)
    dialog.setCancelable(true)
    dialog.show()
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    val tvSure = view.findViewById<TextView>(R.id.dialog_change_tooth_brush_head_sure)
    val tvCancel = view.findViewById<TextView>(R.id.dialog_change_tooth_brush_head_cancel)
    tvSure.setOnClickListener {
        dialog.dismiss()
        it.tag = 1
        listener.onClick(it)
    }
    tvCancel.setOnClickListener {
        dialog.dismiss()
        it.tag = 0
        listener.onClick(it)
    }
}

/**
 * First-launch consent dialog that cannot be cancelled, so agree or not-use must be tapped; the
 * two agreement titles inside the text open their own listeners.
 */
fun getFirstOpenDialog(
    context: Context,
    agreement1: View.OnClickListener,
    agreement2: View.OnClickListener,
    sureListener: View.OnClickListener,
    cancelListener: View.OnClickListener
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_first_open, null, false)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .setCancelable(false)
        .show()
    setDialogWindowAttr(dialog, context, 295F, 400F)
    val tvContent = view.findViewById<TextView>(R.id.dialog_first_open_tv)
    val tvAgree = view.findViewById<TextView>(R.id.dialog_first_open_agree)
    val tvNotUse = view.findViewById<TextView>(R.id.dialog_first_open_not_use)
    // The span offsets below are fixed character indices into this exact string, so any edit to
    // the text must update them too.
    val content = "您可以随时在系统设置中关闭以上权限，请在使用小七泡泡前查看并同意完整的《隐私政策》和《用户服务协议》"
    val spannableStr = SpannableStringBuilder(content)
    val clickableSpan1 = object : ClickableSpan() {
        override fun onClick(widget: View) {
            agreement1.onClick(widget)
        }

        // Draws the link in the main text colour without the default underline, so it reads as
        // emphasised text; the same applies to the second span.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, R.color.mainTextColor)
            ds.isUnderlineText = false
        }
    }
    val clickableSpan2 = object : ClickableSpan() {
        override fun onClick(widget: View) {
            agreement2.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, R.color.mainTextColor)
            ds.isUnderlineText = false
        }
    }
    // Offsets cover the two bracketed agreement titles at the end of the text
    spannableStr.setSpan(clickableSpan1, 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableStr.setSpan(clickableSpan2, 42, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan, and the
    // agreement links would do nothing.
    tvContent.movementMethod = LinkMovementMethod.getInstance()
    tvContent.text = spannableStr
    tvAgree.setOnClickListener {
        dialog.dismiss()
        sureListener.onClick(it)
    }
    tvNotUse.setOnClickListener {
        dialog.dismiss()
        cancelListener.onClick(it)
    }
}

/**
 * Centres the dialog and fixes its width and height in dp; the window must already exist, because
 * the non-null assertions throw otherwise.
 */
fun setDialogWindowAttr(dlg: Dialog, ctx: Context, width: Float, height: Float) {
    val lp = dlg.window!!.attributes
    lp.gravity = Gravity.CENTER
    lp.width = dp2px(ctx, width)
    lp.height = dp2px(ctx, height)
    // The attributes are written back so the window picks up the new size and gravity.
    dlg.window!!.attributes = lp
}

/**
 * Converts dp to pixels with the screen density, for example 300dp at density 3.0 becomes 900px;
 * the result is truncated by toInt, and a null dpValue throws at the assertion.
 */
fun dp2px(context: Context, dpValue: Float?): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue!!, context.resources.displayMetrics).toInt()
}
