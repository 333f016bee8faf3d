// Stand-in for the Easemob chat SDK 2.x (com.easemob), which no registry serves: the body of a
// text message.
package com.easemob.chat;

/**
 * The text of a TXT message.
 */
public class TextMessageBody extends MessageBody {

    private final String mMessage;

    public TextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
