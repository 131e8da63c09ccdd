/*
 * Shows a connection-success screen whose image depends on the type extra, and closes itself three
 * seconds after each resume unless it is paused or exited first. Every exit runs onBackPressed,
 * which rebuilds the app-wide per-type device flags from the user's device list, marks the main
 * screen for refresh and sets result code 1024.
 */
package hhm.android.machine

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity

class MatchSuccessActivity : SBBaseActivity() {
    /**
     * Any message it receives closes the screen, and only the delayed message sent from onResume
     * is posted to it.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_match_success)
        findViewById<FrameLayout>(siau.android.base.R.id.top_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view : View) {
                onBackPressed()
            }
        })
        findViewById<TextView>(siau.android.base.R.id.top_title).text = "连接成功"
        findViewById<View>(siau.android.base.R.id.title_bar_line).visibility = View.VISIBLE
        // Without the extra the type is 1. Each type sets the image of a different view, and other
        // values set none.
        when (intent.getIntExtra("type", 1)) {
            1 -> findViewById<ImageView>(R.id.activity_match_success_iv_weight).setImageResource(R.mipmap.match_success_weight)
            2 -> findViewById<ImageView>(R.id.activity_match_success_iv_height).setImageResource(R.mipmap.match_success_height)
            3 -> findViewById<ImageView>(R.id.activity_match_success_iv_bluetooth).setImageResource(R.mipmap.match_success_toothbrush)
        }
    }


    override fun onResume() {
        super.onResume()
        handler.sendEmptyMessageDelayed(0, 3000L)
    }

    override fun onPause() {
        // The close queued at resume is queued again at the next resume.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onBackPressed() {
        // Drops any pending timed close so it cannot fire again after this exit.
        handler.removeCallbacksAndMessages(null)
        // The flags are cleared first and set only for types found, so a null device list leaves
        // all three false.
        SBApplication.hasWeightMachine = false
        SBApplication.hasHeightMachine = false
        SBApplication.hasToothBrushMachine = false
        SBApplication.userData.deviceList?.let {
            for (device in it) {
                when (device.deviceType) {
                    1 -> SBApplication.hasWeightMachine = true
                    2 -> SBApplication.hasHeightMachine = true
                    3 -> SBApplication.hasToothBrushMachine = true
                }
            }
        }
        SBApplication.refreshMainActivityUI = true
        setResult(1024)
        super.onBackPressed()
    }
}
