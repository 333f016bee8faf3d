/*
 * Models a parent account with its list of children, storable through Java serialization and
 * convertible to and from JSON. The JSON constructor reads the parent keys and an optional items
 * array, turning each array element into a Child through Child's own JSON constructor.
 * toJsonString writes a narrower shape: customer id, password, province, city and overdue flag,
 * and for each child only id, name, birthday and sex. Parent name, mobile, email and the extra
 * child fields are therefore lost when going through toJsonString. The child list starts null and
 * is created only by parsing an items array or by addChildInfo.
 */
package net.zenvotro.component.libadapter.winusermanager;

import java.io.Serializable;
import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoWithChilds implements Serializable
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The public constants are top-level JSON keys of the parent object.
     */
    public static final String PARENTNAME = "parentName";
    
    public static final String CUSTOMID = "customerId";
    
    public static final String PARENTMOBILE = "parentMobile";

    public static final String PARENTPROVINCEID = "parentProvinceId";
    
    public static final String PARENTCITYID = "parentCityId";

    public static final String PASSWORD = "password";
    
    public static final String ISOVERDUE = "isOverdue";
    
    public static final String ITEMS = "items";
    
    /**
     * Child-level keys, read by the nested Child parser and written by toJsonString.
     */
    private static final String NAME = "name";

    private static final String ITEMID = "itemId";
    
    private static final String BIRTHDAY = "birthday";

    /**
     * The gender field is exchanged under the key sex.
     */
    private static final String GENDER = "sex";
    
    private static final String DESCRIPTION = "description";
    
    private static final String BLOOD = "blood";
    
    private static final String BORN_NUMBER = "bornNumber";
    
    private static final String BORN_HOSPITAL = "bornHospitalName";
    
    private static final String CREATE_TIME = "createTime";
    
    private static final String UPDATE_TIME = "updateTime";
    
    private String mPname;
    
    private String mPmobile;
    
    /**
     * Set only through setPEmial; neither JSON conversion reads or writes it.
     */
    private String mPemail;
    
    private String mPcustomerId;
    
    private String mPprovinceId;
    
    private String mPcityId;
    
    private String mPpwd;
    
    private String mIsOverDue;
    
    /**
     * Null until an items array is parsed or addChildInfo runs; toJsonString writes items only
     * when the list is non-empty.
     */
    private ArrayList<Child> mChilds;
    
    /**
     * One child entry, built either from an explicit id, name, birthday and gender or from a JSON
     * object string; the parent parser uses the string form for each items element.
     */
    @SuppressWarnings("synthetic-access")
    public static class Child implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private String mItemId;
        
        private String mName;
        
        private String mBirthday;
        
        private String mGender;
        
        private String mDescription;

        private String mBlood;
        
        private String mBornNumber;
        
        private String mBornHospital;
        
        private String mCreateTime;
        
        private String mUpdTime;
        
        /**
         * Leaves description, blood, born number, hospital and both times null.
         */
        public Child(String itemId, String name, String birthday, String gender)
        {
            mItemId = itemId;
            mName = name;
            mBirthday = birthday;
            mGender = gender;
        }
        
        public String getId()
        {
            return mItemId;
        }
        
        public String getName()
        {
            return mName;
        }

        public String getBirthday()
        {
            return mBirthday;
        }
        
        public String getGender()
        {
            return mGender;
        }
        
        public void setName(String name)
        {
            mName = name;
        }
        
        public void setGender(String gender)
        {
            mGender = gender;
        }
        
        public void setBirthday(String birthday)
        {
            mBirthday = birthday;
        }
        
        public void setDescription(String description)
        {
            mDescription = description;
        }
        
        public String getDescription()
        {
            return mDescription;
        }
        
        public void setBlood(String blood)
        {
            mBlood = blood;
        }
        
        public String getBlood()
        {
            return mBlood;
        }
        
        public void setBornNumber(String bbornNumber)
        {
            mBornNumber = bbornNumber;
        }
        
        public String getBornNumber()
        {
            return mBornNumber;
        }
        
        public void setBornHospital(String bornHospital)
        {
            mBornHospital = bornHospital;
        }
        
        public String getBornHospital()
        {
            return mBornHospital;
        }

        public void setCreateTime(String createTime)
        {
            mCreateTime = createTime;
        }
        
        public String getCreateTime()
        {
            return mCreateTime;
        }
        
        public void setUpdTime(String updTime)
        {
            mUpdTime = updTime;
        }
        
        public String getUpdTime()
        {
            return mUpdTime;
        }
        
        /**
         * Each key is copied only when present. A parse failure is logged and leaves the child
         * with whatever was read before it, so the parent still receives a Child object, possibly
         * empty.
         */
        public Child(String json)
        {
            try
            {
                JSONObject child = new JSONObject(json);

                if (child.has(ITEMID))
                {
                    mItemId = child.getString(ITEMID);
                }

                if (child.has(NAME))
                {
                    mName = child.getString(NAME);
                }

                if (child.has(BIRTHDAY))
                {
                    mBirthday = child.getString(BIRTHDAY);
                }

                if (child.has(GENDER))
                {
                    mGender = child.getString(GENDER);
                }

                if (child.has(DESCRIPTION))
                {
                    mDescription = child.getString(DESCRIPTION);
                }

                if (child.has(BLOOD))
                {
                    mBlood = child.getString(BLOOD);
                }

                if (child.has(BORN_NUMBER))
                {
                    mBornNumber = child.getString(BORN_NUMBER);
                }

                if (child.has(BORN_HOSPITAL))
                {
                    mBornHospital = child.getString(BORN_HOSPITAL);
                }

                if (child.has(CREATE_TIME))
                {
                    mCreateTime = child.getString(CREATE_TIME);
                }

                if (child.has(UPDATE_TIME))
                {
                    mUpdTime = child.getString(UPDATE_TIME);
                }
            }
            catch (JSONException e)
            {
                WinLog.e(e);
            }
        }
    }
    
    /**
     * Starts with only the credentials; the child list stays null until addChildInfo.
     */
    public UserInfoWithChilds(String customId, String pwd)
    {
        mPcustomerId = customId;
        mPpwd = pwd;
    }
    
    /**
     * Builds the request shape from the getters. Null parent values are simply absent, since
     * org.json's put removes a key when given null. Each child always gets an itemId key, with the
     * empty string standing in for a null id, while name, birthday and sex appear only when set.
     * Any exception is logged, and the object built up to that point is still returned as text.
     */
    public String toJsonString()
    {
        JSONObject obj = new JSONObject();
        
        try
        {
            obj.put(UserInfoWithChilds.CUSTOMID, getPCustomId());
            obj.put(UserInfoWithChilds.PASSWORD, getPpwd());
            obj.put(UserInfoWithChilds.PARENTPROVINCEID, getPprovinceId());
            obj.put(UserInfoWithChilds.PARENTCITYID, getPcityId());
            obj.put(UserInfoWithChilds.ISOVERDUE, getIsOverDue());
            
            ArrayList<Child> childs = getChilds();
            
            if (!childs.isEmpty())
            {
                JSONArray jsonEventItems = new JSONArray();
                Child child = null;
                JSONObject itemsObj = null;
                
                // Example: children (id 7, name Ann) and (null id, gender F) give items
                // [{"itemId":"7","name":"Ann"},{"itemId":"","sex":"F"}].
                for (int count = 0; count < childs.size(); count++)
                {
                    child = childs.get(count);
                    itemsObj = new JSONObject();
                    
                    String itemId = child.getId();
                    
                    if (null == itemId)
                    {
                        itemId = "";
                    }
                    
                    itemsObj.put(UserInfoWithChilds.ITEMID, itemId);
                    
                    if (null != child.getName())
                        itemsObj.put(UserInfoWithChilds.NAME, child.getName());
                    
                    if (null != child.getBirthday())
                        itemsObj.put(UserInfoWithChilds.BIRTHDAY, child.getBirthday());

                    if (null != child.getGender())
                        itemsObj.put(UserInfoWithChilds.GENDER, child.getGender());

                    jsonEventItems.put(itemsObj);
                }
                
                obj.put(UserInfoWithChilds.ITEMS, jsonEventItems);
            }
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }
        
        return obj.toString();
    }
    
    /**
     * Missing keys leave their fields null, and if parsing throws partway, the earlier fields stay
     * set. An items array creates the child list in array order.
     */
    public UserInfoWithChilds(String json)
    {
        try
        {
            JSONObject userResult = new JSONObject(json);
            
            if (userResult.has(CUSTOMID))
            {
                mPcustomerId = userResult.getString(CUSTOMID);
            }
                      
            if (userResult.has(PASSWORD))
            {
                mPpwd = userResult.getString(PASSWORD);
            }
            
            if (userResult.has(PARENTNAME))
            {
                mPname = userResult.getString(PARENTNAME);
            }
            
            if (userResult.has(PARENTMOBILE))
            {
                mPmobile = userResult.getString(PARENTMOBILE);
            }
            
            if (userResult.has(PARENTPROVINCEID))
            {
                mPprovinceId = userResult.getString(PARENTPROVINCEID);
            }
            
            if (userResult.has(PARENTCITYID))
            {
                mPcityId = userResult.getString(PARENTCITYID);
            }
           
            if (userResult.has(ISOVERDUE))
            {
                mIsOverDue = userResult.getString(ISOVERDUE);
            }
            
            if (userResult.has(ITEMS))
            {
                JSONArray childs = userResult.getJSONArray(ITEMS);
                
                mChilds = new ArrayList<>();  
                
                for (int count = 0; count < childs.length(); count++)
                {
                    // Each element is turned back into text and parsed again by Child. A
                    // non-object element makes the parse fail inside Child, so an empty Child is
                    // still added and the loop continues.
                    mChilds.add(new Child(childs.get(count).toString()));
                }
            }
        }
        catch (JSONException e)
        {
            WinLog.e(e);
        }
    }
    
    public String getIsOverDue()
    {
        return mIsOverDue;
    }
    
    public void setIsOverDue(String isOverDue)
    {
        mIsOverDue = isOverDue;
    }
    
    public String getPCustomId()
    {
        return mPcustomerId;
    }
    
    public void setPCustomId(String customId)
    {
        mPcustomerId = customId;
    }
    
    public String getPEmail()
    {
        return mPemail;
    }
    
    public void setPEmial(String email)
    {
        mPemail = email;
    }
    
    public void setPName(String name)
    {
        mPname = name;
    }
    
    public String getPName()
    {
        return mPname;
    }
    
    public void setPMobile(String mobile)
    {
        mPmobile = mobile;
    }
    
    public void setPprovinceId(String provinceid)
    {
        mPprovinceId = provinceid;
    }
    
    public void setPcityId(String cityid)
    {
        mPcityId = cityid;
    }
    
    public String getPMobile()
    {
        return mPmobile;
    }
    
    public String getPpwd()
    {
        return mPpwd;
    }
    
    public void setPpwd(String pwd)
    {
        mPpwd = pwd;
    }
    
    /**
     * Returns the live list, not a copy, so changes made by the caller affect this object; may be
     * null.
     */
    public ArrayList<Child> getChilds()
    {
        return mChilds;
    }
    
    /**
     * Empties the list but keeps it, so getChilds then returns an empty list instead of null and
     * toJsonString omits items.
     */
    public void clearChildInfo()
    {
        if (null != mChilds)
        {
            mChilds.clear();
        }
    }
    
    /**
     * Creates the list on first use, then appends; nothing checks for duplicate children.
     */
    public void addChildInfo(Child child)
    {
        if (null == mChilds)
        {
            mChilds = new ArrayList<>();
        }
        
        mChilds.add(child);
    }
    
    /**
     * Returns null when there is no list or the position is past the end. With two children,
     * position 1 gives the second id and position 2 gives null. A negative position passes the
     * size check, and get then throws IndexOutOfBoundsException.
     */
    public String getChildId(int position)
    {
        if (mChilds != null && mChilds.size() > position)
        {
            return mChilds.get(position).getId();
        }
        
        return null;
    }
    
    public String getPprovinceId()
    {
        return mPprovinceId;
    }
    
    public String getPcityId()
    {
        return mPcityId;
    }
    
    /**
     * Only builds the Child; it is not part of this object until passed to addChildInfo.
     */
    public Child createChildInfo(String id, String name, String birthday, String gender)
    {
        return new Child(id, name, birthday, gender);
    }
    
}
