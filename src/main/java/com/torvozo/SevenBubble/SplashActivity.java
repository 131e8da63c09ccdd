/*
 * Runs the app's startup sequence. It shows a consent dialog on first launch, takes one location
 * fix, reads the stored token, then either refreshes the token and routes by user status or goes
 * to login. Every destination is wrapped in startMp4, which plays the raw splash video and runs
 * the destination callback on completion or skip. The screen is then finished, and finish()
 * releases the player, surface and location client and clears player to null, which startMp4
 * checks. Persisted flags and the token go through the helper's callback-based DataStore reads and
 * writes, and server calls go through HttpHelper.
 */
package com.torvozo.SevenBubble;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.igexin.sdk.PushManager;

import hhm.android.account.CreateLibraryOneActivity;
import hhm.android.library.LogUtils;
import hhm.android.library.utils.BackListener;
import hhm.android.library.utils.DataStoreUtils;
import hhm.android.library.utils.OnMultiClickListener;

import siau.android.base.DialogUtilsKt;
import siau.android.base.HttpHelper;
import siau.android.base.SBApplication;
import siau.android.base.SBBaseActivity;
import siau.android.base.SystemUtil;
import siau.android.http.model.CidRequest;
import siau.android.http.model.DeviceModel;
import siau.android.http.model.SourceTypeModel;
import siau.android.http.model.SystemDataRequest;
import siau.android.library.KeyString;

