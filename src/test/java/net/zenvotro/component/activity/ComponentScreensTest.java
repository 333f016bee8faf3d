package net.zenvotro.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.R;
import net.zenvotro.component.libadapter.smhelper.ShuMengHelper;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The component's own screens as their callers open them: DialogActivity for a refused phone
 * check, ShowImagePage for a document photo.
 */
public class ComponentScreensTest extends AppTestBase {

    @Test
    public void dialogActivity_showsTheRefusalAndReturnsToRegistration() throws Exception {
        // The phone check (protocol 789) refuses the phone during registration.
        Activity host = open(Activity.class);
        Response refused = new Response(NaviHelper.getInstance(app));
        refused.mError = 0;
        // Result "200" with an empty phone is the answer this test expects ShuMengHelper to treat
        // as a refusal of the phone.
        refused.mContent = "{\"result\":\"200\",\"phone\":\"\",\"customerId\":\"\"}";
        new ShuMengHelper(host, "register").onProtocolResult(789, refused, null);

        // ShuMengHelper starts DialogActivity for a result. Its request code is checked before the
        // dialog is opened from that same intent.
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1001, next.requestCode);
        DialogActivity dialog = open(DialogActivity.class, next.intent);
        assertEquals(app.getString(R.string.illegal_register_phone), text(dialog, R.id.check_dlg_cmmn_alert_msg));

        // The right button finishes with result code 1002, which the host receives as the answer
        // to request 1001.
        dialog.findViewById(R.id.win_dialog_right_btn).performClick();
        assertEquals(1002, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void showImagePage_showsThePhotoAndATapCloses() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The page reads the photo from a file path, so the bitmap is written to disk first. The
        // width of 40 checked later shows that this file was decoded.
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // As DocumentPhotoView opens a photo it holds.
        Intent intent = new Intent(app, ShowImagePage.class);
        intent.putExtra("bitmapPath", photo.getPath());

        ShowImagePage page = open(ShowImagePage.class, intent);
        ImageView image = (ImageView) page.findViewById(R.id.imageBtn);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to close the page; no ACTION_UP is sent.
        page.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(page.isFinishing());
    }
}
