/*
 * Hosts a Flutter screen, wires a MyMethodChannel to its engine and repaints the status bar
 * whenever the shared statusBarStatus value changes. onCreate registers the channel and the
 * observer, and onDestroy releases the channel before the activity is torn down.
 */
package siau.android.base

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import hhm.android.base.activity.BaseActivity

import io.flutter.embedding.android.FlutterActivity

class MyFlutterActivity : FlutterActivity() {
    private var channel: MyMethodChannel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which sets up the engine; flutterEngine is nullable, so a
        // null executor may be passed.
        channel = MyMethodChannel.registerWith(this, flutterEngine?.dartExecutor)
        // Code 0 gives a white bar with dark icons, 1 a black bar with light icons, 2 a
        // transparent bar with light icons and 3 a transparent bar with dark icons; null, the
        // initial -1 and any other value change nothing. Example: 2 fails the first two checks,
        // matches the third and calls setMyTitleColor(0, true, true).
        statusBarStatus.observe(this, Observer { it: Int? ->
            if (it == null || it != 0) {
                if (it == null || it != 1) {
                    if (it == null || it != 2) {
                        if (it != null && it == 3)
                            setMyTitleColor(0, true, false)
                    } else setMyTitleColor(0, true, true)
                } else setTitleBlackAndTextWhite()
            } else setTitleWhiteAndTextBlank()
        })
    }

    private fun setTitleMainColorAndTextWhite() {
        setMyTitleColor(true)
    }

    private fun setTitleBlackAndTextWhite() {
        setMyTitleColor(Color.BLACK, true)
    }

    private fun setTitleWhiteAndTextBlank() {
        setMyTitleColor(Color.WHITE, false)
    }

    private fun setMyTitleColor(color: Int, isWhiteText: Boolean) {
        setMyTitleColor(color, false, isWhiteText)
    }

    private fun setMyTitleColor(isWhiteText: Boolean) {
        setMyTitleColor(BaseActivity.themeColor, false, isWhiteText)
    }

    private fun setMyTitleColor(intColor: Int, isStatusColorTransform: Boolean, isWhiteText: Boolean) {
        val statusColor = if (isStatusColorTransform) {
            Color.TRANSPARENT
        } else
        //设置状态栏背景色
            intColor
        // LIGHT_STATUS_BAR requests dark icons, so it is added only when isWhiteText is false.
        window.decorView.systemUiVisibility = if (isWhiteText) {
            //状态栏文字及图标为浅色
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        } else {
            //状态栏文字及图标为深色
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        }
        window.statusBarColor = statusColor
    }


    override fun onDestroy() {
        channel?.release()
        channel = null
        super.onDestroy()
    }

    companion object {
        /**
         * Because it lives in the companion, every instance observes the same value.
         */
        val statusBarStatus = MutableLiveData<Int>(-1)
    }
}