public class SplashActivity extends SBBaseActivity {
    /**
     * Every DataStore access here is asynchronous with a callback, so each next step runs inside
     * the previous read's callback.
     */
    private final SplashActivityKotlinHelper helper = new SplashActivityKotlinHelper();
    private SurfaceView svStart;
    private SurfaceHolder holder;
    private MediaPlayer player;
    private TextView jump;
    /**
     * Set by whichever comes first, skip or completion, so the destination callback and finish run
     * only once.
     */
    private boolean end = false;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SBApplication.Companion.setVersion(BuildConfig.VERSION_NAME);
        // Built on the application context and inserted at child index 0, so it is drawn beneath
        // the other views in the layout. It stays GONE until the prepared listener in startMp4
        // reveals it.
        svStart = new SurfaceView(SBApplication.applicationContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        svStart.setLayoutParams(layoutParams);
        svStart.setVisibility(View.GONE);
        svStart.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ((RelativeLayout) findViewById(R.id.activity_splash_rl)).addView(svStart, 0);
        jump = findViewById(R.id.activity_splash_junp);
        holder = svStart.getHolder();
        // The callback attaches the player to the surface once the surface exists; playback has no
        // display until that happens.
        holder.addCallback(holderCallBack);
        holder.setKeepScreenOn(true);
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;// Display 中真实的宽度
        ViewGroup.LayoutParams layoutparams = svStart.getLayoutParams();
        // Forces a 9:16 portrait size from the real screen width, replacing the MATCH_PARENT
        // height. Integer division runs first: 1080 gives 120*16 = 1920, and 1081 also gives 1920.
        layoutparams.height = (screenWidth / 9) * 16;
        layoutparams.width = screenWidth;
        svStart.setLayoutParams(layoutparams);
        LogUtils.Companion.setDebug(BuildConfig.DEBUG);
        // Once notFirstOpen is stored true, the dialog is skipped and location starts at once.
        // Otherwise the four listeners handle privacy agreement, service agreement, accept and
        // reject, in that order.
        helper.readBooleanFromDataStore("notFirstOpen", notFirstOpen -> {
            if (notFirstOpen) {
                getLocation();
            } else {
                DialogUtilsKt.getFirstOpenDialog(this, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        ARouter.getInstance().build("/main/WebViewActivity").withString("url", "https://www.vendor.example/agreement/privacy_agreement.html").navigation();
                    }
                }, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        ARouter.getInstance().build("/main/WebViewActivity").withString("url", "https://www.vendor.example/agreement/user_service_agreement.html").navigation();
                    }
                }, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        storeAndGetLocation();
                    }
                }, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Rejecting closes the screen before any location or network step. player
                        // is still set at this point, so finish() can release it.
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Accepting persists the flag so later launches skip the dialog, then continues exactly as a
     * returning launch would.
     */
    final void storeAndGetLocation() {
        helper.writeBooleanToDataStore("notFirstOpen", true);
        getLocation();
    }

    private void getLocation() {
        // The listener calls back the first time a fix arrives, whether the fix succeeded or
        // failed.
        mLocationClient = new AMapLocationClient(SBApplication.instance);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(location -> {
            // Only a non-null result moves the flow on. The client is stopped, destroyed and
            // nulled first so finish() does not release it again.
            if (location != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                mLocationClient = null;
                // The stored token is copied into KeyString.token before any request is made. The
                // one-time download-source upload runs whether or not a token exists.
                helper.readStringFromDataStore(DataStoreUtils.INSTANCE.getTOKEN(), token -> {
                    KeyString.token = token;
                    updateDownLoadData();
                    // Error code 0 stores the coordinates as strings; any other code stores empty
                    // strings. Routing is the same either way: refresh the token if there is one,
                    // otherwise go to login after the video.
                    if (location.getErrorCode() == 0) {
                        SBApplication.Companion.setLongitude(String.valueOf(location.getLongitude()));
                        SBApplication.Companion.setLatitude(String.valueOf(location.getLatitude()));
                        if (!TextUtils.isEmpty(token)) {
                            updateToken();
                        } else {
                            startMp4(() -> ARouter.getInstance().build("/account/LoginActivity").navigation());
                        }
                    } else {
                        SBApplication.Companion.setLongitude("");
                        SBApplication.Companion.setLatitude("");
                        if (!TextUtils.isEmpty(token)) {
                            updateToken();
                        } else {
                            startMp4(() -> ARouter.getInstance().build("/account/LoginActivity").navigation());
                        }
                    }
                });
            }
        });
        // Options must be applied before startLocation. Once-location mode makes this a single
        // fix, not continuous updates.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void updateDownLoadData() {
        // Uploads the build's DOWNLOAD_FROM value once per install. The flag is written only after
        // a successful response, so a failed upload is retried on the next launch.
        helper.readBooleanFromDataStore("hasFirstUpLoad", hasFirstUpLoad -> {
            if (!hasFirstUpLoad) {
                SourceTypeModel sourceTypeModel = new SourceTypeModel(BuildConfig.DOWNLOAD_FROM);
                new HttpHelper().downloadResource(sourceTypeModel).subscribe(o -> storageDownloadFrom(), throwable -> {
                });
            }
        });
    }

    private void storageDownloadFrom() {
        // Posts the flag write to the UI thread from the upload's success callback.
        runOnUiThread(() -> helper.writeBooleanToDataStore("hasFirstUpLoad", true));

    }

    private void updateToken() {
        // Sends system info, an empty second field, and the coordinates stored by getLocation,
        // which may be empty strings.
        SystemDataRequest systemDataRequest = new SystemDataRequest(SystemUtil.getAndroidSystem(), "", SystemUtil.getSystemModel(), SystemUtil.getSystemVersion(), SBApplication.Companion.getLongitude(), SBApplication.Companion.getLatitude());
        new HttpHelper().refreshToken(systemDataRequest).subscribe(loginResponse -> {
            // The refreshed token replaces both the in-memory and the stored copy before the cid
            // upload, which needs a non-empty token.
            KeyString.token = loginResponse.getToken();
            helper.writeStringToDataStore(DataStoreUtils.INSTANCE.getTOKEN(), loginResponse.getToken());
            if (!TextUtils.isEmpty(SBApplication.cid) && !TextUtils.isEmpty(KeyString.token)) {
                CidRequest cidRequest = new CidRequest(SBApplication.cid);
                new HttpHelper().updateCid(cidRequest).subscribe(o -> {
                }, throwable -> {
                });
            }
            // Statuses 1 and 3 load the default family, and status 2 goes to
            // CreateLibraryOneActivity after the video. Any other status starts no video and no
            // navigation.
            switch (loginResponse.getUserStatus()) {
                case 1:
                case 3:
                    getDefaultFamily();
                    break;
                case 2:
                    startMp4(() -> startActivity(new Intent(this, CreateLibraryOneActivity.class)));
                    break;
            }

        }, throwable -> startMp4(() -> {
            // A failed refresh plays the video, then clears the stored and in-memory token and
            // resets the flags and community child id before opening login. getDefaultFamily's
            // failure path does the same reset.
            helper.writeStringToDataStore(DataStoreUtils.INSTANCE.getTOKEN(), "");
            KeyString.token = "";
            SBApplication.Companion.setRefreshMainActivityUI(false);
            SBApplication.Companion.setBecomeCreator(false);
            SBApplication.Companion.setCommunityChildId(-1);
            ARouter.getInstance().build("/account/LoginActivity").navigation();
        }));
    }

    private void getDefaultFamily() {
        new HttpHelper().getDefaultFamily().subscribe(getDefaultFamilyResponse -> {
            SBApplication.Companion.setUserData(getDefaultFamilyResponse);
            // All three device flags are reset before scanning, so devices no longer bound don't
            // leave a flag set. Types 1, 2 and 3 set the weight, height and toothbrush flags, and
            // other types are ignored. A list with types [3, 1] leaves weight and toothbrush true
            // and height false.
            SBApplication.Companion.setHasWeightMachine(false);
            SBApplication.Companion.setHasHeightMachine(false);
            SBApplication.Companion.setHasToothBrushMachine(false);
            for (int i = 0; i < getDefaultFamilyResponse.getDeviceList().size(); i++) {
                DeviceModel deviceModel = getDefaultFamilyResponse.getDeviceList().get(i);
                if (deviceModel.getDeviceType() == 1) {
                    SBApplication.Companion.setHasWeightMachine(true);
                } else if (deviceModel.getDeviceType() == 2) {
                    SBApplication.Companion.setHasHeightMachine(true);
                } else if (deviceModel.getDeviceType() == 3) {
                    SBApplication.Companion.setHasToothBrushMachine(true);
                }
            }
            // The push alias from the family response is bound on the push SDK and also persisted.
            PushManager.getInstance().bindAlias(this, SBApplication.userData.getUserAlias());
            helper.writeStringToDataStore(DataStoreUtils.INSTANCE.getALIAS(), SBApplication.userData.getUserAlias());
            startMp4(() -> {
                // A non-empty "data" extra is forwarded to MainActivity together with "H5Type";
                // otherwise MainActivity opens without extras.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
                    ARouter.getInstance().build("/main/MainActivity").withString("data", getIntent().getStringExtra("data")).withString("H5Type", getIntent().getStringExtra("H5Type")).navigation();
                } else {
                    ARouter.getInstance().build("/main/MainActivity").navigation();
                }
            });
        }, throwable -> startMp4(() -> {
            helper.writeStringToDataStore(DataStoreUtils.INSTANCE.getTOKEN(), "");
            KeyString.token = "";
            SBApplication.Companion.setRefreshMainActivityUI(false);
            SBApplication.Companion.setBecomeCreator(false);
            SBApplication.Companion.setCommunityChildId(-1);
            ARouter.getInstance().build("/account/LoginActivity").navigation();
        }));
    }

    /**
     * Plays the raw splash video and runs backListener when playback completes or is skipped. Once
     * the screen has finished (the user went back), player is null and nothing plays or opens.
     */
    private void startMp4(BackListener backListener) {
        if (player == null) return;
        // Playback starts from here after prepare(), and the surface is revealed only then, so it
        // stays hidden until media is ready.
        player.setOnPreparedListener(mp -> {
            if (!player.isPlaying()) {
                svStart.setVisibility(View.VISIBLE);
                player.start();
            }
        });
        AssetFileDescriptor fd = null;
        int i = 0;
        try {
            // Retries until openRawResourceFd returns a descriptor. i is checked before it is
            // incremented, so on the eleventh attempt (i == 10) the callback runs and the screen
            // finishes.
            while (fd == null) {
                fd = getResources().openRawResourceFd(R.raw.splash);
                if (i == 10) {
                    backListener.callBack();
                    finish();
                }
                i++;
                LogUtils.Companion.e("hhm", "hhm--->start video index  ---  " + i);
            }
            // The raw resource is a slice of a larger file, so the offset and length are needed to
            // play only the video.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setLooping(false);
            jump.setVisibility(View.VISIBLE);
            // The view's white background covers the video surface until the first frame renders,
            // then it is made transparent.
            player.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    svStart.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            });
            // Skipping stops playback and runs the same callback as completion, guarded by end.
            jump.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!end) {
                        end = true;
                        backListener.callBack();
                        player.stop();
                        SplashActivity.this.finish();
                    }
                }
            });
            player.setOnCompletionListener(mp -> {
                if (!end) {
                    end = true;
                    backListener.callBack();
                    finish();
                }
            });
            // Any exception in this block is only printed. No callback runs, so no destination
            // screen opens.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every exit path ends here: reject, skip, completion, and the retry limit in startMp4.
        // Nulling player is what makes later startMp4 calls return early.
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
        player.release();
        player = null;
        holder.removeCallback(holderCallBack);
        holder.getSurface().release();
        holder = null;
        // Still non-null only if the screen finishes before a location result arrives.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        ((RelativeLayout) findViewById(R.id.activity_splash_rl)).removeView(svStart);
        super.onDestroy();
    }

    /**
     * Only surfaceCreated acts, giving the surface to player; changes and destruction are ignored.
     */
    private final SurfaceHolder.Callback holderCallBack = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };
}
