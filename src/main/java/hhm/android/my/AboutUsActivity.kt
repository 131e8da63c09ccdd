/*
 * Builds the About Us screen: it shows the app version and wires five click handlers on views from
 * the data binding. One handler opens an app-market search, and another sends the current version
 * to the server and shows an update dialog when a newer version exists. A third opens the dialer
 * with the displayed phone number, and two open agreement pages through ARouter. The only shared
 * state is the binding, which onCreate assigns before any handler can run.
 */
package hhm.android.my

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import hhm.android.library.update.listener.OnInitUiListener
import hhm.android.library.update.model.UiConfig
import hhm.android.library.update.model.UpdateConfig
import hhm.android.library.update.ui.UpdateAppActivity
import hhm.android.library.update.update.UpdateAppUtils
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.my.databinding.ActivityAboutUsBinding
import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.UpdateRequest

class AboutUsActivity : SBBaseActivity() {
    /**
     * Assigned in onCreate and read later inside the phone handler, which can only fire after
     * onCreate has set it.
     */
    private lateinit var dataBinding: ActivityAboutUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and makes it the content view. Every later dataBinding access
        // depends on this step running first.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_about_us)
        initTitleWithLine(getString(R.string.about_us))
        dataBinding.lifecycleOwner = this
        // Both labels get the same text, so a version of 1.2.0 shows as V1.2.0 at the top and the
        // bottom.
        dataBinding.activityAboutUsVersionTop.text = "V${SBApplication.version}"
        dataBinding.activityAboutUsVersionBottom.text = "V${SBApplication.version}"

        // 去应用市场
        dataBinding.activityAboutUsGoToMarket.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // startActivity throws when no installed app handles market: URIs. The catch turns
                // that into a toast instead of a crash.
                try {
                    val intent =
                        Intent("android.intent.action.VIEW")
                    intent.data =
                        Uri.parse(
                            "market://search?q=${getString(R.string.app_name)}"
                        )
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this@AboutUsActivity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }
        })

        // 检查更新
        dataBinding.activityAboutUsCheckUpdate.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val request = UpdateRequest(SBApplication.version)
                // If getUpdateInfo returns null, no request is made. A failed check toasts its
                // error.
                HttpHelper().getUpdateInfo(request)?.subscribe({
                    // Type 0 only toasts that the app is up to date, and type 1 builds the update
                    // dialog. Any other value matches neither branch, so nothing is shown.
                    when (it.updateType) {
                        0 -> {
                            showToast("当前是最新版本")
                        }
                        1 -> {
                            val config = UiConfig()
                            config.uiType = "CUSTOM"
                            config.customLayoutId = R.layout.dialog_update
                            // The button texts come from this module's strings. The three download
                            // texts come from the update library's own R class.
                            config.updateBtnText = getString(R.string.update_right_now)
                            config.cancelBtnText = getString(R.string.update_not_now)
                            config.downloadingToastText = getString(hhm.android.library.R.string.toast_download_apk)
                            config.downloadingBtnText = getString(hhm.android.library.R.string.downloading)
                            config.downloadFailText = getString(hhm.android.library.R.string.download_fail)
                            UpdateAppUtils
                                .getInstance(this@AboutUsActivity)
                                .apkUrl(
                                    it.link
                                )
                                .updateTitle(getString(R.string.find_new_version))
                                .uiConfig(config)
                                .updateContent(
                                    it.versionContent
                                )
                                .setOnInitUiListener(object : OnInitUiListener {
                                    override fun onInitUpdateUi(
                                        activity: UpdateAppActivity,
                                        view: View?,
                                        updateConfig: UpdateConfig,
                                        uiConfig: UiConfig
                                    ) {
                                        // The view may be null, and then the safe calls skip both
                                        // setups. The close icon hands off to
                                        // activity.checkIsClose() rather than finishing the dialog
                                        // itself.
                                        view?.findViewById<ImageView>(R.id.dialog_update_update_x)
                                            ?.setOnClickListener(object :
                                                View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    activity.checkIsClose()
                                                }
                                            })

                                        // Here it is the server response from subscribe, not a
                                        // listener parameter, so the dialog shows the new version,
                                        // e.g. V2.0.1.
                                        view?.findViewById<TextView>(R.id.dialog_update_version_tv)
                                            ?.text = "V${it.version}"

                                    }
                                })
                                .update()

                        }
                    }
                }) { showToast(it.message) }
            }
        })

        // 联系我们
        dataBinding.activityAboutUsPhone.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val uri =
                    Uri.parse("tel:${dataBinding.activityAboutUsPhone.text}")
                val intent = Intent(Intent.ACTION_DIAL, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        })

        // 用戶服務協議
        dataBinding.activityAboutUsUserServiceAgreement.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Navigates by route path and passes the page address under the key "url". The
                // privacy handler below differs only in that address.
                ARouter.getInstance()
                    .build("/main/WebViewActivity")
                    .withString("url", "https://www.app.example/agreement/user_service_agreement.html")
                    .navigation()
            }
        })

        // 隱私協議
        dataBinding.activityAboutUsPrivacyAgreement.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                ARouter.getInstance()
                    .build("/main/WebViewActivity")
                    .withString("url", "https://www.app.example/agreement/privacy_agreement.html")
                    .navigation()
            }
        })
    }
}
