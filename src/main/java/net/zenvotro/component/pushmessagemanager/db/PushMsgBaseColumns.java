package net.zenvotro.component.pushmessagemanager.db;

import android.provider.BaseColumns;

/** The push message database table structure<br>
 * 1. version 3 adds field pagetype, used for jumping<br>
 * 2. version 4 adds field data, saving the entire JSON structure<br>
 * 3. version 5 adds field customerid, differentiating the users receiving messages<br>
 */
public class PushMsgBaseColumns {

    /**
     * Column names for the single push message table; changing any name needs a matching onUpgrade
     * step.
     */
    public static class TbPushMsg implements BaseColumns {

        public static final String TB_NAME = "tb_push_msg_cache"; // Table name


        /**
         * Hides BaseColumns._ID, so the key column is named "id", not "_id".
         */
        public static final String _ID = "id"; //ID (Main key)
        
        public static final String ALERT_TIME = "alert_time"; //Time

        public static final String TREE_CODE = "tree_code"; //Category number

        public static final String MESSAGE = "msg"; //Message

        public static final String PAGETYPE = "pagetype"; //jump function

        /**
         * Stored from a boolean through ContentValues, which SQLite keeps as 0 or 1.
         */
        public static final String READED = "readed"; //Whether to read, 0-unread, 1-read

        /**
         * Queried as "0" for unviewed messages in PushMsgDBOperation.
         */
        public static final String VIEWED = "viewed"; //Whether to open, 0-do not open, 1-open

        /**
         * Every read filters on this, so rows saved for another user stay hidden.
         */
        public static final String CUSTOMER_ID = "customerid"; //user id

        public static final String DATA = "data"; //json
    }

}
