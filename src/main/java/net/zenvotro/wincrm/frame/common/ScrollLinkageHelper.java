package net.zenvotro.wincrm.frame.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that passes list-view scroll direction to listeners registered under a
 * key. getInstance is not synchronized.
 */
public class ScrollLinkageHelper {

    public interface ScrollLinkageListener {
        public void onUpwared();

        public void onDownwared(ListView listView);
    }

    private static ScrollLinkageHelper instance;

    public static ScrollLinkageHelper getInstance() {
        if (instance == null) {
            instance = new ScrollLinkageHelper();
        }
        return instance;
    }

    /**
     * One listener per key; adding a listener under an existing key replaces the old one.
     */
    private Map<String, ScrollLinkageListener> mListeners;
    private Handler mHandler;

    private ScrollLinkageHelper() {
        mListeners = new HashMap<String, ScrollLinkageListener>();
        // Delayed scroll callbacks always run on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void addListener(String linkageKey, ScrollLinkageListener listener) {
        mListeners.put(linkageKey, listener);
    }

    public void removeListener(String linkageKey) {
        mListeners.remove(linkageKey);
    }

    public void setListViewListener(String linkageKey, ListView listView) {
        // A null list or empty key is ignored. This replaces any touch listener already set on the
        // list.
        if (listView != null && !TextUtils.isEmpty(linkageKey)) {
            listView.setOnTouchListener(new ListViewTouchListener(listView,
                    linkageKey));
        }
    }

    public void onUpwared(String linkageKey) {
        ScrollLinkageListener listener = mListeners.get(linkageKey);
        if (listener != null) {
            listener.onUpwared();
        }
    }

    public void onDownwared(String linkageKey, ListView listView) {
        ScrollLinkageListener listener = mListeners.get(linkageKey);
        if (listener != null) {
            listener.onDownwared(listView);
        }
    }

    class ListViewTouchListener implements View.OnTouchListener {

        private int mMotionY = 0;
        private int mDelay = 0;
        private boolean isDone = true;
        private ListView mListView;
        private String mLinkageKey;

        public ListViewTouchListener(ListView listView, String key) {
            this.mListView = listView;
            this.mLinkageKey = key;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mDelay = 0;
                    mMotionY = y;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Finger travel is added up between events; a total past 30px in either
                    // direction fires one scroll and resets, e.g. moves of +20 then +15 give 35,
                    // which counts as down.
                    mDelay = mDelay + (y - mMotionY);
                    if (Math.abs(mDelay) > 30) {
                        if (mDelay < 0) {
                            scroll(false);
                            mDelay = 0;
                        } else if (mDelay > 0) {
                            scroll(true);
                            mDelay = 0;
                        }
                    }
                    mMotionY = y;
                    break;
                }
                default:
                    break;
            }

            // Returning false lets the ListView still handle the touch and scroll normally.
            return false;
        }

        private void scroll(boolean isDown) {
            // Only one delayed callback is pending at a time. Gestures made during the 100ms wait
            // are dropped.
            if (isDone) {
                isDone = false;
                DelayedScroll r = new DelayedScroll(ScrollLinkageHelper.this,
                        this, isDown);
                mHandler.postDelayed(r, 100);
            }
        }

        class DelayedScroll implements Runnable {

            private WeakReference<ListViewTouchListener> mListenerRef;
            private boolean misdown;
            private WeakReference<ScrollLinkageHelper> mHelperRef;

            public DelayedScroll(ScrollLinkageHelper h,
                    ListViewTouchListener li, boolean isdown) {
                this.mListenerRef = new WeakReference<ListViewTouchListener>(li);
                this.misdown = isdown;
                this.mHelperRef = new WeakReference<ScrollLinkageHelper>(h);
            }

            @Override
            public void run() {
                ListViewTouchListener li = mListenerRef.get();
                ScrollLinkageHelper h = mHelperRef.get();
                if (h != null && li != null) {
                    if (misdown) {
                        h.onDownwared(li.mLinkageKey, li.mListView);
                    } else {
                        h.onUpwared(li.mLinkageKey);
                    }
                    // This is reset only if both references are still alive; otherwise the
                    // listener stays blocked, but by then it is unreachable.
                    li.isDone = true;
                }
            }
        }
    }
}
