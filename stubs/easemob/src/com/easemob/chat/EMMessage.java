// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: a chat message.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message: sender, receiver, time, body and extension attributes. Parcelable, so it can
 * ride in an Intent (the chat notification carries it).
 */
public class EMMessage implements Parcelable {

    /** Kinds of message; the stand-in service carries text bodies. */
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    /** Whether the signed-in user sent or received the message. */
    public enum Direct {
        SEND, RECEIVE
    }

    /** State of a sent message. */
    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis());

    private String mMsgId;
    private Type mType;
    private Direct mDirect;
    private Status mStatus = Status.CREATE;
    private String mFrom;
    private String mTo;
    private long mMsgTime;
    private boolean mDelivered;
    private boolean mAcked;
    private MessageBody mBody;
    private JSONObject mAttributes = new JSONObject();

    private EMMessage(Type type, Direct direct) {
        mMsgId = String.valueOf(sNextId.incrementAndGet());
        mType = type;
        mDirect = direct;
        mMsgTime = System.currentTimeMillis();
    }

    /** A message the signed-in user is about to send (receiver: setReceipt). */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    /** A message that another user sends to the signed-in user (sender: setFrom). */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public String getMsgId() {
        return mMsgId;
    }

    public Type getType() {
        return mType;
    }

    public Direct getDirect() {
        return mDirect;
    }

    public Status getStatus() {
        return mStatus;
    }

    void setStatus(Status status) {
        mStatus = status;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    /** Sets the receiver. */
    public void setReceipt(String to) {
        mTo = to;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public boolean isDelivered() {
        return mDelivered;
    }

    public void setDelivered(boolean delivered) {
        mDelivered = delivered;
    }

    public boolean isAcked() {
        return mAcked;
    }

    public void setAcked(boolean acked) {
        mAcked = acked;
    }

    public MessageBody getBody() {
        return mBody;
    }

    public void addBody(MessageBody body) {
        mBody = body;
    }

    public void setAttribute(String key, JSONObject value) {
        try {
            mAttributes.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The JSON attribute under key; throws when the message has none. */
    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        JSONObject value = mAttributes.optJSONObject(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value;
    }

    @Override
    public String toString() {
        return "msg{id:" + mMsgId + ", from:" + mFrom + ", to:" + mTo + ", type:" + mType
                + ", body:" + (mBody instanceof TextMessageBody ? ((TextMessageBody) mBody).getMessage() : "") + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mMsgId);
        out.writeString(mType.name());
        out.writeString(mDirect.name());
        out.writeString(mStatus.name());
        out.writeString(mFrom);
        out.writeString(mTo);
        out.writeLong(mMsgTime);
        out.writeInt(mDelivered ? 1 : 0);
        out.writeInt(mAcked ? 1 : 0);
        // Only a text body is written, so any other body comes back as none; the SDK's EMMessage
        // parcels every kind of body.
        out.writeString(mBody instanceof TextMessageBody ? ((TextMessageBody) mBody).getMessage() : null);
        out.writeString(mAttributes.toString());
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {

        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
            message.mMsgId = in.readString();
            message.mType = Type.valueOf(in.readString());
            message.mDirect = Direct.valueOf(in.readString());
            message.mStatus = Status.valueOf(in.readString());
            message.mFrom = in.readString();
            message.mTo = in.readString();
            message.mMsgTime = in.readLong();
            message.mDelivered = in.readInt() == 1;
            message.mAcked = in.readInt() == 1;
            String text = in.readString();
            if (text != null) {
                message.mBody = new TextMessageBody(text);
            }
            try {
                message.mAttributes = new JSONObject(in.readString());
            } catch (JSONException e) {
                message.mAttributes = new JSONObject();
            }
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
