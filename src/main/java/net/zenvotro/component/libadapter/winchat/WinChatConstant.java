/*
 * Shared constants for chat and push code: intent and bundle keys, message-type codes, asset and
 * storage paths, a server endpoint and a time span. The values are plain literals or are built
 * from DirConstants at class load.
 */
package net.zenvotro.component.libadapter.winchat;

import java.io.File;

import net.zenvotro.winbase.constant.DirConstants;

public class WinChatConstant {

    /**
     * A path under the asset root, used with asset URLs rather than as a file-system directory.
     */
    public static final String HUASHU_DIR = "/android_asset/huashu/";

    /**
     * 联系人信息起点
     */
    public final static String CONTACT_ID = "contact_id";

    /**
     * 群信息起点
     */
    public final static String GROUP_ID = "group_id";

    public final static String GROUP_NAME = "group_name";

    public final static String MEMBER_ID = "member_id";

    public final static String MEMBER_NAME = "member_name";

    public final static String MEMBER_TOP_ID = "member_top_id";

    public final static String MEMBER_SHUTDOWN_IDS = "member_shutdown_ids";

    public final static String MEMBER_HEAD = "member_head";

    /**
     * Activity Result : whether chat data changed
     */
    public static final String RESULT_ADDEDMSG = "weather chat has add msg";

    /**
     * Ends with File.separator, so a file name such as EMOTION_CONFIG_FILENAME can be appended
     * directly.
     */
    public static final String EMOTION_PACKAGE_DIR = DirConstants.DEFAULT_FILES_DIR + "emos"
            + File.separator;

    public static final String KEY_PUSH_MESSAGE = "key.msg";

    public static final String KEY_CARD = "key.card";

    public static final String EMOTION_CONFIG_FILENAME = "emo.json";

    public static final String CARD_CONFIG_FILENAME = "gca.json";

    /**
     * Message-type codes run from 530 to 538; 531 is not defined among these constants.
     */
    public static final int MSG_TYPE_CHAT = 530;

    public static final int MSG_TYPE_FEEDBACK = 532;

    public static final int MSG_TYPE_NOTICE = 533;

    public static final int MSG_TYPE_CONTACTS_CHANGE = 534;

    public static final int MSG_TYPE_MEMBER_PREORDER = 535;

    public static final int MSG_TYP_PREORDER_FINISH = 536;

    public static final int MSG_TYP_MULTIDEVICE_LOGIN = 537;

    public static final int MSG_TYP_CONVERSATION_CLOSE = 538;

    public static final String MSG_CONTACT_TYPE = "contact";

    public static final String _content = "content";

    public static final String _sendTime = "sendTime";

    /**
     * No trailing separator is added here, unlike the emotion and card package dirs, so callers
     * add one before a file name.
     */
    public static final String SEND_FILE_DIR = DirConstants.DEFAULT_DIR + "SendFile";

    public static final String RECEIVE_FILE_DIR = DirConstants.DEFAULT_DIR + "RecvFile";

    public static final String USER = "user";

    /**
     * Like EMOTION_PACKAGE_DIR, ends with a separator so CARD_CONFIG_FILENAME can be appended
     * directly.
     */
    public static final String CARD_PACKAGE_DIR = DirConstants.DEFAULT_FILES_DIR + "cards"
            + File.separator;

    public final static String TEST_EMO_PACKAGE_ID = "fbb20140902";

    public final static String NICK = "nick";

    public final static String USER_HEAD_BYTES = "user_head_view";

    public static final int REQUEST_REGISTER_CODE = 101;

    public static final String MY_NICK = "chat_my_nick";

    public static final String ISQA = "is used for QA IM";

    public static final String CONTACT_NAME_TAG = "contactName";

    public static final String CONTACT_ID_TAG = "contactId";

    public static final String GROUP_ID_TAG = "groupId";

    public static final String USER_HEAD = "userpic";

    public static final String CHAT_SEND_CONFIRM_TYPE = "CHAT_SEND_CONFIRM_TYPE";

    public static final String REQUEST_URL = "http://10.10.10.1:8091/boxplugin/plugin.servlet";

    /**
     * 15分钟
     */
    public final static long QUARTER = 15 * 60 * 1000;
}
