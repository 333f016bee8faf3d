package net.zenvotro.component.resmgr.updater;

import android.app.IntentService;
import android.content.Intent;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * The work runs on the service's worker thread, so queued intents are handled one at a time.
 */
public class UpdateService extends IntentService {

    private static final String TAG = UpdateService.class.getSimpleName();

    public UpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new Runnable() {
            
            @Override
            public void run() {
                ResourceUpdater updater = ResourceUpdater.getInstance(UpdateService.this);
                
                UpdateTask task = updater.getTask();
                
                if(task != null) {
                    
                    // A task that is not ready is started again, and start() then sets an alarm to
                    // retry later.
                    if(task.isReadyToRunTask()) {
                        boolean result = task.run();

                        // The queue is read again after run(), because a successful task removes
                        // itself. A failed one stays at the head and is not started again at
                        // once: the queue is dropped, and the app's next start or resource
                        // download queues a task again.
                        task = updater.getTask();

                        if(result && task != null) {
                            task.start();
                        } else {
                            updater.onAllTaskFinished(result);
                        }
                        
                    } else {
                        WinLog.t("not ready to run the task,just wait...");
                        task.start();
                    }
                }
            }
        }.run();
    }
}
