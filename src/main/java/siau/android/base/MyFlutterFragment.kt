package siau.android.base

import android.os.Bundle
import io.flutter.embedding.android.FlutterFragment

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

    /** Hands a message (a push's or a link's "data") to the Flutter page. */
    fun sendMessageToFlutter(data: String) {
        channel?.invokeMethod("sendMessageToFlutter", data)
    }

    override fun onDestroy() {
        channel?.release()
        channel = null
        super.onDestroy()
    }
}
