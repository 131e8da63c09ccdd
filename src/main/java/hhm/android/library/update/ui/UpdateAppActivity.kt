/*
 * Reads the parameters held by UpdateAppUtils once in onCreate, fills the standard ids of the
 * chosen layout, then lets onInitUiListener finish it. A tap on the update button goes through
 * onSureClick, which either reinstalls a finished file or calls download. download launches a
 * coroutine on the activity's main scope, copies the APK on an IO thread through downloadTo, and
 * returns to the main thread to install or report failure. The downloading flag and apkFile are
 * the state shared between taps, and onDestroy cancels the scope the copy checks.
 */
package hhm.android.library.update.ui

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import hhm.android.library.R
import hhm.android.library.update.constant.UiType
import hhm.android.library.update.extension.deleteFile
import hhm.android.library.update.extension.getAppName
import hhm.android.library.update.extension.installApk
import hhm.android.library.update.extension.log
import hhm.android.library.update.extension.no
import hhm.android.library.update.extension.yes
import hhm.android.library.update.listener.OnBtnClickListener
import hhm.android.library.update.model.UiConfig
import hhm.android.library.update.model.UpdateConfig
import hhm.android.library.update.update.UpdateAppUtils
import hhm.android.library.update.util.copyToWithProgress
import hhm.android.library.utils.OnMultiClickListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The update dialog (a translucent activity) built from the parameters UpdateAppUtils holds.
 *
 * The update button downloads the APK into cacheDir/update, showing the percentage on the button,
 * and then opens the installer. A forced dialog stays open (so the user can install again); an
 * optional one closes once the installer is started. Closing the dialog stops the download.
 */
class UpdateAppActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    private lateinit var uiConfig: UiConfig
    private lateinit var updateConfig: UpdateConfig
    private var apkUrl = ""
    private var cancelBtnClickListener: OnBtnClickListener? = null
    /**
     * Null when the layout has no dialog_update_sure; the progress and result texts are then not
     * shown.
     */
    private var sureBtn: TextView? = null
    /**
     * True from the start of download until the coroutine resumes on the main thread; taps in
     * between are ignored.
     */
    private var downloading = false
    // Set once a download is complete, so a second tap installs it again instead of downloading.
    private var apkFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uiConfig = UpdateAppUtils.uiConfig
        updateConfig = UpdateAppUtils.updateConfig
        apkUrl = UpdateAppUtils.apkUrl
        cancelBtnClickListener = UpdateAppUtils.cancelBtnClickListener

        // A custom layout needs both uiType CUSTOM and a non-null customLayoutId; for example,
        // CUSTOM with customLayoutId null falls back to dialog_update.
        val layoutId = uiConfig.customLayoutId.takeIf { uiConfig.uiType == UiType.CUSTOM } ?: R.layout.dialog_update
        // Inflating against the content view without attaching keeps the root's layout params from
        // its XML.
        val parent = layoutInflater.inflate(layoutId, findViewById<ViewGroup>(android.R.id.content), false)
        setContentView(parent)

        parent.findViewById<TextView>(R.id.dialog_update_title)?.text = UpdateAppUtils.updateTitle
        parent.findViewById<TextView>(R.id.dialog_update_content)?.apply {
            text = UpdateAppUtils.updateContent
            movementMethod = ScrollingMovementMethod()
        }
        sureBtn = parent.findViewById<TextView>(R.id.dialog_update_sure)?.apply {
            setTextIfNotEmpty(uiConfig.updateBtnText)
            setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View) {
                    onSureClick()
                }
            })
        }
        parent.findViewById<TextView>(R.id.dialog_update_cancel)?.apply {
            updateConfig.isForce.yes {
                visibility = View.GONE
            }.no {
                setTextIfNotEmpty(uiConfig.cancelBtnText)
                setOnClickListener { checkIsClose() }
            }
        }

        // Runs last, so the listener can override any text or visibility set above.
        UpdateAppUtils.onInitUiListener?.onInitUpdateUi(this, parent, updateConfig, uiConfig)
    }

    /**
     * Closes the dialog as "not now": a forced dialog stays; otherwise the cancel listener runs,
     * and unless it returns true (consumed) the dialog finishes. The cancel button and back use it.
     */
    fun checkIsClose() {
        if (updateConfig.isForce) {
            return
        }
        if (cancelBtnClickListener?.onClick() == true) {
            return
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        checkIsClose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope job; the next ensureActive in the copy callback throws, the
        // partial file is deleted and the code after withContext never runs.
        cancel()
    }

    private fun onSureClick() {
        if (downloading) {
            return
        }
        val file = apkFile
        // The file is checked again because the cache directory can be cleared between taps; in
        // that case a fresh download starts.
        if (file != null && file.isFile) {
            install(file)
        } else {
            download()
        }
    }

    private fun download() {
        if (apkUrl.isEmpty()) {
            return
        }
        // Set before the toast and the launch, so a quick second tap cannot start another
        // download.
        downloading = true
        if (uiConfig.downloadingToastText.isNotEmpty()) {
            Toast.makeText(this, uiConfig.downloadingToastText, Toast.LENGTH_SHORT).show()
        }
        showProgress(0)
        // One fixed name per app under cacheDir/update, so each download replaces the previous
        // one.
        val target = File(File(cacheDir, "update"), "${getAppName()}.apk")
        launch {
            val success = withContext(Dispatchers.IO) {
                // runCatching also catches the cancellation, so a closed dialog still deletes its
                // truncated file.
                runCatching { downloadTo(target) }.onFailure {
                    it.message.log()
                    target.absolutePath.deleteFile()
                }.isSuccess
            }
            downloading = false
            success.yes {
                apkFile = target
                sureBtn?.setTextIfNotEmpty(uiConfig.updateBtnText)
                install(target)
            }.no {
                // With an empty downloadFailText the button keeps its last percentage; apkFile
                // stays null, so another tap downloads again.
                sureBtn?.setTextIfNotEmpty(uiConfig.downloadFailText)
            }
        }
    }

    /**
     * Runs on an IO thread; the progress callback also stops the copy once the dialog is closed.
     */
    private fun downloadTo(target: File) {
        target.parentFile?.mkdirs()
        target.absolutePath.deleteFile()
        val connection = URL(apkUrl).openConnection() as HttpURLConnection
        try {
            // Timeouts must be set before responseCode, which opens the connection; for example, a
            // 404 becomes an IOException and takes the failure branch.
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP ${connection.responseCode} for $apkUrl")
            }
            val total = connection.contentLengthLong
            var shown = 0
            connection.inputStream.use { input ->
                FileOutputStream(target).use { output ->
                    input.copyToWithProgress(output) { current ->
                        ensureActive()
                        // contentLengthLong is -1 when the server sends no length, which keeps 0%;
                        // otherwise 500000 of 2000000 bytes gives 25. Only changed percentages are
                        // posted to the UI thread.
                        val percent = if (total > 0) (current * 100 / total).toInt() else 0
                        if (percent != shown) {
                            shown = percent
                            runOnUiThread { showProgress(percent) }
                        }
                    }
                }
            }
        } finally {
            // Runs on success, error and cancellation alike.
            connection.disconnect()
        }
    }

    private fun install(file: File) {
        installApk(file.absolutePath)
        // A forced dialog stays open, so the installer can be reopened from it.
        updateConfig.isForce.no {
            finish()
        }
    }

    private fun showProgress(percent: Int) {
        // trim drops the leading space when downloadingBtnText is empty, so " 42%" becomes "42%";
        // otherwise the text reads, for example, "Downloading 42%".
        sureBtn?.text = "${uiConfig.downloadingBtnText} $percent%".trim()
    }

    private fun TextView.setTextIfNotEmpty(value: String) {
        if (value.isNotEmpty()) {
            text = value
        }
    }
}
