/*
 * Lets the user invite someone, either by sharing a webpage to a WeChat chat or by opening
 * ScanInviteActivity. onCreate sets the theme color, sizes the bottom background and wires the two
 * buttons. finish switches to another theme color before closing. The invite URL, title, text and
 * image all come from SBApplication.userData, and the request goes out through SBApplication.api.
 */
package hhm.android.my

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import hhm.android.library.utils.OnMultiClickListener

import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity

@Route(path = "/my/InviteFriendActivity")
class InviteFriendActivity : SBBaseActivity() {
    lateinit var weixin: LinearLayout
    lateinit var scan: LinearLayout
    /**
     * Sets a theme color different from the one onCreate uses, ahead of super.finish.
     */
    override fun finish() {
        setThemeColor(0xffa7e5f7.toInt())
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemeColor(0xffaee0f4.toInt())
        setTitleMainColorAndTextBlank()
        setContentView(R.layout.activity_invite_friend)
        initTitle(getString(R.string.invite_friend))
        val width = applicationContext.resources.displayMetrics.widthPixels
        val ivBottom = findViewById<ImageView>(R.id.activity_invite_friend_bottom_bg)
        // The bottom image becomes a square as wide as the screen; for example, on a
        // 1080-pixel-wide display it is 1080 by 1080.
        ivBottom.layoutParams = ivBottom.layoutParams.apply {
            this.width = width
            height = width
        }
        ivBottom.setImageResource(R.mipmap.invite_bottom_bg)

        weixin = findViewById(R.id.activity_invite_friend_weixin)
        scan = findViewById(R.id.activity_invite_friend_scan)

        weixin.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                val webpage =
                    WXWebpageObject().apply { webpageUrl = SBApplication.userData.inviteUrl }
                val msg = WXMediaMessage(webpage).apply {
                    title = SBApplication.userData.shareTitle
                    description = SBApplication.userData.shareContent
                }
                // The request is built and sent only inside onResourceReady. Nothing is sent until
                // the share image has loaded as a bitmap and can become the message thumbnail.
                Glide.with(this@InviteFriendActivity).asBitmap()
                    .load(SBApplication.userData.shareImg)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            msg.setThumbImage(resource)
                            val req = SendMessageToWX.Req()
                            // The current time in milliseconds serves as the transaction string,
                            // giving each send its own id.
                            req.transaction = System.currentTimeMillis().toString()
                            req.message = msg
                            // WXSceneSession sends the message to a chat session rather than to
                            // another share destination.
                            req.scene = SendMessageToWX.Req.WXSceneSession
                            SBApplication.api.sendReq(req)
                        }
                    })
            }
        })
        scan.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                startActivity(Intent(this@InviteFriendActivity, ScanInviteActivity::class.java))
            }
        })
    }
}
