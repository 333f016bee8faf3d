package net.zenvotro.hxsdk.customer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;

import net.zenvotro.hxsdk.R;
import net.zenvotro.hxsdk.ZenvotroHXSDKHelper;
import net.zenvotro.hxsdk.applib.controller.HXSDKHelper;

/**
 * Hosts the conversation list (ChatAllHistoryFragment) and refreshes it when a message arrives.
 * It remembers whether the chat connection was taken over by another device or the account was
 * removed, which the list checks before loading.
 */
public class ChatAllHistoryActivity extends FragmentActivity implements EMEventListener, EMConnectionListener {

    /** The account signed in on another device. */
    public boolean mIsConflict;

    private boolean mIsCurrentAccountRemoved;

    private ChatAllHistoryFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxsdk_chat_all_history);
        // After a recreation the fragment manager restores the fragment itself; adding another
        // would stack a second list.
        mFragment = (ChatAllHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (mFragment == null) {
            mFragment = new ChatAllHistoryFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();
        }
        // The connection listener lives from create to destroy, so a conflict or removal is noted
        // even while the screen is paused.
        EMChatManager.getInstance().addConnectionListener(this);
    }

    public boolean getCurrentAccountRemoved() {
        return mIsCurrentAccountRemoved;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZenvotroHXSDKHelper helper = (ZenvotroHXSDKHelper) HXSDKHelper.getInstance();
        helper.pushActivity(this);
        helper.activityResumed();
        // The user now sees the chats, so the pending notification and its counts are dropped.
        helper.getNotifier().reset();
        // Events are only received while resumed; messages arriving while paused do not refresh
        // the list here.
        EMChatManager.getInstance().registerEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
        ((ZenvotroHXSDKHelper) HXSDKHelper.getInstance()).popActivity(this);
    }

    @Override
    protected void onDestroy() {
        EMChatManager.getInstance().removeConnectionListener(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
                || event.getEvent() == EMNotifierEvent.Event.EventOfflineMessage) {
            // The refresh is posted to the UI thread because the fragment updates views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFragment.refresh();
                }
            });
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(int error) {
        // Other disconnect errors leave both flags unchanged.
        if (error == EMError.CONNECTION_CONFLICT) {
            mIsConflict = true;
        } else if (error == EMError.USER_REMOVED) {
            mIsCurrentAccountRemoved = true;
        }
    }
}
