/*
 * Dispatches each call that Flutter makes on the KeyString.flutterBridge channel by its method
 * name inside onMethodCall. Page names start MyFlutterActivity with a route extra, some with the
 * call's argument joined after a '&&&' separator. Data requests answer result.success with a
 * HashMap. Other names post a status-bar code, navigate through ARouter, open a shop link, or send
 * a WX share request once Glide has loaded its thumbnail, and names not handled get
 * notImplemented. The Activity passed to registerWith supplies strings, toasts, package checks and
 * back navigation, while page launches go through the application context.
 */
package siau.android.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import hhm.android.library.LogUtils;
import hhm.android.library.calendar.DateUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import siau.android.http.FlutterWXShareModel;
import siau.android.http.model.ChildModel;
import siau.android.http.model.FlutterUrlModel;
import siau.android.http.model.UrlModel;
import siau.android.library.KeyString;

/**
 * Handles calls from the Flutter side on one named channel and can call back into Flutter. Each
 * registerWith gives its screen's messenger its own channel and handler.
 */
public class MyMethodChannel implements MethodChannel.MethodCallHandler {

    /**
     * Set by registerWith and cleared by release; null afterwards.
     */
    private MethodChannel channel;
    /**
     * Public and not final; registerWith reads it each time, so a change affects only later
     * registrations.
     */
    public static   String CHANNEL = KeyString.flutterBridge;
    private Activity context;

    /**
     * Private, so registerWith is the only way to build an instance and attach its handler.
     */
    private MyMethodChannel(Activity context) {
        this.context = context;
    }

    /// 注册监听
    public static MyMethodChannel registerWith(Activity context, BinaryMessenger messenger) {
        // The channel belongs to this instance, so release() clears only the channel it registered.
        MyMethodChannel instance = new MyMethodChannel(context);
        instance.channel = new MethodChannel(messenger, CHANNEL);
        // The handler is attached right after the channel is made, so the instance receives calls
        // from the first message on.
        instance.channel.setMethodCallHandler(instance);
        return instance;
    }

