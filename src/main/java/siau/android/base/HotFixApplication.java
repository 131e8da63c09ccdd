/*
 * Sets up Sophix hot-fix patching for the app process. attachBaseContext initializes SophixManager
 * with the app's version name, the debug flag and a load listener that logs the result code.
 * onCreate then asks SophixManager to query for a new patch and load it.
 */
package siau.android.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.torvozo.SevenBubble.BuildConfig;

import hhm.android.library.LogUtils;

public class HotFixApplication  extends SophixApplication {

    private final String TAG = "SophixStubApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        loadNewPatch();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Initialization runs here, before onCreate, so SophixManager already has its context and
        // version when loadNewPatch queries for patches.
        initSophix();
    }

    private void initSophix(){
        String appVersion;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            LogUtils.Companion.d(TAG,"appVersion="+appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the version passed to Sophix falls back to 0.0.0.
            appVersion = "0.0.0";
        }

        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug(BuildConfig.DEBUG)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlerCode) {
                        // 补丁加载回调通知
                        LogUtils.Companion.d(TAG,"code="+code);
                    }
                }).initialize();
    }

    private void loadNewPatch(){
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    /**
     * The SophixEntry annotation on this empty class names SBApplication as the application class
     * the Sophix stub starts.
     */
    @SophixEntry(SBApplication.class)
    static class RealApplicationStub {}
}
