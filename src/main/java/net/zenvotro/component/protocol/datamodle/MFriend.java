/*
 * A serializable address-book entry holding a friend's id, Chinese and English names, full and
 * initial pinyin of the Chinese name, a note, group, source, update and add times, focus count and
 * most recent contact, all as strings. Fields are public and also have accessors. needSysn marks
 * whether the record still needs syncing, using the TRUE and FALSE constants, and isNeedSysn
 * reduces it to a boolean.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

/**
 *
 * 通讯录
 *
 */
public class MFriend implements Serializable {

    /**
     * Flag values for needSysn; isNeedSysn compares against TRUE alone, so any other int reads as
     * false.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;

    /**
     * Fixed stream id checked on deserialization; changing it breaks reading previously serialized
     * instances.
     */
    private static final long serialVersionUID = 7782661326608168382L;

    /**
     * Friend.ID
     */
    public String friend_id;

    /**
     * Friend 中文名
     */
    public String friend_name_cn;

    /**
     * Friend 英文名
     */
    public String friend_name_en;

    /**
     * 中文名的全拼
     */
    public String friend_name_py;

    /**
     * 中文名的简拼
     */
    public String friend_name_py_s;

    /**
     * 备注
     */
    public String friend_info_content;

    /**
     * 组名称
     */
    public String friend_group;

    /**
     * 添加来源
     */
    public String friend_from;

    /**
     * 最后的更新时间
     */
    public String last_update_time;

    /**
     * 添加时间
     */
    public String Add_date;

    /**
     * 朋友圈关注数
     */
    public String focus_count;

    /**
     * 最后一次联系
     */
    public String friend_recent_contract;

    /**
     *需要同步
     */
    public int needSysn = FALSE;

    /**
     * Leaves every string null and needSysn at FALSE.
     */
    public MFriend() {
    }

    /**
     * fric goes into friend_info_content. friend_recent_contract is not set and stays null.
     */
    public MFriend(String id, String name_cn, String name_en,
            String name_py, String name_py_s, String fric,
            String group, String from, String last_update_time,
            String add_date, String focus_count, int needSysn) {
        this.friend_id = id;
        this.friend_name_cn = name_cn;
        this.friend_name_en = name_en;
        this.friend_name_py = name_py;
        this.friend_name_py_s = name_py_s;
        this.friend_info_content = fric;
        this.friend_group = group;
        this.friend_from = from;
        this.last_update_time = last_update_time;
        this.Add_date = add_date;
        this.focus_count = focus_count;
        this.needSysn = needSysn;
    }

    /**
     * Runs the twelve-argument constructor first and then sets friend_recent_contract, so the two
     * constructors differ only in that field.
     */
    public MFriend(String id, String nameCn, String nameEn,
            String namePy, String namePyS, String fric,
            String group, String from, String lastUpdateTime,
            String addDate, String focusCount, String recentContract,
            int needSysn) {
        this(id, nameCn, nameEn, namePy, namePyS, fric,
              group, from, lastUpdateTime,
              addDate, focusCount, needSysn);
        this.friend_recent_contract = recentContract;
    }


    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String id) {
        this.friend_id = id;
    }

    public String getFriend_name_cn() {
        return friend_name_cn;
    }

    public void setFriend_name_cn(String namecn) {
        this.friend_name_cn = namecn;
    }

    public String getFriend_name_en() {
        return friend_name_en;
    }

    public void setFriend_name_en(String nameen) {
        this.friend_name_en = nameen;
    }

    /**
     * The full pinyin is not derived from friend_name_cn here; it is whatever the caller stored.
     */
    public String getFriend_name_py() {
        return friend_name_py;
    }

    public void setFriend_name_py(String friend_name_py) {
        this.friend_name_py = friend_name_py;
    }

    public String getFriend_name_py_s() {
        return friend_name_py_s;
    }

    public void setFriend_name_py_s(String friend_name_py_s) {
        this.friend_name_py_s = friend_name_py_s;
    }

    public String getFriend_info_content() {
        return friend_info_content;
    }

    public void setFriend_info_content(String friend_info_content) {
        this.friend_info_content = friend_info_content;
    }

    public String getFriend_group() {
        return friend_group;
    }

    public void setFriend_group(String friend_group) {
        this.friend_group = friend_group;
    }

    public String getFriend_from() {
        return friend_from;
    }

    public void setFriend_from(String friend_from) {
        this.friend_from = friend_from;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    /**
     * Backed by the capitalised field Add_date, which callers may also change directly.
     */
    public String getAdd_date() {
        return Add_date;
    }

    public void setAdd_date(String add_date) {
        Add_date = add_date;
    }

    public String getFocus_count() {
        return focus_count;
    }

    public void setFocus_count(String focus_count) {
        this.focus_count = focus_count;
    }

    /**
     * True only when needSysn equals TRUE; for example, 2 gives false.
     */
    public boolean isNeedSysn() {
        return needSysn == TRUE;
    }

    /**
     * Takes the raw int without checking it against TRUE or FALSE.
     */
    public void setNeedSysn(int needSysn) {
        this.needSysn = needSysn;
    }

    /**
     * Null for objects built with the no-arg or twelve-argument constructor until
     * setFriend_recent_contract is called.
     */
    public String getFriend_recent_contract() {
        return friend_recent_contract;
    }

    public void setFriend_recent_contract(String friend_recent_contract) {
        this.friend_recent_contract = friend_recent_contract;
    }
}
