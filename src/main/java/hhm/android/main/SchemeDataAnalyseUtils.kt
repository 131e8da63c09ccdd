/*
 * Turns an incoming URI string into a screen. Each function takes the text after the first "?",
 * splits it on "&" to find a page type and a page id, and then does one of two things. For most
 * types it starts MyFlutterActivity with a "route" extra holding a page name and a JSON model. For
 * type 6 it first fetches activity details over HTTP, then opens "/main/WebViewActivity" through
 * ARouter. A missing type or id, or any exception thrown on the calling thread, shows the same
 * short error toast; an unlisted type does nothing.
 */
package hhm.android.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import siau.android.base.HttpHelper
import siau.android.base.MyFlutterActivity
import siau.android.http.model.ActiveIdModel
import siau.android.http.model.CommunityArticleDetailModel
import siau.android.http.model.CommunityTopicDetailModel
import siau.android.http.model.SchemePageModel

/**
 * Reads the page type and id from one "param" value, which Gson parses as SchemePageModel, and
 * forwards the raw "data" value as commodityInfo. For example, a param that parses to type 2 and
 * id 7, with data=abc, opens "VideoDetailPage&&&" followed by the model's JSON.
 */
fun schemeDataAnalyse(context: Context, data: String) {
    // -1 marks a value as not found; any other number from the input, including 0, passes the
    // check below.
    var pageId: Int = -1
    var pageType: Int = -1
    var pageData: String = ""
    try {
        // If data has no "?", index 1 is out of range and the catch below handles it. A second "?"
        // cuts the query off there, and startsWith also accepts keys such as "paramX". When a key
        // repeats, the later entry overwrites the earlier one.
        for (x in data.split("?")[1].split("&")) {
            if (x.startsWith("param")) {
                // Only the text between the first and second "=" is kept, and it is not
                // URL-decoded, so the JSON must arrive as literal text. Malformed JSON makes Gson
                // throw, which ends in the error toast.
                val temp = x.split("=")
                val model = Gson().fromJson(temp[1], SchemePageModel::class.java)
                pageType = model.pageType
                pageId = model.pageId
                continue;
            }
            if (x.startsWith("data")) {
                // pageData stays an empty string when no "data" entry is present.
                pageData = x.split("=")[1]
                continue;
            }
        }

        if (pageType == -1 || pageId == -1) {
            Toast.makeText(context, "参数解析错误", Toast.LENGTH_SHORT).show()
            return
        }
        // Types 1 and 4 open ArticleDetailPage and types 2 and 5 open VideoDetailPage; only the
        // key inside the model tells them apart. Type 3 uses the topic model, and type 6 goes
        // through the HTTP request.
        when (pageType) {
            1 -> {

                val model =
                    CommunityArticleDetailModel(
                        articleId = pageId,
                        key = "typeArticle",
                        commodityInfo = pageData
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                // The page name and the Gson JSON of the model are joined by "&&&" into a single
                // string extra.
                intentFlutter.putExtra("route", "ArticleDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            2 -> {
                val model =
                    CommunityArticleDetailModel(
                        articleId = pageId,
                        key = "typeVideo",
                        commodityInfo = pageData
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "VideoDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            3 -> {
                val model =
                    CommunityTopicDetailModel(
                        topicId = pageId,
                        commodityInfo = pageData
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "HotTopicDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            4 -> {

                val model =
                    CommunityArticleDetailModel(
                        articleId = pageId,
                        key = "typeTopicArticle",
                        commodityInfo = pageData
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "ArticleDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            5 -> {
                val model =
                    CommunityArticleDetailModel(
                        articleId = pageId,
                        key = "typeTopicVideo",
                        commodityInfo = pageData
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "VideoDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            6 -> {
                val model =
                    ActiveIdModel(
                        activityId = pageId,
                        commodityInfo = pageData
                    )
                // If the call returns null, nothing opens. The callbacks run later, so the
                // surrounding catch does not cover failures inside them. Request errors are shown
                // by the second callback instead.
                HttpHelper().communityActivityDetail(model)?.subscribe({
                    if (it.activeUrl.contains("?")) {
                        it.activeUrl = it.activeUrl + "&data=" + pageData
                    } else {
                        it.activeUrl = it.activeUrl + "?data=" + pageData
                    }

                    // The full response goes into the bundle under "data", with "share" set to
                    // true, for the web screen to read.
                    var bundle = Bundle()
                    bundle.putBoolean("share", true)
                    bundle.putSerializable(
                        "data",
                        it
                    )
                    ARouter.getInstance().build("/main/WebViewActivity").with(bundle)
                        .navigation()
                }, {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                })
            }
        }
    } catch (e: Exception) {
        // Catches index, parse and JSON errors, plus any failure while starting the activity,
        // because all of these happen synchronously inside the try block.
        Toast.makeText(context, "参数解析错误", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Reads plain "pageType" and "pageId" integers instead of JSON. For example,
 * "x?pageType=3&pageId=12" opens HotTopicDetailPage with topicId 12.
 */
fun linkDataAnalyse(context: Context, data: String) {
    var pageId: Int = -1
    var pageType: Int = -1
    try {
        // temp is kept because types 3 and 6 reuse the whole query string temp[1].
        var temp = data.split("?")
        for (x in temp[1].split("&")) {
            if (x.startsWith("pageType")) {
                // parseInt throws on an empty or non-numeric value, and that ends in the error
                // toast below.
                pageType = Integer.parseInt(x.split("=")[1])
                continue;
            }
            if (x.startsWith("pageId")) {
                pageId = Integer.parseInt(x.split("=")[1])
                continue;
            }
        }

        if (pageType == -1 || pageId == -1) {
            Toast.makeText(context, "参数解析错误", Toast.LENGTH_SHORT).show()
            return
        }
        when (pageType) {
            1 -> {
                // Types 1, 2, 4 and 5 send "{}" as commodityInfo, since this path carries no data
                // value.
                val model =
                    CommunityArticleDetailModel(
                        articleId = pageId,
                        key = "typeArticle",
                        commodityInfo = "{}"
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "ArticleDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            2 -> {
                val model =
                    CommunityArticleDetailModel(
                        articleId = pageId,
                        key = "typeVideo",
                        commodityInfo = "{}"
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "VideoDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            3 -> {

                val model =
                    CommunityTopicDetailModel(
                        topicId = pageId,
                        commodityInfo = temp[1]
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "HotTopicDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            4 -> {

                val model =
                    CommunityArticleDetailModel(
                        articleId = pageId,
                        key = "typeTopicArticle",
                        commodityInfo = "{}"
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "ArticleDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            5 -> {

                val model =
                    CommunityArticleDetailModel(
                        articleId = pageId,
                        key = "typeTopicVideo",
                        commodityInfo = "{}"
                    )
                val intentFlutter = Intent(context, MyFlutterActivity::class.java)
                intentFlutter.putExtra("route", "VideoDetailPage&&&${Gson().toJson(model)}")
                context.startActivity(intentFlutter)
            }
            6 -> {
                val model =
                    ActiveIdModel(
                        activityId = pageId,
                        commodityInfo = temp[1]
                    )
                // If this returns null, nothing opens; errors inside the callbacks are not covered
                // by the catch.
                HttpHelper().communityActivityDetail(model)?.subscribe({
                    if (it.activeUrl.contains("?")) {
                        // Always appends the literal "data={}", choosing "&" or "?" the same way
                        // as the scheme path.
                        it.activeUrl = it.activeUrl + "&data={}"
                    } else {
                        it.activeUrl = it.activeUrl + "?data={}"
                    }

                    var bundle = Bundle()
                    bundle.putBoolean("share", true)
                    bundle.putSerializable("data", it)
                    ARouter.getInstance().build("/main/WebViewActivity").with(bundle)
                        .navigation()
                }, {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                })

            }
        }
    } catch (e: Exception) {
        // Shows the same error toast as a missing type or id, so the user sees no difference
        // between those failures.
        Toast.makeText(context, "参数解析错误", Toast.LENGTH_SHORT).show()
    }
}
