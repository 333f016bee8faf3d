package net.zenvotro;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: Android 15 asks the package manager whether an activity belongs to the SDK sandbox
 * before launching it through LocalActivityManager (the tabs that embed a screen), which
 * Robolectric's package manager cannot answer. No activity of this app does.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    /**
     * Answering false for every intent keeps LocalActivityManager launching the embedded tab
     * screens as ordinary activities under Robolectric.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
