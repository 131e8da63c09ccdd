/*
 * Receives callbacks from the push SDK's GTIntentService and turns pass-through payloads into app
 * state changes and screen launches. The client id callback stores the push id in SBApplication,
 * and SplashActivity later uploads it after a token refresh. onReceiveMessageData drops every
 * payload while KeyString.token is empty. Otherwise it routes JSON containing "pushEventType" to
 * network refreshes and flag changes, and JSON containing "notifyType" to click reporting and a
 * screen. Where the matching screen is not on top, it sets becomeCreator or refreshMainActivityUI
 * on SBApplication instead of opening it. isTopActivity and isTopActivityNamed pick these
 * branches.
 */
package com.torvozo.SevenBubble;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import hhm.android.library.LogUtils;
import hhm.android.main.MainActivity;
import hhm.android.main.WebViewActivity;
import hhm.android.my.FriendListActivity;
import hhm.android.my.MyBabyListActivity;

import java.util.List;

import siau.android.base.AdActivityDialog;
import siau.android.base.HttpHelper;
import siau.android.base.MyBlueToothBean;
import siau.android.base.SBApplication;
import siau.android.base.SystemUtil;
import siau.android.http.model.AdvertisementModel;
import siau.android.http.model.ClickPushMessageRequest;
import siau.android.http.model.EventPushModel;
import siau.android.http.model.NotifyPushModel;
import siau.android.library.KeyString;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */
public class SBIntentService extends GTIntentService {


