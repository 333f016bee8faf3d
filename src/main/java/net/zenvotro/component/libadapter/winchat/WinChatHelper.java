/*
 * Forwards chat operations to an optional chat interface class that is looked up once by name in a
 * static initializer and reached only through static reflection calls. If that class is absent,
 * winChatIF stays null and every method does nothing, returning its starting value of false, 0 or
 * null. The four reflection exceptions are logged rather than thrown, so callers cannot tell a
 * failure from a default result. startChatActivity hands a payload over indirectly, parking it in
 * TempData and passing only its key.
 */
package net.zenvotro.component.libadapter.winchat;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

/**
 *
 * 微聊辅助类.<br>
 *
 */
public class WinChatHelper extends WinUnProguard {

    private final static String TAG = WinChatHelper.class.getSimpleName();

    /**
     * 微聊接口类.
     */
    private static Class<?> winChatIF;

    static {

        try {
            // Resolved once at class load; a failure is logged and never retried.
            winChatIF = Class.forName("net.zenvotro.wincrm.chat.WinChatIF");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    /**
     * chat 初始化.
     * @param ctx ctx
     */
    public static void init(Context ctx) {
        if (winChatIF != null) {
            try {
                // The method is looked up again on every call; it must be public for getMethod to
                // find it and static, because null is passed as the receiver.
                Method method = winChatIF.getMethod("init", Context.class);
                method.invoke(null, ctx);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * 是否有未读.
     *
     * @param ctx ctx
     * @param grps grps
     * @return hasUnread
     */
    public static boolean hasUnreadMsg(Context ctx, String grps) {

        // Starts false, so a missing class or a caught failure reports no unread messages.
        Boolean ret = false;

        if (winChatIF != null) {
            try {
                Method method = winChatIF.getMethod("hasUnreadMsg", Context.class,String.class);
                ret = (Boolean) method.invoke(null, ctx, grps);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }

        return ret;
    }

    /**
     *
     * 获取未读数.
     * @param ctx ctx
     * @param contacterId contacterId
     * @return nums
     */
    public static int getUnreadNums(Context ctx, String contacterId) {

        // Starts at 0, so a missing class or a caught failure reports no unread messages.
        Integer ret = 0;

        if (winChatIF != null) {
            try {
                Method method = winChatIF.getMethod("getUnreadNums", Context.class, String.class);
                ret = (Integer) method.invoke(null, ctx, contacterId);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }

        return ret;
    }

    /**
     * 设置消息已读.
     *
     * @param ctx ctx
     * @param contactId contactId
     */
    public static void setMsgReadById(Context ctx, String contactId) {
        if (winChatIF != null) {
            try {
                Method method = winChatIF.getMethod("setMsgReadById", Context.class, String.class);
                method.invoke(null, ctx, contactId);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * 查询所有消息联系人.
     *
     * @param ctx ctx
     * @param type type
     * @return items
     */
    @SuppressWarnings("unchecked")
    public static List<String> queryAllMessageContactor(Context ctx, String type) {

        // Stays null, not an empty list, when the class is missing or the call fails, so callers
        // must check for null.
        List<String> ret = null;

        if (winChatIF != null) {
            try {
                Method method = winChatIF.getMethod("queryAllMessageContactor", Context.class, String.class);
                // Unchecked cast: the element type of the returned list is not verified here.
                ret = (List<String>) method.invoke(null, ctx, type);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }

        return ret;
    }

    /**
     * 删除消息.
     * @param ctx ctx
     * @param contactId contactId
     */
    public static void deleteMessages(Context ctx, String contactId) {
        if (winChatIF != null) {
            try {
                Method method = winChatIF.getMethod("deleteMessages", Context.class, String.class);
                method.invoke(null, ctx, contactId);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * 获取最后联系信息.
     *
     * @param ctx ctx
     * @param contacterId contacterId
     * @return info
     */
    public static LastContactInfo getLastContactInfo(Context ctx, String contacterId) {

        LastContactInfo ret = null;

        if (winChatIF != null) {

            try {
                Method method = winChatIF.getMethod("getLastContactInfo", Context.class, String.class);
                // The target must return this package's LastContactInfo type, or the cast throws
                // ClassCastException, which none of these catches handles.
                ret = (LastContactInfo) method.invoke(null, ctx, contacterId);

            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }

        return ret;
    }

    /**
     * 保存联系人.
     * @param activity activity
     * @param contactid contactid
     * @param name name
     * @param headpic headpic
     * @param grp grp
     */
    public static void saveContact(Activity activity, String contactid, String name, String headpic, String grp) {
        if (winChatIF != null) {

            try {
                // getMethod matches the exact five-parameter signature: an Activity followed by
                // four Strings.
                Method method = winChatIF.getMethod("saveContact", Activity.class, String.class, String.class, String.class, String.class);
                method.invoke(null, activity, contactid, name, headpic, grp);

            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * 显示微聊.
     *
     * @param activity activity
     * @param contactid contactid
     * @param name name
     * @param requestcode requestcode
     * @param isSetMsgRead isSetMsgRead
     * @param isQA isQA
     * @param data data
     *
     */
    public static void startChatActivity(Activity activity, String contactid, String name, int requestcode, boolean isSetMsgRead, boolean isQA, Serializable data) {
        if (winChatIF != null) {
            try {
                // The reflected signature takes a String key in place of the Serializable payload.
                Method method = winChatIF.getMethod("startChatActivity", Activity.class, String.class, String.class, int.class, boolean.class, boolean.class, String.class);
                if (data != null) {
                    // The payload is stored in TempData under the fixed key "startChatActivity",
                    // and only that key crosses the reflective call.
                    String key = "startChatActivity";
                    TempData.put(key, data);
                    method.invoke(null, activity, contactid, name, requestcode, isSetMsgRead, isQA, key);
                } else {
                    // Without data, null is passed as the key.
                    method.invoke(null, activity, contactid, name, requestcode, isSetMsgRead, isQA, null);
                }
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * getContactItem.
     *
     * @param activity activity
     * @param contactid contactid
     * @param grp grp
     * @return item
     */
    public static ContactItemView getContactItem(Activity activity, String contactid, String grp) {

        ContactItemView ret = null;

        if (winChatIF != null) {
            try {
                // The activity argument is not forwarded; the target takes only the contact id and
                // the group.
                Method method = winChatIF.getMethod("getContactItem", String.class, String.class);
                ret = (ContactItemView) method.invoke(null, contactid, grp);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
        return ret;
    }

}
