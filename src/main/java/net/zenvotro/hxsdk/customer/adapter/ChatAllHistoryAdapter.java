package net.zenvotro.hxsdk.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;

import java.util.Date;
import java.util.List;

import net.zenvotro.component.libadapter.hxhelper.HxUserInfo;
import net.zenvotro.hxsdk.R;

import org.json.JSONObject;

/**
 * Rows of the conversation list: who the chat is with, the last message, its time and the unread
 * count. Who the other user is comes from the "em_apns_ext" details that user's messages carry.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

    private final LayoutInflater mInflater;

    public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
        super(context, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hxsdk_row_chat_history, parent, false);
        }
        EMConversation conversation = getItem(position);
        // Scans the conversation's messages for every row shown.
        HxUserInfo user = getUserInfo(position);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
        TextView message = (TextView) convertView.findViewById(R.id.message);
        TextView time = (TextView) convertView.findViewById(R.id.time);

        // Falls back to the chat account name when there are no details or the nickname is empty.
        name.setText(user != null && !TextUtils.isEmpty(user.getNickName()) ? user.getNickName() : conversation.getUserName());
        int unreadCount = conversation.getUnreadMsgCount();
        unread.setText(String.valueOf(unreadCount));
        // The unread badge is hidden at 0.
        unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        EMMessage last = conversation.getLastMessage();
        if (last != null) {
            message.setText(last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage() : "");
            time.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
        }
        return convertView;
    }

    /**
     * The other user of the row's conversation, from the newest message that user sent with
     * details; null when there is none.
     */
    public HxUserInfo getUserInfo(int position) {
        EMConversation conversation = getItem(position);
        List<EMMessage> messages = conversation.getAllMessages();
        // Walks from newest to oldest and returns on the first received message that has the
        // details; sent messages are skipped.
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage msg = messages.get(i);
            if (msg.getDirect() == EMMessage.Direct.RECEIVE) {
                try {
                    JSONObject ext = msg.getJSONObjectAttribute("em_apns_ext");
                    HxUserInfo user = new HxUserInfo();
                    // optString gives "" for a missing key, so a partial ext yields empty fields
                    // rather than null.
                    user.setNickName(ext.optString("userNickname"));
                    user.setStoreName(ext.optString("userName"));
                    user.setCustomerId(ext.optString("userId"));
                    return user;
                } catch (EaseMobException e) {
                    // this message has no details; an older one may
                }
            }
        }
        // No received message had details, or the conversation holds only sent messages.
        return null;
    }
}
