package hhm.android.library.update.model

/**
 * isForce: the dialog cannot be dismissed (no cancel button, back and checkIsClose are ignored).
 */
data class UpdateConfig(
    var isForce: Boolean = false
)
