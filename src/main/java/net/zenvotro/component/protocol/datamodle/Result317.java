/*
 * Parses a JSON string holding a friends array into MFriend317 items with friend_id and
 * friend_icon. The constructor builds the freds list, and getFriendsByCtId returns it. Elements
 * whose friend_id is missing or JSON null are skipped, so each stored item has friend_id set. A
 * JSONException is logged and ends parsing, keeping the items already added.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 我的好友的一级好友返回Json解析
 * 
 */
public class Result317
{

    private static final String TAG = Result317.class.getSimpleName();

    // ***************************
    // 接口标签
    // ****************************
    private static final String FRIENDS = "friends";
    private static final String FRIEND_ID = "friend_id";
    private static final String FRIEND_ICON = "friend_icon";

    public List<MFriend317> freds;

    public List<MFriend317> getFriendsByCtId()
    {
        return freds;
    }

    /**
     * 通过接收json 解析出好友数组 转成好友组数组 存入到容器中
     * 
     */
    public Result317(String jsonString)
    {
        // freds is null in every new instance, so the list is always created and callers get an
        // empty list rather than null when nothing parses.
        if (freds == null)
        {
            freds = new ArrayList<MFriend317>();
        }
        try
        {
            JSONObject json = new JSONObject(jsonString);
            if (json.has(FRIENDS))
            {
                JSONArray jary = json.getJSONArray(FRIENDS);
                if (jary != null && jary.length() > 0)
                {
                    int length = jary.length();
                    for (int i = 0; i < length; i++)
                    {
                        MFriend317 item = new MFriend317();
                        // A non-object element makes getJSONObject throw, which ends the loop.
                        JSONObject jsonCt = jary.getJSONObject(i);
                        // isNull is true for an absent key as well as for an explicit null, so
                        // {"friend_icon":"a"} and {"friend_id":null} are both dropped.
                        if (jsonCt.isNull(FRIEND_ID))
                        {
                            continue;
                        }
                        // After the isNull check the key is known to exist, so this test always
                        // passes.
                        if (jsonCt.has(FRIEND_ID))
                        {
                            item.setFriend_id(jsonCt.getString(FRIEND_ID));
                        }
                        if (jsonCt.has(FRIEND_ICON))
                        {
                            item.setFriend_icon(jsonCt.getString(FRIEND_ICON));
                        }
                        freds.add(item);
                    }
                }
            }
        }
        catch (JSONException e)
        {
        	WinLog.e(e);
        }
    }

    /**
     * 搜索好友组信息item
     */
    public static class MFriend317
    {
        public String friend_id;
        public String friend_icon;

        public String getFriend_id()
        {
            return friend_id;
        }

        public void setFriend_id(String friend_id)
        {
            this.friend_id = friend_id;
        }

        public String getFriend_icon()
        {
            return friend_icon;
        }

        public void setFriend_icon(String friend_icon)
        {
            this.friend_icon = friend_icon;
        }
    }
}
