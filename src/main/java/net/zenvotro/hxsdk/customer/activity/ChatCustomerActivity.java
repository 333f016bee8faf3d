package net.zenvotro.hxsdk.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenvotro.hxsdk.R;
import net.zenvotro.hxsdk.ZenvotroHXSDKHelper;
import net.zenvotro.hxsdk.applib.controller.HXSDKHelper;
import net.zenvotro.widget.WinToast;

/**
 * Chat with customer service (the to_chat_kefu_username account): shows the conversation and
 * sends text messages. Subclasses chat with another user by setting the to-chat fields in
 * setUpView and add details to each message in setMessageAttribute.
 */
public class ChatCustomerActivity extends Activity implements EMEventListener {

    protected String mToChatUsername;
    protected String mToChatUserId;
    protected TextView mTitleName;

    private ListView mListView;
    private EditText mEditText;
    private EMConversation mConversation;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxsdk_activity_chat);
        // Order matters: initView finds mTitleName, which setUpView writes, and setUpView sets
        // mToChatUsername, which the conversation lookup below needs.
        initView();
        setUpView();
        mConversation = EMChatManager.getInstance().getConversation(mToChatUsername);
        // Set here, before onResume's first refresh calls notifyDataSetChanged on it.
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
    }

    protected void initView() {
        mTitleName = (TextView) findViewById(R.id.title);
        mListView = (ListView) findViewById(R.id.list);
        mEditText = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(mEditText.getText().toString());
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Subclasses override this to set mToChatUsername and the title for another user; it runs
     * before the conversation is looked up.
     */
    protected void setUpView() {
        mToChatUsername = getString(R.string.to_chat_kefu_username);
        mTitleName.setText(R.string.zenvotro_customer);
    }

    public String getToChatUsername() {
        return mToChatUsername;
    }

    /** Adds details to a message before it is sent; customer service needs none. */
    public void setMessageAttribute(EMMessage msg) {
    }

    private void sendText(String content) {
        // Empty text sends nothing. The field is cleared right after the send is queued, not after
        // it succeeds.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(mToChatUsername);
        // Runs after the receiver is set and before sending, so subclasses can read the target and
        // add details that go out with the message.
        setMessageAttribute(message);
        // Both callbacks post to the UI thread before touching views or showing a toast.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                refreshOnUiThread();
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WinToast.show(ChatCustomerActivity.this, R.string.send_fail);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        mEditText.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZenvotroHXSDKHelper helper = (ZenvotroHXSDKHelper) HXSDKHelper.getInstance();
        helper.pushActivity(this);
        helper.activityResumed();
        // The user is looking at a chat, so the status-bar notification and its counts are
        // cleared.
        helper.getNotifier().reset();
        // Events are only taken while resumed; the refresh below catches up on anything that came
        // in while paused.
        EMChatManager.getInstance().registerEventListener(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(this);
        ((ZenvotroHXSDKHelper) HXSDKHelper.getInstance()).popActivity(this);
    }

    /** Any message or receipt may touch this conversation: show it again. */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // Every event type triggers a full reload, not only those for this conversation.
        refreshOnUiThread();
    }

    private void refreshOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /** Shows the conversation's messages, newest at the bottom, and marks them read. */
    private void refresh() {
        // Marks the conversation read every time it is shown, including on each event while
        // resumed.
        mConversation.resetUnreadMsgCount();
        mMessages.clear();
        mMessages.addAll(mConversation.getAllMessages());
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mMessages.size() - 1);
    }

    /** One row a message: sent ones on the right, received ones on the left. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, so a recycled row always has the layout getView would inflate;
            // getItemViewType and the layout choice must agree.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getDirect() == EMMessage.Direct.SEND ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            boolean sent = message.getDirect() == EMMessage.Direct.SEND;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        sent ? R.layout.hxsdk_row_sent_message : R.layout.hxsdk_row_received_message, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.timestamp))
                    .setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(
                    message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "");
            if (sent) {
                // Only sent rows have the delivered mark set; received rows never look it up.
                convertView.findViewById(R.id.tv_delivered).setVisibility(message.isDelivered() ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }
}
