package net.zenvotro.component.resmgr.updater;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.zenvotro.winbase.utils.UtilsAssets;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * Process-wide singleton that queues update tasks; the head of the queue is the task UpdateService
 * runs next.
 */
public class ResourceUpdater {

    private static final String TAG = ResourceUpdater.class.getSimpleName();

    private ConcurrentLinkedQueue<UpdateTask> mTaskQueue = new ConcurrentLinkedQueue<UpdateTask>();
    
    private Context mContext;
    
    private static ResourceUpdater sUpdater;
    
    private UpdateTask mRunningTask;
    
    private ResourceUpdater(Context context)
    {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.mContext = context.getApplicationContext(); 
    }
    
    public static synchronized ResourceUpdater getInstance(Context context)
    {
        if(sUpdater == null)
        {
            sUpdater = new ResourceUpdater(context);
        }
        
        return sUpdater;
    }
    
    public Context getContext()
    {
        return mContext;
    }
    
    /**
     * Only the task at the head of the queue gets the listener; with an empty queue the listener
     * is dropped.
     */
    public void addListener(UpdateTask.updaterListener listener)
    {
        UpdateTask task = mTaskQueue.peek();
        if(task != null)
        {
            task.setUpdateListener(listener);
        }
    }
    
    
    public void addInitJob(UpdateTask.updaterListener listener)
    {
        WinLog.t("Run addInitJob...");
        
        /*
         * The default asset json file is located at assets directory.
         */
        String jsonpath = "/assets/bizres/json.txt";
        
        // With a missing or empty version file no init task is queued; a parse error is only
        // logged.
        try {
            String sver = UtilsAssets.getString(mContext, "bizres/version.txt", "UTF-8");
            if(!TextUtils.isEmpty(sver)) {
                JSONObject jsonver = new JSONObject(sver);
                int version = jsonver.getInt("version");
                // The init task's version comes from bizres/version.txt and is compared later with
                // the cached version to decide whether to reload.
                UpdateTask task = new UpdateTask(version, ResourceUpdateTaskType.init, jsonpath, this);
                task.setUpdateListener(listener);
                mTaskQueue.add(task);
                task.start();
            }
        } catch(Exception e) {
            WinLog.e(e);
        }
    }
    
    /*
     * This task can't block main thread.
     */
    public void addNormalUpdateJob(int version, String jsonpath) {
        UpdateTask task = new UpdateTask(version, ResourceUpdateTaskType.atonce_onready, jsonpath, this);
        mTaskQueue.add(task);
        task.start();
    }
    
    public UpdateTask getTask()
    {
        return mTaskQueue.peek();
    }
    
    /*
     * If we want to abort the task,call this interface.
     */
    public void removeTask(UpdateTask task)
    {
        mTaskQueue.remove(task);
    }
    
    /*
     * Get current running task.
     */
    public UpdateTask getRunningTask()
    {
        return mRunningTask;
    }
    
    /*
     * Set running task.
     */
    public void setRunningTask(UpdateTask task)
    {
        mRunningTask = task;
    }
    
    
    /*
     * Checked if there's in-progress task not finished yet.
     */
    public boolean isUpdating()
    {
        // Both conditions are needed: a queued task that is waiting, with nothing running, does
        // not count as updating.
        if(!mTaskQueue.isEmpty() && getRunningTask() != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    
    /*
     * When all tasks are finished, clear the task queue.
     */
    public void onAllTaskFinished(boolean success)
    {
        // Every queued task is dropped, including any left after a failure.
        mTaskQueue.clear();
        
    }
    
    public String getFileName(String path) {
        // The first 8 characters are removed, which matches the "/assets/" prefix. A path holding
        // "assets/" elsewhere is cut at the wrong place.
        if (path.contains("assets/")) {
            return path.substring(8);
        }
        return path;
    }
    
    /**
     * init                 is that this task run first in any case. 
     * atonce               runs as soon as no other task is running.
     * atonce_onready       also waits until the app is not running.
     */
    public enum ResourceUpdateTaskType 
    {
        init,
        atonce,
        atonce_onready
    }
}
