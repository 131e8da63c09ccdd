package hhm.android.library.update.update

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hhm.android.library.R
import hhm.android.library.update.constant.UiType
import hhm.android.library.update.listener.OnBtnClickListener
import hhm.android.library.update.listener.OnInitUiListener
import hhm.android.library.update.model.UiConfig
import hhm.android.library.update.model.UpdateConfig
import hhm.android.library.update.ui.UpdateAppActivity

/**
 * The app's update dialog on the dialog_update layout, as the start-up check shows it.
 *
 * Optional (isForce false): the close "x", the cancel button and back all decline; onDecline then
 * gets whether "don't remind me" was ticked. Forced: the "x", the "don't remind" row and the cancel
 * button are hidden, and the dialog cannot be dismissed.
 */
fun showUpdateDialog(
    context: Context,
    apkUrl: String,
    version: String,
    versionContent: String,
    isForce: Boolean,
    onDecline: (notRemind: Boolean) -> Unit = {}
) {
    val uiConfig = UiConfig(
        uiType = UiType.CUSTOM,
        customLayoutId = R.layout.dialog_update,
        updateBtnText = context.getString(R.string.update_right_now),
        cancelBtnText = if (isForce) "" else context.getString(R.string.update_not_now),
        downloadingToastText = context.getString(R.string.toast_download_apk),
        downloadingBtnText = context.getString(R.string.downloading),
        downloadFailText = context.getString(R.string.download_fail)
    )
    // Only set once the layout is inflated, before any click can happen.
    var cb: CheckBox? = null
    UpdateAppUtils
        .getInstance(context)
        .apkUrl(apkUrl)
        .updateTitle(context.getString(R.string.find_new_version))
        .updateContent(versionContent)
        .uiConfig(uiConfig)
        .updateConfig(UpdateConfig(isForce = isForce))
        .setOnInitUiListener(object : OnInitUiListener {
            override fun onInitUpdateUi(activity: UpdateAppActivity, view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {
                view?.findViewById<TextView>(R.id.dialog_update_version_tv)?.text = "V$version"
                val x = view?.findViewById<ImageView>(R.id.dialog_update_update_x)
                val notNoticeLl = view?.findViewById<LinearLayout>(R.id.dialog_update_not_notice_ll)
                if (isForce) {
                    x?.visibility = View.GONE
                    notNoticeLl?.visibility = View.GONE
                    return
                }
                cb = view?.findViewById(R.id.dialog_update_cb)
                x?.setOnClickListener { activity.checkIsClose() }
                notNoticeLl?.setOnClickListener { cb?.let { it.isChecked = !it.isChecked } }
            }
        })
        .setCancelBtnClickListener(object : OnBtnClickListener {
            override fun onClick(): Boolean {
                onDecline(cb?.isChecked == true)
                return false
            }
        })
        .update()
}
