/*
 * Callback for handing an Intent and a request code to an implementer that launches it.
 */
package net.zenvotro.winbase.utils;

import android.content.Intent;

public interface ItakePhoto {
    void jumpActivity(Intent intent, int code);
}
