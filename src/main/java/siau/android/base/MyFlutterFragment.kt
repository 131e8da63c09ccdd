package siau.android.base

import android.os.Bundle
import io.flutter.embedding.android.FlutterFragment
import io.flutter.plugin.common.MethodChannel

/**
 * The community tab: a Flutter page with the app's method channel, registered and released the
 * way MyFlutterActivity does it.
 */
class MyFlutterFragment : FlutterFragment() {
    private var channel: MyMethodChannel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channel = MyMethodChannel.registerWith(activity, flutterEngine.dartExecutor)
    }

    /** Hands a message (a push's or a link's "data") to this tab's Flutter page, on its own engine's channel. */
    fun sendMessageToFlutter(data: String) {
        MethodChannel(flutterEngine.dartExecutor, MyMethodChannel.CHANNEL).invokeMethod("sendMessageToFlutter", data)
    }

    override fun onDestroy() {
        channel?.release()
        channel = null
        super.onDestroy()
    }
}
