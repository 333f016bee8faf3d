package net.zenvotro.winbase.action;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;

import java.util.List;

import net.zenvotro.winbase.db.BaseDBColumns;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Runs one stored action when its alarm fires (ActionReceiver starts this service with the
 * action's type, alarm kind and hash). The action row is read back by its hash and handed to
 * the ActionProcess classes registered for its type, highest priority first, until one of them
 * reports it handled. Afterwards a one-time action (actionId other than "0") has its run count
 * raised, and a repeating one ("0") with a period is set to fire again after that period.
 */
public class ActionService extends IntentService {

    private static final String TAG = ActionService.class.getSimpleName();

    private static String sUserId;

    public ActionService() {
        super(TAG);
    }

    /**
     * The signed-in user the actions now run for.
     */
    public static void setUserId(String userId) {
        sUserId = userId;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs intents one at a time on a worker thread. Intents with another
        // action, or a null one, are ignored.
        if (intent == null || !ActionConstants.getActionForAction().equals(intent.getAction())) {
            return;
        }
        int type = intent.getIntExtra("type", -1);
        int action = intent.getIntExtra("action", -1);
        // A missing hash becomes the text "null" in the query.
        String hash = intent.getStringExtra("hash");

        BaseDBOperator dbOperator = BaseDBOperator.getInstance(getApplicationContext());
        List<ActionItemModel> items = dbOperator.getActionItemModels(BaseDBColumns.HASHCODE + "=?",
                new String[] { String.valueOf(hash) }, null, null, null, 1);
        if (items.isEmpty()) {
            WinLog.t("no stored action for hash " + hash);
            return;
        }
        ActionItemModel item = items.get(0);
        WinLog.t("run action type:" + type + " user:" + sUserId + "\r\n" + item);

        // 502/503 and 505/506 run the processes of their family, kept under its first type
        int family = type == 502 || type == 503 ? 501 : type == 505 || type == 506 ? 504 : type;
        List<Class<?>> classes = ActionHolder.getInstance(this).getActionProcessClass(family);
        if (classes != null) {
            for (Class<?> cls : classes) {
                try {
                    // Each registered class needs a public no-argument constructor; a fresh
                    // instance is made per run, and one that throws is logged and the next is
                    // tried.
                    ActionProcess process = (ActionProcess) cls.newInstance();
                    // The first process that returns true stops the chain; later ones are not
                    // asked.
                    if (process.processAction(type, item, this)) {
                        break;
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }

        // The bookkeeping below runs whether or not any process handled the action.
        String selection = BaseDBColumns._ID + "=?";
        String[] selectionArgs = new String[] { String.valueOf(item.mRowId) };
        if (!ActionItemModel.DEFAULT_ACTIONID.equals(item.mActionId)) {
            ContentValues values = new ContentValues();
            // Raised from the count read at the start of this run.
            values.put(BaseDBColumns.EXE, item.mExe + 1);
            dbOperator.updateActionRecord(values, selection, selectionArgs);
        } else if (item.mPeroid > 0) {
            // Dropping the fixed time and start makes the next alarm fire one period from now.
            item.mExtras.remove("time");
            item.mStartTime = null;
            item.mDelay = item.mPeroid;
            ActionAlarmManager.startActionAlarm(this, action, item);
        }
    }
}
