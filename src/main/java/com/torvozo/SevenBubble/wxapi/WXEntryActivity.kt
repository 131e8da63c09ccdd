/*
 * Receives callbacks from the WeChat SDK and turns them into app actions. onReq only logs a
 * show-message request's messageExt and shows it in a toast. onResp closes the activity in every
 * branch. A successful auth response is the only case that first hands its code on, posting it as
 * a String over the default Bus for whatever login code subscribes there.
 */
package com.torvozo.SevenBubble.wxapi

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import hhm.android.library.LogUtils
import hhm.android.library.bus.Bus

import siau.android.base.SBApplication

class WXEntryActivity: Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the launching intent to the shared SBApplication.api, which calls back onReq or
        // onResp on this activity.
        SBApplication.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        LogUtils.d("hhm", "req")
        // Request types other than show-message fall to the empty branch and are ignored.
        when (req!!.type) {
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                if (req is ShowMessageFromWX.Req) {
                    val ext = req.message.messageExt
                    LogUtils.d("hhm", "extInfo:$ext")
                    Toast.makeText(this, "extInfo:$ext", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
            }
        }
    }

    override fun onResp(resp: BaseResp?) {
        LogUtils.d("hhm", "resp")
        when (resp?.type) {
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    finish()
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    finish()
                }
                else -> finish()
            }
            ConstantsAPI.COMMAND_SENDAUTH -> when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast holds because this branch is reached only for auth responses.
                    val code = (resp as SendAuth.Resp).code
                    Bus.getDefault().register(this)
                    // Subscribers receive one String: the fixed prefix followed directly by the
                    // auth code.
                    Bus.getDefault().post("wxLogin???$code")
                    Bus.getDefault().unregister(this)
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    finish()
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    finish()
                }
                else -> finish()
            }
            else -> finish()
        }
    }

}
