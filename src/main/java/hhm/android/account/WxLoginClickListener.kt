package hhm.android.account

import android.view.View
import com.tencent.mm.opensdk.modelmsg.SendAuth
import siau.android.base.SBApplication

/**
 * Asks WeChat to sign the user in; WXEntryActivity receives the answer and posts it on the Bus.
 */
class WxLoginClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        SBApplication.api.sendReq(req)
    }
}
