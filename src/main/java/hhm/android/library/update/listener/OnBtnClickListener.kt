package hhm.android.library.update.listener

/**
 * Click on one of the update dialog's buttons. Returning true consumes the click, so the dialog
 * skips its own handling (for the cancel button: closing).
 */
interface OnBtnClickListener {
    fun onClick(): Boolean
}
