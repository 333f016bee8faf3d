/*
 * Tracks two tag columns of each download record and counts records that have no status tag.
 * handleNewTag builds its alert key as resId followed by tag; when the stored key differs, it
 * broadcasts the tag and saves the new key. recordStatusTag saves the status tag itself when it
 * differs from the stored one. getRecordUnCount subtracts the rows that carry a non-empty status
 * tag from the total. Every read and write goes through one DownloadDBOperator, and getInstance
 * hands out one shared instance.
 */
package net.zenvotro.winbase.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import net.zenvotro.winbase.WinBase;

public class TagHandler {
    private static TagHandler sTagHandler;

    private Context mContext = WinBase.getApplication();

    private DownloadDBOperator mDownloadDBOperator = DownloadDBOperator
            .getDownloadDBOperator(mContext);

    /**
     * The context argument is not stored; mContext is taken from WinBase.getApplication() when the
     * fields are initialised.
     */
    private TagHandler(Context context) {
    }

    public static synchronized TagHandler getInstance(Context context) {
        if (null == sTagHandler) {
            sTagHandler = new TagHandler(context);
        }
        return sTagHandler;
    }

    public void handleNewTag(String resId, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        String columns[] = {
            "res_alert_tag"
        };

        String selection = "res_id=?";
        String selectionArgs[] = {
            resId
        };

        // Joining resId and tag makes the key change when either one changes; for resId "7" and
        // tag "hot" the stored value is "7hot".
        String nkey = resId + tag;
        Cursor c = mDownloadDBOperator.getDownloadBySelection(columns, selection, selectionArgs);
        if (null == c) {
            return;
        }
        // An unknown resId returns no rows, so nothing is broadcast and no record is inserted.
        if (c.getCount() > 0) {
            c.moveToFirst();
            String okey = c.getString(c.getColumnIndex("res_alert_tag"));
            if (!nkey.equals(okey)) {
                castNewTag(resId, tag);
                ContentValues cvs = new ContentValues();
                cvs.put("res_alert_tag", nkey);
                mDownloadDBOperator.updateTaskRecord(selection, selectionArgs, cvs);
            }
        }

        c.close();
    }

    public int getRecordUnCount() {
        int count = 0;

        String columns[] = {
            "res_status_tag"
        };

        String selection = "res_status_tag IS NOT NULL AND res_status_tag != ''";

        Cursor c = mDownloadDBOperator.getDownloadBySelection(columns, selection, null);
        if (null == c) {
            count = 0;
        } else {
            count = c.getCount();
            c.close();
        }
        // Counts rows without a status tag; for 10 downloads of which 3 carry a status tag, the
        // result is 7.
        return mDownloadDBOperator.getAllDownloadItemsCount() - count;
    }

    public void recordStatusTag(String resId, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        String columns[] = {
            "res_status_tag"
        };

        String selection = "res_id=?";
        String selectionArgs[] = {
            resId
        };

        Cursor c = mDownloadDBOperator.getDownloadBySelection(columns, selection, selectionArgs);
        if (null == c) {
            return;
        }
        if (c.getCount() > 0) {
            c.moveToFirst();
            String okey = c.getString(c.getColumnIndex("res_status_tag"));
            // Writes only on a change; unlike the alert tag, the raw tag is stored without the
            // resId prefix.
            if (!tag.equals(okey)) {
                ContentValues cvs = new ContentValues();
                cvs.put("res_status_tag", tag);
                mDownloadDBOperator.updateTaskRecord(selection, selectionArgs, cvs);
            }
        }

        c.close();
    }

    private void castNewTag(String resId, String tag) {
        Intent intent = new Intent();
        intent.setAction(DownloadConstants.getNewsFilterAction());
        intent.putExtra("tags", tag);
        mContext.sendBroadcast(intent);
    }
}