    /**
     * Left empty; the service process id is not used.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }


    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtils.Companion.e("hhm-clientid", clientId);
        // SplashActivity.updateToken reads this cid and uploads it only once a refreshed token
        // exists, so an id that arrives early is still sent on the next refresh.
        SBApplication.Companion.setCid(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // While logged out, both event and notify payloads are ignored. Clearing the token with
        // event type 6 makes later payloads take this early return too.
        if (TextUtils.isEmpty(KeyString.token))
            return;
        // The byte payload is decoded with the platform default charset.
        String message = new String(gtTransmitMessage.getPayload());
        LogUtils.Companion.e("hhm--> push  ", message);
        // Routing is by substring on the raw text, not on parsed fields. A payload that contains
        // both keys therefore takes the event branch.
        if (message.contains("pushEventType")) {
            // Only pushEventType is read here. Values other than 1, 2, 3, 4 and 6 match no case
            // and do nothing.
            int pushType = new Gson().fromJson(message, EventPushModel.class).getPushEventType();
            switch (pushType) {
                case 1://用户成为创建者
                    // Refetches the default family and replaces userData before choosing a screen.
                    // Errors are swallowed, so a failed fetch changes nothing.
                    new HttpHelper().getDefaultFamily().subscribe(getDefaultFamilyResponse -> {
                        SBApplication.userData = getDefaultFamilyResponse;
                        // This is a substring match on the top activity's class name. The two
                        // specific list screens are checked before the MainActivity test, and the
                        // flag is set before relaunching them with type "becomeCreator".
                        if (isTopActivityNamed("MyBabyListActivity")) {
                            SBApplication.Companion.setBecomeCreator(true);
                            Intent intent = new Intent(context, MyBabyListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type", "becomeCreator");
                            startActivity(intent);
                        } else if (isTopActivityNamed("FriendListActivity")) {
                            SBApplication.Companion.setBecomeCreator(true);
                            Intent intent = new Intent(context, FriendListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type", "becomeCreator");
                            startActivity(intent);
                        } else if (isTopActivity()) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type", "becomeCreator");
                            startActivity(intent);
                        } else {
                            SBApplication.Companion.setBecomeCreator(true);
                        }
                    }, throwable -> {
                    });
                    break;
                case 2://刷新设备
                    // Stores the fresh bound-device list, then disconnects any connected Bluetooth
                    // device whose code no longer appears in it.
                    new HttpHelper().getBindDeviceList().subscribe(deviceModels -> {
                        SBApplication.userData.setDeviceList(deviceModels);
                        // Walks from the end so removals don't shift entries not yet visited. With
                        // 3 connected devices it visits indices 2, 1 and 0; removing index 2
                        // leaves 0 and 1 in place.
                        for (int i = SBApplication.Companion.getBlueToothUtils().getConnectDevice().size(); i > 0; i--) {
                            boolean stillBound = false;
                            MyBlueToothBean b = SBApplication.Companion.getBlueToothUtils().getConnectDevice().get(i - 1);
                            for (int j = 0; j < deviceModels.size(); j++) {
                                // There is no break, so the whole list is scanned; stillBound can
                                // only change from false to true.
                                if (b.getBluetoothCode().equals(deviceModels.get(j).getBluetoothCode())){
                                    stillBound = true;
                                }
                            }
                            if (!stillBound) {
                                SBApplication.Companion.getBlueToothUtils().disConnect(b);
                                SBApplication.Companion.getBlueToothUtils().getConnectDevice().remove(b);
                                // The connected count is republished after each removal, so
                                // observers see every intermediate size.
                                SBApplication.Companion.getBlueToothUtils().connectDeviceNum.setValue(SBApplication.Companion.getBlueToothUtils().getConnectDevice().size());
                            }
                        }
                        // MainActivity on top is relaunched with "refreshMainDevice"; otherwise
                        // only the refreshMainActivityUI flag is set.
                        if (isTopActivity()) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type", "refreshMainDevice");
                            startActivity(intent);
                        } else {
                            SBApplication.Companion.setRefreshMainActivityUI(true);
                        }
                    }, throwable -> {
                    });
                    break;
                case 3:
                    // Delegates directly to the application instance with no network call.
                    SBApplication.instance.homeless();
                    break;
                case 4://重新获取默认家庭
                    new HttpHelper().getDefaultFamily().subscribe(getDefaultFamilyResponse -> {
                        // Bluetooth data, the community child id (set to -1) and both flags are
                        // reset only after the fetch succeeds. On failure the old state is left
                        // untouched.
                        SBApplication.Companion.clearBlueToothData();
                        SBApplication.Companion.setCommunityChildId(-1);
                        SBApplication.Companion.setRefreshMainActivityUI(false);
                        SBApplication.Companion.setBecomeCreator(false);
                        SBApplication.userData = getDefaultFamilyResponse;
                        SBApplication.instance.openOtherFamily();
                    }, throwable -> {
                    });
                    break;
                case 6:
                    // Clearing the in-memory token makes later payloads hit the empty-token return
                    // at the start of this method.
                    KeyString.token = "";
                    SBApplication.Companion.sendOnePointReceiver(true);
                    break;

            }
        } else if (message.contains("notifyType")) {
            // Unlike the field reads below, this parse runs outside the try block.
            final NotifyPushModel pushModel = new Gson().fromJson(message, NotifyPushModel.class);
            try {
                // Only users with userStatus 1 and a token get a report and a target screen.
                // Everyone else, including a null userData, is sent to SplashActivity to restart
                // the startup flow.
                if (SBApplication.userData != null && SBApplication.userData.getUserStatus() == 1 && !TextUtils.isEmpty(KeyString.token)) {
                    // 上报推送消息的点击
                    ClickPushMessageRequest clickPushMessageRequest = new ClickPushMessageRequest(pushModel.getNotifyId(), SystemUtil.getSystemModel(), pushModel.getNotifyType());
                    // The click report is fire-and-forget. Its result and errors are ignored, and
                    // navigation does not wait for it.
                    new HttpHelper().clickPushMessage(clickPushMessageRequest).subscribe(o -> {
                    }, throwable -> {
                    });
                    // Type 4 needs a non-empty link and type 5 needs an advert. Otherwise, as with
                    // 4 with no link or 5 with no advert, control falls to the MainActivity
                    // branch.
                    if (pushModel.getNotifyType()==4&&!TextUtils.isEmpty(pushModel.getNotifyLink())) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", pushModel.getNotifyLink());
                        startActivity(intent);
                    }else if (pushModel.getNotifyType()==5&&pushModel.getAdvert()!=null) {
                        // The advert id is turned into a string by concatenation, and the last
                        // constructor argument is fixed at 0.
                        AdvertisementModel advertisementModel = new AdvertisementModel(pushModel.getAdvert().getImageUrl(), pushModel.getAdvert().getSkipPath(), pushModel.getAdvert().getAdvertId() + "", pushModel.getAdvert().getSkipType(), 0);
                        Intent intent = new Intent(context, AdActivityDialog.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", advertisementModel);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, MainActivity.class);
                        // Evaluated before MainActivity is started, so it reports which screen was
                        // on top when the push arrived.
                        intent.putExtra("isMainTop",isTopActivity());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", "pushMessage");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }catch (Exception e){
                Intent intent = new Intent(context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Asks ActivityManager for the most recent task and checks whether its top activity's class
     * name contains "MainActivity".
     */
    private boolean isTopActivity() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        return list.get(0).topActivity.getClassName().contains("MainActivity");
    }

    /**
     * Same lookup as isTopActivity, but with a caller-supplied substring.
     */
    private boolean isTopActivityNamed(String name) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        return list.get(0).topActivity.getClassName().contains(name);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    /**
     * Left empty, so notifications the SDK displays trigger nothing here. Click reporting happens
     * only for notifyType payloads in onReceiveMessageData.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

}
