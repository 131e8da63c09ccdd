/*
 * Handles an incoming App Link by matching one of two known URL prefixes and keeping the part
 * after it. When a token is already stored, that remainder goes straight to the matching parser.
 * Otherwise the app restarts at SplashActivity, carrying the remainder and a type tag so it can be
 * parsed after startup. The activity finishes after either prefix matches; with no data or an
 * unknown prefix, it stays open on the splash layout.
 */
package com.torvozo.SevenBubble

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import hhm.android.library.LogUtils
import hhm.android.main.linkDataAnalyse
import hhm.android.main.schemeDataAnalyse

import java.net.URLDecoder

import siau.android.base.SBBaseActivity
import siau.android.library.KeyString

/**
 * App Link 链接进入的活动
 */
class AppLinkActivity : SBBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val data = intent.dataString
        if (data != null) {
            if (data.startsWith("https://www.app.example/item-page")) {
                // Only this branch URL-decodes the remainder. The one-argument decode uses the
                // platform default charset, and replace removes every occurrence of the prefix,
                // not just the leading one.
                val scheme = URLDecoder.decode(data.replace("https://www.app.example/item-page", ""))
                LogUtils.d("debug", scheme)
                if (!TextUtils.isEmpty(KeyString.token)) {//已有token，直接解析
                    schemeDataAnalyse(this, scheme)
                } else {//没有token，先启动SplashActivity并带上数据
                    val toSplash = Intent(this@AppLinkActivity, SplashActivity::class.java)
                    toSplash.putExtra("data", scheme)
                    // "H5Type" tells SplashActivity whether to treat "data" as a scheme or as a
                    // link.
                    toSplash.putExtra("H5Type", "scheme")
                    // Combining these flags clears the existing task, so SplashActivity becomes
                    // the root of a fresh one.
                    toSplash.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(toSplash)
                }
                finish()
            } else if (data.startsWith("https://www.app.example/item-h5")) {
                // Unlike the scheme branch, the remainder is passed through without URL-decoding.
                val link = data.replace("https://www.app.example/item-h5", "")
                LogUtils.d("debug", link)
                if (!TextUtils.isEmpty(KeyString.token)) {//已有token，直接解析
                    linkDataAnalyse(this, link)
                } else {//没有token，先启动SplashActivity并带上数据
                    val toSplash = Intent(this@AppLinkActivity, SplashActivity::class.java)
                    toSplash.putExtra("data", link)
                    toSplash.putExtra("H5Type", "link")
                    toSplash.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(toSplash)
                }
                finish()
            }
        }
    }

}
