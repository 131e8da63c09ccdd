/*
 * Shows a face-to-face invite screen. A square background image is sized to the screen width. A QR
 * code is drawn from the cached user's invite URL. A tip line names the user's family role.
 */
package hhm.android.my

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.base.ZxingUtils

class ScanInviteActivity : SBBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleMainColorAndTextBlank()
        setContentView(R.layout.activity_scan_invite)
        initTitle(getString(R.string.face_to_face_invite))
        val metrics = applicationContext.resources.displayMetrics
        val width = metrics.widthPixels
        val bottomBg = findViewById<ImageView>(R.id.activity_scan_invite_bottom_bg)
        // The layout params are made square at the screen width, so on a 1080-pixel-wide display
        // the background becomes 1080 by 1080. The params are then assigned back so the new size
        // takes effect.
        val params = bottomBg.layoutParams
        params.width = width
        params.height = width
        bottomBg.layoutParams = params
        bottomBg.setImageResource(R.mipmap.invite_bottom_bg)
        val qr = findViewById<ImageView>(R.id.activity_scan_invite_iv)
        val tip = findViewById<TextView>(R.id.activity_scan_invite_tip)
        // The QR bitmap is encoded from the stored invite URL. Its edge length is 235 passed
        // through dp2px.
        qr.setImageBitmap(ZxingUtils.createQRCode(SBApplication.userData.inviteUrl, dp2px(235.0f)))
        // Identity type 1 and 2 map to the mother and father string resources. Any other value
        // falls back to the identity text stored on the user data.
        val userIdentity = when (SBApplication.userData.identityType) {
            1 -> getString(R.string.mother)
            2 -> getString(R.string.father)
            else -> SBApplication.userData.userIdentity
        }
        // The identity is placed between the two tip resources.
        tip.text = (getString(R.string.scan_invite_tip_2) + userIdentity + getString(R.string.scan_invite_tip_3))
    }
}
