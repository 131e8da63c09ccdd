package com.torvozo.SevenBubble;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources apk made by tools/aapt.sh loads, and every R package of the app names the same resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyRPackageReadsTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.string.app_name, hhm.android.main.R.string.app_name);
        assertEquals(R.string.app_name, siau.android.base.R.string.app_name);
        assertEquals("小七泡泡", context.getString(hhm.android.account.R.string.app_name));
    }
}
