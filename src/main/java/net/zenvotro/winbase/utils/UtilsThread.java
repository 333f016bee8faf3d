/*
 * Sets up shared threading helpers once, when the class loads: a handler on the main looper, a
 * handler on its own HandlerThread, and a thread pool. sendMessage posts to the main-looper
 * handler. Its msgCallback then hands each message, on the main thread, to the listeners
 * registered for msg.what, in turn, until one of them returns true. Listeners are added and
 * removed from any thread, and every access to the listener map synchronizes on that map.
 */
package net.zenvotro.winbase.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.zenvotro.winbase.datastruct.MultiHashMap;
import net.zenvotro.winbase.winlog.WinLog;

public class UtilsThread {
    
    private static final String TAG = UtilsThread.class.getSimpleName();

	/**
	 * Up to five core threads run tasks. Extra threads, up to 128, are started only once the queue
	 * of 10 is full, and idle extra threads exit after two seconds.
	 */
	private final static int CORE_POOL_SIZE = 5;
	private final static int MAXIMUM_POOL_SIZE = 128;
	private final static int KEEP_ALIVE = 2; // 2s

	private static Executor pool;

	private static Handler uiHandler = null;
	
	private static HandlerThread handlerThread = null;
	private static Handler queueHandler = null;


	/**
	 * Filled in by init from the main looper's thread and compared with the current thread in
	 * isInMainThread.
	 */
	private static long mainThreadID = 0;	

	/**
	 * Listeners keyed by message what; each read or write is done while holding a lock on this
	 * map.
	 */
	private static MultiHashMap<Integer, Handler.Callback> callbacks = new MultiHashMap<Integer, Handler.Callback>(12);
  

    /**
     * Pool threads are daemons at the lowest priority, named with a counter that starts at 1.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "UtilsThreadTask #" + mCount.getAndIncrement());
            t.setPriority(Thread.MIN_PRIORITY);
            t.setDaemon(true);
            return t;
        }
    };
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

	// Dispatches messages of the UI handler to the registered listeners
	private static Handler.Callback msgCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean handled = false;

			Handler.Callback[] arrays = null;		
			
			// The listeners are copied out under the lock and called after it is released, so a
			// listener may add or remove listeners without disturbing the loop.
			synchronized (callbacks) {
				ArrayList<Handler.Callback> ls = callbacks.get(msg.what);					
				
				if (ls == null) {					
					return handled;
				}
				
				arrays = new Handler.Callback[ls.size()];
				ls.toArray(arrays);
			}

			if (arrays == null) {
				return handled;
			}

			for (Handler.Callback observer : arrays) {
				if (observer != null) {
					try {
						// Returning true stops delivery to later listeners, and the result tells
						// the Handler not to run its own handleMessage.
						if (observer.handleMessage(msg) == true) {
							WinLog.t("UtilsThread", "global handler callback.handleMessage return true!!");
							handled = true;
							break;
						}	
					} catch (Exception e) {
						WinLog.e(e);
					}
				}				
			}

			return handled;
		}

	};

	static {

		// Runs once when the class is first used, so the getters return ready objects and never
		// null.
		init();
	}

	public static Handler getUIHandler() {
		return uiHandler;
	}
	
	public static Handler getQueueHandler() {
	    return queueHandler;
	}

	public static Executor getPool() {
		return pool;
	}

	public static boolean isInMainThread() {
		return mainThreadID == Thread.currentThread().getId();
	}
	
	
	/**
	 * Clears the list held for what, then puts callback.
	 */
	public static void setMessageListener(int what, Handler.Callback callback) {
		synchronized (callbacks) {
			ArrayList<Handler.Callback> ls = callbacks.get(what);
			if (ls != null) {
				ls.clear();
			}			
			callbacks.put(what, callback);
		}		
	}
	
	public static void addMessageListener(int what, Handler.Callback callback) {
		synchronized (callbacks) {			
			callbacks.put(what, callback);
		}		
	}
	
	/**
	 * Registers the same callback under what and under every extra value in whatN.
	 */
	public static void addMessageListener(Handler.Callback callback, int what, int... whatN) {
		synchronized (callbacks) {			
			callbacks.put(what, callback);
			for (int n : whatN) {
				callbacks.put(n, callback);
			}
		}		
	}

    public static void removeMessageListener(int what, Handler.Callback callback) {
    	synchronized (callbacks) {
    		callbacks.remove(what, callback);
    	}    	
    }
    
    public static void removeMessageListener(Handler.Callback callback) {
    	synchronized (callbacks) {
    		callbacks.removeValue(callback);
    	}    	
    }

	/**
	 * The message is queued on the main looper and handled later by msgCallback, never on the
	 * calling thread.
	 */
	public static boolean sendMessage(int what) {
		return getUIHandler().sendEmptyMessage(what);
	}
	
	public static boolean sendMessage(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		return getUIHandler().sendMessage(msg);
	}
	
	public static boolean sendMessage(Message msg) {
		return getUIHandler().sendMessage(msg);
	}

	/**
	 * Being synchronized and throwing when uiHandler is already set keeps a second call from
	 * replacing the handlers or the pool.
	 */
	private synchronized static void init() {
	    
	    if (uiHandler != null) {
	        throw new IllegalStateException("UtilsThread.init already inited");
	    }

	    uiHandler = new Handler(Looper.getMainLooper(), msgCallback);

	    mainThreadID = Looper.getMainLooper().getThread().getId();

        handlerThread = new HandlerThread("queueThread");
        // The thread must be started before getLooper, which waits until the looper exists; the
        // queue handler then runs posted work in order on that single thread.
        handlerThread.start();
        queueHandler =  new Handler(handlerThread.getLooper());

        pool = new ThreadPoolExecutor(
                CORE_POOL_SIZE, 
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE, 
                TimeUnit.SECONDS,
                sPoolWorkQueue, 
                sThreadFactory);
	}

	/**
	 * On the main thread r runs before this returns; from any other thread it is only queued, so
	 * it may run after the caller goes on.
	 */
	public static void runOnMainThread(Runnable r) {		
		if(Thread.currentThread() == Looper.getMainLooper().getThread()){
			r.run();
		}else{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(r);
		}
	}	
}
