package hhm.android.library.update.model

import hhm.android.library.update.constant.UiType

/**
 * Texts and layout of the update dialog.
 *
 * With uiType UiType.CUSTOM, customLayoutId is inflated instead of the default dialog_update. A
 * custom layout must hold the ids dialog_update_title, dialog_update_content (TextViews),
 * dialog_update_sure and dialog_update_cancel (TextViews or Buttons), which UpdateAppActivity fills.
 * Empty texts leave the layout's own text (or, for downloadingToastText, show no toast).
 */
data class UiConfig(
    var uiType: String = UiType.CUSTOM,
    var customLayoutId: Int? = null,
    var updateBtnText: String = "",
    var cancelBtnText: String = "",
    var downloadingToastText: String = "",
    var downloadingBtnText: String = "",
    var downloadFailText: String = ""
)