    /// 释放通道，防止内存泄漏
    public void release() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
            // Nulling the field makes a second release a no-op, since the null check skips it.
            channel = null;
        }
    }


    //实现MethodCallHandler中的onMethodCall()方法，当flutter端通过channel调用方法时，会回调到这里
    //并且onMethodCall()的第一个参数methodCall中包含方法名(call.method)和调用方法时传入的参数(call.arguments)
    @Override
    public void onMethodCall(MethodCall methodCall, final MethodChannel.Result result) {
        // Every incoming method name is logged before dispatch, including ones with no case below.
        LogUtils.Companion.e("hhm","call.method       "+methodCall.method);
        switch (methodCall.method) {
            case "MyPage": {
                // Starting from the application context rather than the Activity is why
                // FLAG_ACTIVITY_NEW_TASK is set; Android requires that flag to start an activity
                // from a non-activity context.
                Intent intent = new Intent(SBApplication.applicationContext, MyFlutterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("route", "MyPage");
                SBApplication.applicationContext.startActivity(intent);
                break;
            }
            case "ArticleDetailPage": {
                Intent intent = new Intent(SBApplication.applicationContext, MyFlutterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The route is the page name, the '&&&' separator, then the argument through
                // string concatenation: an argument of 42 gives ArticleDetailPage&&&42, and a null
                // argument gives the text null.
                intent.putExtra("route", "ArticleDetailPage&&&"+methodCall.arguments);
                SBApplication.applicationContext.startActivity(intent);
                break;
            }
            case "HotTopicDetailPage": {
                Intent intent = new Intent(SBApplication.applicationContext, MyFlutterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("route", "HotTopicDetailPage&&&"+methodCall.arguments);
                SBApplication.applicationContext.startActivity(intent);
                break;
            }
            case "QuestionAnswerDetailPage": {
                Intent intent = new Intent(SBApplication.applicationContext, MyFlutterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("route", "QuestionAnswerDetailPage&&&"+methodCall.arguments);
                SBApplication.applicationContext.startActivity(intent);
                break;
            }
            case "InputPage_TypeQAAsk": {
                Intent intent = new Intent(SBApplication.applicationContext, MyFlutterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike the detail pages, no argument is appended here, so the route is the bare
                // name.
                intent.putExtra("route", "InputPage_TypeQAAsk");
                SBApplication.applicationContext.startActivity(intent);
                break;
            }
            case "VideoDetailPage": {
                Intent intent = new Intent(SBApplication.applicationContext, MyFlutterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("route", "VideoDetailPage&&&"+methodCall.arguments);
                SBApplication.applicationContext.startActivity(intent);
                break;
            }
            case "SearchPage": {
                Intent intent = new Intent(SBApplication.applicationContext, MyFlutterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("route", "SearchPage");
                SBApplication.applicationContext.startActivity(intent);
                break;
            }
            case "OnePointHappen": {
                // Shows the Activity's string resource as a toast, then passes false to
                // SBApplication's sendOnePointReceiver.
                Toast.makeText(SBApplication.applicationContext, context.getString(R.string.login_another_place), Toast.LENGTH_SHORT).show();
                SBApplication.Companion.sendOnePointReceiver(false);
                break;
            }
            case "GetBaseInfo" : {
                HashMap<String, Object> params = new HashMap<>();
                // Returns the stored KeyString.token together with a fixed base URL string in one
                // map.
                params.put("token", KeyString.token);
                params.put("baseUrl", "https://api.community.example/");
                result.success(params);
                break;
            }
            case "GetHttpParams" : {
                HashMap<String, Object> params = new HashMap<>();
                // The community child id is read from SBApplication on each call, so Flutter gets
                // the value current at that moment.
                params.put("defaultChildId", SBApplication.Companion.getCommunityChildId());
                result.success(params);
                break;
            }
            case "GetMyPageParams" : {
                HashMap<String, Object> params = new HashMap<>();
                params.put("defaultChildId", SBApplication.Companion.getCommunityChildId());
                params.put("userName", SBApplication.Companion.getUserData().getNickName());
                // TextUtils.isEmpty is true for null as well as for empty, so a missing avatar
                // becomes an empty string.
                params.put("userAvatar", TextUtils.isEmpty(SBApplication.Companion.getUserData().getAvatarUrl())?"":SBApplication.Companion.getUserData().getAvatarUrl());
                // With no children the birthday field is an empty string and no age is computed.
                if(SBApplication.Companion.getUserData().getChildren().size()==0){
                    params.put("babyBirthday", "");
                }else{
                    // Stays 0L if no child id equals the community child id; if several match, the
                    // last one's birthday wins.
                    long selBirthday = 0L;
                    ArrayList<ChildModel> children = SBApplication.Companion.getUserData().getChildren();
                    for (int i = 0; i < children.size(); i++) {
                        if(children.get(i).getChildId() == SBApplication.Companion.getCommunityChildId()){
                            selBirthday = children.get(i).getBirthday();
                        }
                    }
                    // month holds what DateUtil.getMonthDiff returns for the birthday and the
                    // current date.
                    int month = DateUtil.getMonthDiff(new Date(selBirthday),new Date());
                    // Up to 35 the age is shown in months; from 36 it is whole years by integer
                    // division, so 40 gives 40/12 = 3 with the year suffix, while 35 stays 35 with
                    // the month suffix.
                    params.put("babyBirthday", month>35?month/12+"岁":month+"个月");
                }
                result.success(params);
                break;
            }
            case "ToBackVC" : {
                // The argument is cast to String; when it is null or empty no navigation is made,
                // but onBackPressed below still runs.
                if(!TextUtils.isEmpty((String)methodCall.arguments)){
                    Bundle bundle = new Bundle();
                    bundle.putString("type","community");
                    bundle.putString("data", (String)methodCall.arguments);
                    // Opens the main route in a new task, with type community and the argument as
                    // data.
                    ARouter.getInstance().build(SBStaticKt.MAIN_ROUTER).with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                }
                context.onBackPressed();
                break;
            }
            case "JumpToTaoBao" : {
                String json = (String) methodCall.arguments;
                // Gson parses the JSON argument into a UrlModel, whose url prefix picks the app to
                // check.
                UrlModel urlModel = new Gson().fromJson(json, UrlModel.class);
                // Each prefix is paired with one shop app package. The link opens only if that
                // package is installed, otherwise a toast is shown, and a URL matching neither
                // prefix is ignored.
                if(urlModel.getUrl().startsWith("taobao")){
                    if(SystemUtil.isPkgInstalled(context,"com.taobao.taobao")){
                        SystemUtil.gotoShop(context,urlModel.getUrl());
                    }else{
                        Toast.makeText(context, "您还没有安装淘宝客户端！", Toast.LENGTH_SHORT).show();
                    }
                }else if(urlModel.getUrl().startsWith("openapp.jdmobile")){
                    if(SystemUtil.isPkgInstalled(context,"com.jingdong.app.mall")){
                    SystemUtil.gotoShop(context,urlModel.getUrl());
                    }else{
                        Toast.makeText(context, "您还没有安装京东客户端！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case "WebView" : {
                String json = (String) methodCall.arguments;
                // The parsed model goes to the web-view route as a Serializable extra, with share
                // set to true.
                FlutterUrlModel urlModel = new Gson().fromJson(json, FlutterUrlModel.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("share",true);
                bundle.putSerializable("data",urlModel);
                ARouter.getInstance().build(SBStaticKt.WEBVIEW_ROUTER).with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                break;
            }
            case "SetTitleWhiteAndTextBlank" : {
                // Each of these four names posts its own code, 0 to 3, to MyFlutterActivity's
                // shared status-bar LiveData. postValue may be called from any thread and hands
                // the value to the main thread, and if several values are posted first, only the
                // latest is delivered.
                MyFlutterActivity.Companion.getStatusBarStatus().postValue(0);
                break;
            }
            case "SetTitleBlankAndTextWhite" : {
                MyFlutterActivity.Companion.getStatusBarStatus().postValue(1);
                break;
            }
            case "SetTitleTransAndTextWhite"  : {
                MyFlutterActivity.Companion.getStatusBarStatus().postValue(2);
                break;
            }
            case "SetTitleTransAndTextBlank"  : {
                MyFlutterActivity.Companion.getStatusBarStatus().postValue(3);
                break;
            }
            case "WXFriendShare"  : {
                String json = (String) methodCall.arguments;
                // The JSON argument gives the page URL, title, description and image location for
                // the share message.
                FlutterWXShareModel urlModel = new Gson().fromJson(json, FlutterWXShareModel.class);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = urlModel.getWxUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = urlModel.getWxTitle();
                msg.description = urlModel.getWxDes();
                // The request is built and sent only inside onResourceReady, once Glide has the
                // bitmap to use as the thumbnail.
                Glide.with(SBApplication.applicationContext).asBitmap().load(urlModel.getImage()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        msg.setThumbImage(resource);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction
                        // string.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // The timeline scene is the only difference from WXChatShare, which sends
                        // to a chat session.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        SBApplication.api.sendReq(req);
                    }
                });
                break;
            }
            case "WXChatShare"  : {
                String json = (String) methodCall.arguments;
                FlutterWXShareModel urlModel = new Gson().fromJson(json, FlutterWXShareModel.class);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = urlModel.getWxUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = urlModel.getWxTitle();
                msg.description = urlModel.getWxDes();
                Glide.with(SBApplication.applicationContext).asBitmap().load(urlModel.getImage()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        msg.setThumbImage(resource);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        SBApplication.api.sendReq(req);
                    }
                });
                break;
            }
            default:
                // Tells Flutter the method has no native handler.
                result.notImplemented();
        }
    }

    /**
     * This relies on this instance's channel, so it must be called before release() sets channel
     * to null.
     */
    public void invokeMethod(String methodName,String params) {
        // Sends the string to Flutter with no result callback, so any reply from Flutter is not
        // seen here.
        channel.invokeMethod(methodName,params);
    }

}
