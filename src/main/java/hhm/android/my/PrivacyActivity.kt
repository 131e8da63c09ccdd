/*
 * Shows the privacy screen. After the title style, layout and title text are set, a tap on the
 * agreement row routes to the web view screen and passes the agreement page address in the "url"
 * extra.
 */
package hhm.android.my

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import hhm.android.library.utils.OnMultiClickListener
import siau.android.base.SBBaseActivity

class PrivacyActivity : SBBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_privacy)
        initTitle(getString(R.string.privacy))
        findViewById<LinearLayout>(R.id.activity_privacy_agreement).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // ARouter looks up this path among its registered routes, and the target screen
                // must read the address under the same "url" key.
                ARouter.getInstance().build("/main/WebViewActivity")
                    .withString("url", "https://www.app.example/agreement/privacy_agreement.html").navigation()
            }
        })
    }
}
