/*
 * Hosts a DWebView that loads either the "url" intent extra or, when "share" is true, the
 * activeUrl of a FlutterUrlModel passed as "data". That model also sets the fixed title and feeds
 * a share button in the title bar. The WebViewClient hands non-web schemes to other apps and loads
 * web links in place. After each navigation it adds or removes a close icon depending on whether
 * the history has a page to go back to. The host of the first URL and of the current page are
 * tracked, so the JS bridge can decide whether to give out the token.
 */
package hhm.android.main

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import hhm.android.library.LogUtils
import hhm.android.library.utils.GetIntListener
import hhm.android.library.utils.OnMultiClickListener

import kotlin.properties.Delegates

import siau.android.base.BottomShareFriendsSheet
import siau.android.base.SBApplication
import siau.android.base.SBBaseActivity
import siau.android.http.model.FlutterUrlModel
import siau.android.library.KeyString

import wendu.dsbridge.DWebView

@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/main/WebViewActivity")
class WebViewActivity : SBBaseActivity() {
    /**
     * This is set once in onCreate and defaults to false. Reading it before then throws.
     * onReceivedTitle also reads it to keep the model's title fixed.
     */
    private var share by Delegates.notNull<Boolean>()
    private lateinit var mWebView: DWebView
    private lateinit var ll: LinearLayout
    private lateinit var xView: ImageView
    /**
     * This is assigned only in share mode. shareToFriends reads it, but it can only be reached
     * through the share button, which exists only in that mode.
     */
    private lateinit var model: FlutterUrlModel
    /**
     * Builds the close icon without attaching it. checkTitleGoBackX attaches and detaches it.
     * onCreate runs this before installing the WebViewClient, so the view exists before any
     * navigation callback uses it.
     */
    private fun initX() {
        xView = ImageView(this)
        xView.setPadding(dp2px(12f), dp2px(12f), dp2px(12f), dp2px(12f))
        xView.setImageResource(R.mipmap.x)
        xView.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                finish()
            }
        })
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_webview)
        mWebView = findViewById(R.id.activity_webview_webview)
        // The back button steps back through web history first. It finishes the activity only when
        // there is no history left.
        findViewById<FrameLayout>(siau.android.base.R.id.top_back).setOnClickListener {
            if (mWebView.canGoBack())
                mWebView.goBack()
            else
                finish()
        }
        findViewById<View>(siau.android.base.R.id.title_bar_line).visibility = View.VISIBLE
        ll = findViewById(R.id.title_bar_right_ll)

        share = intent.getBooleanExtra("share", false)
        val url: String
        if (share) {
            // The cast throws if "data" is missing or is not a FlutterUrlModel.
            model = intent.getSerializableExtra("data") as FlutterUrlModel
            url = model.activeUrl
            val iv = ImageView(this)
            iv.setPadding(dp2px(12f), dp2px(12f), dp2px(12f), dp2px(12f))
            iv.setImageResource(R.mipmap.share)
            iv.setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    shareToFriends()
                }
            })
            ll.addView(iv)
            // The layout params are read only after addView, because ll gives a child its default
            // LayoutParams when it is added. Before that, a new ImageView has none to resize.
            val layoutParams = iv.layoutParams
            layoutParams.width = dp2px(44f)
            layoutParams.height = dp2px(44f)
            iv.layoutParams = layoutParams
            val title = findViewById<TextView>(siau.android.base.R.id.top_title)
            title.text = model.activeName
        } else {
            // In non-share mode a missing "url" extra throws here.
            url = intent.getStringExtra("url")!!
        }
        // The loading overlay covers the page until onPageFinished removes it.
        showLoadingFragment(R.id.activity_webview_fl)
        // openedHost is fixed here for the whole activity. pageHost starts equal to it, so the
        // bridge can answer before the first onPageStarted.
        openedHost = Uri.parse(url).host
        pageHost = openedHost
        mWebView.loadUrl(url)
        initX()
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // 如果不是http开头，说明启动的是本地程序
                if (!url.startsWith("http:") &&
                    !url.startsWith("https:") &&
                    !url.startsWith("ftp")
                ) {
                    // Any URL not beginning with "http:", "https:" or "ftp" goes to ACTION_VIEW.
                    // If no app can open it, the exception is only printed and the WebView stays
                    // where it was.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    checkTitleGoBackX()
                } else {
                    // Returning true below means the WebView never loads a URL by itself, so web
                    // links must be loaded explicitly here.
                    view.loadUrl(url)
                    // This reads canGoBack at the moment loadUrl is called, which may be before
                    // the new page enters the history.
                    checkTitleGoBackX()
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // A null URL is parsed as an empty string, which gives a null host. The bridge
                // then returns an empty token.
                pageHost = Uri.parse(url ?: "").host
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // This runs for every page that finishes. Removing the overlay is also called
                // again on later navigations.
                removeLoadingFragment()
                super.onPageFinished(view, url)
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // In share mode the title stays as model.activeName. Otherwise each non-null page
                // title replaces it.
                if (!share) {
                    if (title != null) {
                        val titleView: TextView = findViewById(siau.android.base.R.id.top_title)
                        titleView.text = title
                    }
                }
            }
        }
        // The bridge object is registered without a namespace, and its methods are called from
        // page script.
        mWebView.addJavascriptObject(JsEchoApi(), null)
    }

    /**
     * hasX keeps the state in step, so xView is added at most once and removed only while
     * attached. Adding a view that already has a parent would throw.
     */
    private fun checkTitleGoBackX() {
        if (mWebView.canGoBack()) {
            if (!hasX) {
                hasX = true
                ll.addView(xView)
                val layoutParams = xView.layoutParams
                layoutParams.width = dp2px(44f)
                layoutParams.height = dp2px(44f)
                xView.layoutParams = layoutParams
            }
        } else {
            if (hasX) {
                hasX = false
                ll.removeView(xView)
            }
        }
    }

    /**
     * This is true exactly while xView is a child of ll. Only checkTitleGoBackX changes it.
     */
    private var hasX = false

    // The host of the page the app opened, and of the page shown, set on the main thread and read by the
    // bridge on its own thread.
    private var openedHost: String? = null
    @Volatile
    private var pageHost: String? = null

    /**
     * Sheet choice 0 posts to WXSceneTimeline and choice 1 posts to WXSceneSession. Any other
     * value does nothing. Both build the same webpage message from shareUrl, activeName and the
     * user's nickname.
     */
    private fun shareToFriends() {
        BottomShareFriendsSheet(this, object : GetIntListener {
            override fun getInt(type: Int) {
                if (type == 0) {
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = model.shareUrl
                    val msg = WXMediaMessage(webpage)
                    msg.title = model.activeName
                    msg.description = SBApplication.userData.nickName + "邀你参加活动"
                    // The request is sent only from onResourceReady, once Glide has decoded
                    // activeImg into a 200 by 200 bitmap. If the image never loads, nothing is
                    // sent.
                    Glide.with(this@WebViewActivity)
                        .asBitmap()//强制Glide返回一个Bitmap对象
                        .load(model.activeImg)
                        .into(object : SimpleTarget<Bitmap?>(200, 200) {

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                msg.setThumbImage(resource) //设置缩略图
                                val req = SendMessageToWX.Req()
                                // A share started within the same millisecond would reuse this
                                // transaction string.
                                req.transaction = System.currentTimeMillis().toString() //transaction唯一标识一个请求
                                req.message = msg
                                req.scene = SendMessageToWX.Req.WXSceneTimeline //WXSceneSession是分享到好友会话，WXSceneTimeline是分享到朋友圈
                                SBApplication.api.sendReq(req)
                            }
                        })
                } else if (type == 1) {
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = model.shareUrl
                    val msg = WXMediaMessage(webpage)
                    msg.title = model.activeName
                    msg.description = SBApplication.userData.nickName + "邀你参加活动"
                    Glide.with(this@WebViewActivity)
                        .asBitmap()//强制Glide返回一个Bitmap对象
                        .load(model.activeImg)
                        .into(object : SimpleTarget<Bitmap?>(200, 200) {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                msg.setThumbImage(resource) //设置缩略图
                                val req = SendMessageToWX.Req()
                                req.transaction = System.currentTimeMillis().toString() //transaction唯一标识一个请求
                                req.message = msg
                                req.scene = SendMessageToWX.Req.WXSceneSession //WXSceneSession是分享到好友会话，WXSceneTimeline是分享到朋友圈
                                SBApplication.api.sendReq(req)
                            }
                        })
                }
            }

        }).show()
    }

    inner class JsEchoApi {
        @JavascriptInterface
        fun logoutSyn(args: Any): Any {
            LogUtils.d("hhm", "aaaaaaaaaaaaaa")
            SBApplication.sendOnePointReceiver(false)
            return args
        }

        @JavascriptInterface
        fun getTokenSyn(args: Any): Any {
            LogUtils.d("hhm", "cccccccccccccccc")
            // Only the site the app opened gets the user's token, not another site a link led to.
            val host = pageHost ?: return ""
            return if (host == openedHost) "Bearer ${KeyString.token}" else ""
        }
    }
}
