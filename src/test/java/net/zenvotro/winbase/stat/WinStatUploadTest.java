package net.zenvotro.winbase.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.stat.uploader.WinStatEventUploader;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2240_LogoutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Statistics: a screen with a page id keeps a view event when it pauses, an error keeps an
 * error event; the uploaders post them (433, 432) and delete what the server took.
 */
public class WinStatUploadTest extends AppTestBase {

    /**
     * Both uploaders get this strategy; the waits below expect everything kept to be sent in one
     * go.
     */
    private static final String ALL_NOW = "{\"dice\":100,\"amount\":-1,\"netenv\":0}";

    @Test
    public void pageViewsAndErrors_areUploaded() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // pause() is what stores the view event, with FC_2240 as the page id.
        Robolectric.buildActivity(FC_2240_LogoutActivity.class).setup().pause();
        // The error code comes back as the type field of the uploaded error.
        WinStatUtils.AddErrorEvent(app, 102100);

        WinStatEventUploader.doUpLoader(app, 433, ALL_NOW);
        WinStatEventUploader.doUpLoader(app, 432, ALL_NOW);
        waitFor(() -> server("base").has("events") && server("base").has("errors"));

        assertTrue(server("base").getJSONArray("events").toString().contains("\"objid\":\"FC_2240\""));
        assertEquals("102100", server("base").getJSONArray("errors").getJSONObject(0).getString("type"));
        // Deletion comes after the post, so it is polled on its own once the server has the
        // events.
        waitFor(() -> {
            Cursor left = WinStatDBOperator.getInstance(app).getAllStatEvents();
            int n = left.getCount();
            left.close();
            return n == 0;
        });
    }
}
