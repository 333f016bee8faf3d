package net.zenvotro.winbase.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.action.ActionConstants;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Sync scheduling: the sync broadcast starts SyncService (SyncReceiver), which fetches the navi
 * and the strategy (302), keeps the strategy's items and sets an alarm for each, and sets the
 * next sync about one navi period ahead.
 */
public class SyncServiceTest extends AppTestBase {

    @Test
    public void syncBroadcast_storesTheStrategyAndSchedulesItsActionsAndTheNextSync() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // Taken before the broadcast so the lower bound cannot start too late.
        long now = System.currentTimeMillis();
        // Sent as a broadcast so that SyncReceiver starts SyncService, just as a scheduled sync
        // would.
        app.sendBroadcast(new Intent(SyncConstants.getSyncAction()));
        BaseDBOperator db = BaseDBOperator.getInstance(app);
        List<Integer> types = new ArrayList<Integer>();
        waitFor(() -> {
            // Started services only run when asked, so each poll runs them.
            runStartedServices();
            types.clear();
            // type>0 skips rows of type 0; the strategy is expected to give five items.
            for (ActionItemModel item : db.getActionItemModels("type>?", new String[] {"0"}, null, null, null, 0)) {
                types.add(item.mType);
            }
            return types.size() == 5;
        });
        // Sorted because the insert order is not part of what is checked.
        Collections.sort(types);
        assertEquals("[301, 398, 433, 444, 501]", types.toString());

        // one alarm for each action (each set just after its row), and the next sync
        long[] alarms = new long[2];
        waitFor(() -> {
            // The count is reset on every poll; alarms[1] keeps the last sync alarm time seen.
            alarms[0] = 0;
            for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                String action = shadowOf(alarm.operation).getSavedIntent().getAction();
                if (ActionConstants.getActionForAction().equals(action)) {
                    alarms[0]++;
                } else if (SyncConstants.getSyncAction().equals(action)) {
                    alarms[1] = alarm.triggerAtTime;
                }
            }
            return alarms[0] == 5;
        });
        // 3600 s ± 1800 s gives a window of 1800 to 5400 s after the broadcast. The upper bound
        // adds 36 s and is measured from the current time.
        long nextSync = alarms[1];
        // the navi's period is 3600 s, spread by up to its half either way
        assertTrue(nextSync >= now + 1800 * 1000L && nextSync <= System.currentTimeMillis() + 5436 * 1000L);
    }
}
