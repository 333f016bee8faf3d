package net.zenvotro.wincrm;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ids that the first commit's R classes inline reach the resources that res/ defines (a plain
 * host application: only the resource table is under test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceWiringTest {

    @Test
    public void firstCommitIdsResolveToTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's R and the winwebaction R must reach the same string.
        assertEquals(context.getString(R.string.app_name),
                context.getString(net.zenvotro.winwebaction.R.string.app_name));
        // The entry name shows the id points at app_name itself, not at another string that only
        // has the same text.
        assertEquals("app_name", context.getResources().getResourceEntryName(net.zenvotro.winwebaction.R.string.app_name));
    }
}
