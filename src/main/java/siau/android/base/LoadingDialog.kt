/*
 * Builds a LoadingDialog entirely in code. The Builder keeps three flags, and create() turns them
 * into one dialog: a centered vertical layout holding a spinner and, if asked, the loading text,
 * on a transparent window, with the chosen back-press and outside-touch cancel rules. Set the
 * flags before create(), because a dialog that already exists does not follow later setter calls.
 */
package siau.android.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A spinner in a small dialog, with the loading text under it when showMessage is set.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var showMessage = true
        /**
         * All three flags start as true, so Builder(context).create() alone gives a dialog that
         * shows the text and that back presses and outside taps both dismiss.
         */
        private var cancelable = true
        private var cancelOutside = true

        fun setShowMessage(showMessage: Boolean): Builder = apply { this.showMessage = showMessage }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun setCancelOutside(cancelOutside: Boolean): Builder = apply { this.cancelOutside = cancelOutside }

        fun create(): LoadingDialog {
            val dialog = LoadingDialog(context)
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(ProgressBar(context))
                if (showMessage) addView(TextView(context).apply { setText(R.string.loading) })
            }
            dialog.setContentView(content)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelOutside)
            return dialog
        }
    }
}
