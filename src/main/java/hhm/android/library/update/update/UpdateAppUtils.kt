package hhm.android.library.update.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import hhm.android.library.update.listener.OnBtnClickListener
import hhm.android.library.update.listener.OnInitUiListener
import hhm.android.library.update.model.UiConfig
import hhm.android.library.update.model.UpdateConfig
import hhm.android.library.update.ui.UpdateAppActivity
import hhm.android.library.update.util.GlobalContextProvider
import java.lang.ref.WeakReference

/**
 * Builder of one update dialog:
 * `UpdateAppUtils.getInstance(activity).apkUrl(..).updateTitle(..).updateContent(..)...update()`.
 *
 * getInstance starts a new set of parameters, so nothing (a forced config, another screen's cancel
 * listener) carries over from an earlier dialog. update() starts UpdateAppActivity, which reads the
 * parameters when it is created.
 */
object UpdateAppUtils {
    private var contextRef: WeakReference<Context>? = null

    internal var apkUrl = ""
        private set
    internal var updateTitle = ""
        private set
    internal var updateContent = ""
        private set
    internal var uiConfig = UiConfig()
        private set
    internal var updateConfig = UpdateConfig()
        private set
    internal var onInitUiListener: OnInitUiListener? = null
        private set
    internal var cancelBtnClickListener: OnBtnClickListener? = null
        private set

    @JvmStatic
    fun getInstance(context: Context): UpdateAppUtils {
        if (GlobalContextProvider.mContext == null) {
            GlobalContextProvider.mContext = context.applicationContext
        }
        contextRef = WeakReference(context)
        apkUrl = ""
        updateTitle = ""
        updateContent = ""
        uiConfig = UiConfig()
        updateConfig = UpdateConfig()
        onInitUiListener = null
        cancelBtnClickListener = null
        return this
    }

    fun apkUrl(apkUrl: String) = apply { this.apkUrl = apkUrl }

    fun updateTitle(title: String) = apply { this.updateTitle = title }

    fun updateContent(content: String) = apply { this.updateContent = content }

    fun uiConfig(config: UiConfig) = apply { this.uiConfig = config }

    fun updateConfig(config: UpdateConfig) = apply { this.updateConfig = config }

    fun setOnInitUiListener(listener: OnInitUiListener?) = apply { this.onInitUiListener = listener }

    fun setCancelBtnClickListener(listener: OnBtnClickListener?) = apply { this.cancelBtnClickListener = listener }

    /**
     * Shows the dialog over the context given to getInstance (or, once that is gone, from the
     * application context in a new task).
     */
    fun update() {
        val context = contextRef?.get() ?: GlobalContextProvider.mContext ?: return
        val intent = Intent(context, UpdateAppActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
