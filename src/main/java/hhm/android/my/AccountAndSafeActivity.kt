/*
 * Runs the account-and-security screen, where rows for password, phone number, WeChat binding and
 * account removal read and update the shared SBApplication.userData. All child screens start
 * through one result launcher: a result of 1001 redraws the row texts, and 1024 is passed back to
 * the caller before this screen closes. WeChat binding takes two steps. A tap sends an auth
 * request through SBApplication.api, and bindWx is called only when a bus string starting with
 * "wxLogin???" reaches StringEvent. Removing the account first loads the family list to choose the
 * warning text, then clears the token and app-wide flags and opens the login route as a new task.
 */
package hhm.android.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import hhm.android.library.bus.annotation.BusReceiver
import hhm.android.library.utils.DataStoreUtils
import hhm.android.library.utils.OnMultiClickListener
import hhm.android.my.databinding.ActivityAccountAndSafeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import siau.android.base.HttpHelper
import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.getSureDialog
import siau.android.http.model.WXLoginRequest
import siau.android.library.KeyString

/**
 * Delegating to MainScope lets the unregister handler call async directly, with this activity as
 * the coroutine scope.
 */
class AccountAndSafeActivity : SBBaseActivity(), CoroutineScope by MainScope() {

    lateinit var dataBinding: ActivityAccountAndSafeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        dataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_account_and_safe)

        initTitle(getString(R.string.account_and_safe))
        dataBinding.lifecycleOwner = this

        // Registered in onCreate so the click listeners below can capture it. Result 1001 only
        // refreshes the rows, 1024 is forwarded with setResult and finishes, and any other code is
        // ignored.
        val launcher = registerForActivityResult(IntentIntActivityResultContract()) {
            if (it == 1001) {
                initText()
            }
            if (it == 1024) {
                setResult(it)
                finish()
            }
        }

        dataBinding.activityAccountAndSafePassword.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Only the value 1 counts as having a password, so 0 or any other value opens
                // SetPasswordActivity. Either screen can return 1001 to refresh the tip text.
                if (SBApplication.userData.hasPassword == 1) {
                    launcher.launch(
                        Intent(
                            this@AccountAndSafeActivity,
                            ChangePasswordActivity::class.java
                        )
                    )
                } else {
                    launcher.launch(
                        Intent(
                            this@AccountAndSafeActivity,
                            SetPasswordActivity::class.java
                        )
                    )
                }
            }
        })

        dataBinding.activityAccountAndSafePhoneLl.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // The dialog is not cancelable, and ChangePhoneActivity opens only from its
                // confirm action.
                getSureDialog(this@AccountAndSafeActivity, {
                    launcher.launch(Intent(
                        this@AccountAndSafeActivity,
                        ChangePhoneActivity::class.java
                    ))
                }, content = getString(R.string.sure_to_change_phone), cancelable = false)
            }
        })

        dataBinding.activityAccountAndSafeWxLl.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // A bound account (1) gets a confirm-then-unbind flow, and any other value starts
                // a new WeChat authorization.
                if (SBApplication.userData.isBindWx == 1) {
                    getSureDialog(this@AccountAndSafeActivity, {
                        showLoadingFragment(R.id.activity_account_and_safe_fl)
                        // bindUntilEvent ends the subscription at DESTROY, so the callbacks never
                        // touch dataBinding after the activity is gone.
                        HttpHelper().unBindWx()
                            ?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                            ?.subscribe({
                                removeLoadingFragment()
                                // Updating the shared flag sends the next tap to the bind branch
                                // and keeps initText consistent.
                                SBApplication.userData.isBindWx = 0
                                dataBinding.activityAccountAndSafeWx.text =
                                    getString(R.string.unbind)
                            }, {
                                removeLoadingFragment()
                                showToast(it.message)
                            })
                    }, content = getString(R.string.unbind_wx_tip), cancelable = false)
                } else {
                    //就是这么简单直接发送登录请求的。
                    val req = SendAuth.Req()
                    // The request is only sent here, and its outcome comes back later as a bus
                    // string handled by StringEvent.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    SBApplication.api.sendReq(req)
                }
            }
        })
        dataBinding.activityAccountAndSafeUnregister.setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // The family list is fetched only to pick the dialog text. hasOwnFamily 0 selects
                // the no-family warning. On failure the dialog never shows, and
                // startShowChangeFamilySheet is reset.
                HttpHelper().getFamilyList()?.subscribe({
                    getSureDialog(this@AccountAndSafeActivity, {
                        showLoadingFragment(R.id.activity_account_and_safe_fl)
                        HttpHelper()
                            .unRegister()
                            ?.compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                            ?.subscribe({
                                // The stored token and bluetooth data are cleared in a coroutine
                                // without waiting, while the in-memory token below is cleared at
                                // once.
                                async {
                                    DataStoreUtils.writeStringToDataStore(DataStoreUtils.TOKEN, "")
                                    SBApplication.clearBlueToothData()
                                }
                                KeyString.token = ""
                                SBApplication.refreshMainActivityUI = false
                                SBApplication.becomeCreator = false
                                SBApplication.communityChildId = -1
                                // Drops this user's push alias from this device before leaving the
                                // account.
                                PushManager.getInstance()
                                    .unBindAlias(
                                        this@AccountAndSafeActivity,
                                        SBApplication.userData.userAlias,
                                        true
                                    )
                                // NEW_TASK with CLEAR_TASK removes every activity in the task, so
                                // login becomes the root and the loading fragment here is never
                                // removed on success.
                                ARouter.getInstance()
                                    .build("/account/LoginActivity")
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .navigation()
                            }, {
                                removeLoadingFragment()
                                showToast(it.message)
                            })

                    }, null, "", if (it.hasOwnFamily == 0) {
                        getString(R.string.unregister_tip_no_family)
                    } else {
                        getString(R.string.unregister_tip)
                    }, false)
                }, {
                    showToast(it.message)
                    SBApplication.startShowChangeFamilySheet = false
                })
            }
        })

        initText()
    }

    /**
     * Redraws the three rows from SBApplication.userData. It runs at the end of onCreate and again
     * whenever a child screen returns 1001.
     */
    private fun initText() {
        if (SBApplication.userData.hasPassword == 1) {
            dataBinding.activityAccountAndSafeTip.text = getString(R.string.change_password)
        } else {
            dataBinding.activityAccountAndSafeTip.text = getString(R.string.set_password_and_safe)
        }
        if (SBApplication.userData.isBindWx == 1) {
            dataBinding.activityAccountAndSafeWx.text = getString(R.string.binded)
        } else {
            dataBinding.activityAccountAndSafeWx.text = getString(R.string.unbind)
        }
        dataBinding.activityAccountAndSafePhone.text = SBApplication.userData.mobile
    }

    /**
     * Handles bus strings. Only those starting with "wxLogin???" act, and every other string is
     * ignored.
     */
    @BusReceiver
    @Throws(Exception::class)
    fun StringEvent(s: String) {
        if (s.startsWith("wxLogin???")) {
            // replace removes each occurrence of the marker, so "wxLogin???abc" sends "abc" in the
            // WXLoginRequest.
            HttpHelper().bindWx(WXLoginRequest(s.replace("wxLogin???", "")))
                ?.subscribe({
                    removeLoadingFragment()
                    // Marks the account as bound so the next tap on the WeChat row offers
                    // unbinding.
                    SBApplication.userData.isBindWx = 1
                    dataBinding.activityAccountAndSafeWx.text = getString(R.string.binded)
                }, {
                    removeLoadingFragment()
                    showToast(it.message)
                })
        }
    }
}
