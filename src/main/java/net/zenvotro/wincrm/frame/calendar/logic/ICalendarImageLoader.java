/*
 * Reports by URL whether a calendar image loaded, with its bitmap.
 */
package net.zenvotro.wincrm.frame.calendar.logic;

import android.graphics.Bitmap;

public interface ICalendarImageLoader {
    void onLoadComplite(String url, Bitmap bitmap);

    void onLoadFail(String url);
}
