package hhm.android.account

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the privacy agreement in the web page screen.
 */
class PrivacyAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/main/WebViewActivity")
            .withString("url", "https://www.app.example/agreement/privacy_agreement.html").navigation()
    }
}

/**
 * Opens the user service agreement in the web page screen.
 */
class UserAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/main/WebViewActivity")
            .withString("url", "https://www.app.example/agreement/user_service_agreement.html").navigation()
    }
}
