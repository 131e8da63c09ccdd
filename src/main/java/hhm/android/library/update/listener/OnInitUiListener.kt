package hhm.android.library.update.listener

import android.view.View
import hhm.android.library.update.model.UiConfig
import hhm.android.library.update.model.UpdateConfig
import hhm.android.library.update.ui.UpdateAppActivity

/**
 * Called once the dialog's layout is inflated and its title, content and buttons are filled, so
 * the caller can fill or wire the extra views of its custom layout. view is the layout's root.
 */
interface OnInitUiListener {
    fun onInitUpdateUi(activity: UpdateAppActivity, view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig)
}
