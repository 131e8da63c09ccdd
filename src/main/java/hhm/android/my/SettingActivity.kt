/*
 * Shows a settings screen whose rows open account-and-safety, class control, about and help pages,
 * and whose quit button logs the user out after a confirmation dialog. Logout runs from two
 * places: the quit dialog, and the result callback of the account-and-safety screen when that
 * screen returns 1024. Both paths then blank the push client id on the server if a token exists,
 * clear the stored token and Bluetooth data in a coroutine, reset shared flags in SBApplication,
 * unbind the push alias and restart at the login screen on a new task.
 */
package hhm.android.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager

import hhm.android.library.utils.DataStoreUtils
import hhm.android.library.utils.OnMultiClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async

import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.getSureDialog
import siau.android.http.model.CidRequest
import siau.android.library.KeyString

/**
 * The activity delegates CoroutineScope to MainScope, so the async blocks below run on the main
 * dispatcher.
 */
@Route(path = "/my/SettingActivity")
class SettingActivity : SBBaseActivity(), CoroutineScope by MainScope() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_setting)
        initTitle(getString(R.string.setting))

        // The launcher is registered inside onCreate because the Activity Result API requires
        // registration before the activity reaches the started state.
        val register = registerForActivityResult(IntentIntActivityResultContract()) {
            if (it == 1024) {
                // The token is checked here, before it is cleared further down; after clearing,
                // the check would fail and the server update would be skipped. Both subscribe
                // lambdas are empty, so the result and any error are ignored.
                if (!TextUtils.isEmpty(KeyString.token)) {
                    HttpHelper().updateCid(CidRequest(""))?.subscribe({}, {})
                }
                // The stored token is cleared asynchronously, but the in-memory token is reset
                // right after without waiting, so code that reads KeyString.token sees the logout
                // at once.
                async {
                    DataStoreUtils.writeStringToDataStore(DataStoreUtils.TOKEN, "")
                    SBApplication.clearBlueToothData()
                }
                KeyString.token = ""
                SBApplication.refreshMainActivityUI = false
                SBApplication.becomeCreator = false
                SBApplication.communityChildId = -1  //退出登录
                // The alias is read from the current user data before navigation leaves this
                // screen.
                PushManager.getInstance().unBindAlias(this, SBApplication.userData.userAlias, true);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so back navigation
                // cannot return to screens that were opened while logged in.
                ARouter.getInstance()
                    .build("/account/LoginActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            }
        }

        findViewById<LinearLayout>(R.id.activity_setting_account_and_safe)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // Uses the registered launcher instead of startActivity so that the result
                    // code of that screen reaches the logout callback above.
                    register.launch(Intent(this@SettingActivity, AccountAndSafeActivity::class.java))
                }
            })

        findViewById<LinearLayout>(R.id.activity_setting_class_control)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    startActivity(Intent(this@SettingActivity, ClassControlActivity::class.java))
                }
            })

        findViewById<LinearLayout>(R.id.activity_setting_about_us)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    startActivity(Intent(this@SettingActivity, AboutUsActivity::class.java))
                }
            })

        findViewById<LinearLayout>(R.id.activity_setting_help)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    ARouter.getInstance()
                        .build("/main/WebViewActivity")
                        .withString("url", "https://www.example.example/app-page/pages/FQA/index")
                        .navigation()
                }
            })

        findViewById<TextView>(R.id.activity_setting_quit)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    // The confirm listener repeats the logout steps of the result callback in the
                    // same order; a change to one path needs the same change in the other.
                    getSureDialog(this@SettingActivity, View.OnClickListener {
                        if (!TextUtils.isEmpty(KeyString.token)) {
                            HttpHelper().updateCid(CidRequest(""))?.subscribe({}, {})
                        }
                        async {
                            DataStoreUtils.writeStringToDataStore(DataStoreUtils.TOKEN, "")
                            SBApplication.clearBlueToothData()
                        }
                        KeyString.token = ""
                        SBApplication.refreshMainActivityUI = false
                        SBApplication.becomeCreator = false
                        SBApplication.communityChildId = -1  //退出登录
                        PushManager.getInstance().unBindAlias(this@SettingActivity, SBApplication.userData.userAlias, true);
                        ARouter.getInstance()
                            .build("/account/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation()
                    }, null, "", getString(R.string.sure_quit_login), false)
                }
            })
    }
}
