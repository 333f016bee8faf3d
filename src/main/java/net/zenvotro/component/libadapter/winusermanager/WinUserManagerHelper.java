/*
 * Creates user-manager and user-info objects from implementation classes looked up by name at run
 * time, returning them through the IWinUserManager and IWinUserInfo interfaces. Loaded Class
 * objects are cached in static fields. The manager object is kept as a process-wide singleton,
 * while each user-info call builds a new object. Class lookup and constructor failures are logged
 * and turned into a null return, so callers must handle null.
 */
package net.zenvotro.component.libadapter.winusermanager;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinUserManagerHelper extends WinUnProguard
{
    public static final String ACTION_USER_PROFILE_CHANGED = "net.zenvotro.wincrm.ACTION_USER_PROFILE_CHANGED";
    
    public static final String ACTION_CHILDINFO_CHANGED = "net.zenvotro.wincrm.action_child_info_changed";
    
    public static final int LOGIN_TYPE_ANONYMOUS = 1;
    
    public static final int LOGIN_TYPE_IEMI = 2;
    
    /**
     * Once set, it is returned on every later call, and the context passed to those calls is
     * ignored.
     */
    private static IWinUserManager userManagerInstance;

    /**
     * A failed attempt leaves the instance null, so the next call tries again. The class lookup is
     * cached separately, so a constructor failure does not repeat Class.forName.
     */
    public static IWinUserManager getUserManager(Context context)
    {
        if (null != userManagerInstance)
        {
            return userManagerInstance;
        }
        
        Constructor<?> constructor;
        try 
        {
            if (null == userManager)
            {
                userManager = Class.forName("net.zenvotro.component.usermgr.WinUserManager");
            }
        }
        catch (ClassNotFoundException e) 
        {
            WinLog.e(e);
        }
        if (null != userManager)
        {
            try 
            {
                // The implementation needs a public constructor taking a Context, since
                // getConstructor finds only public constructors. An exception thrown inside that
                // constructor arrives wrapped in InvocationTargetException.
                constructor = userManager.getConstructor(Context.class);               
                userManagerInstance = (IWinUserManager) constructor.newInstance(context);
                
                return userManagerInstance;
            }
            catch (NoSuchMethodException e) 
            {
                WinLog.e(e);
            } 
            catch (IllegalAccessException e) 
            {
                WinLog.e(e);
            } 
            catch (InstantiationException e) 
            {
                WinLog.e(e);
            } 
            catch (InvocationTargetException e) 
            {
                WinLog.e(e);
            }
        }

        return null;
    }
    
    /**
     * Null until the class is found; when lookup fails it stays null, and every call retries the
     * lookup.
     */
    private static Class<?> userManager;
    
    /**
     * Shared by both user-info factories, so whichever runs first loads it for the other.
     */
    private static Class<?> userInfo;
    
    /**
     * Builds a new user info on each call from the Context and the JSON text, through a public
     * (Context, String) constructor; only the class is cached.
     */
    public static IWinUserInfo newUserInfoByJson(Context context, String info)
    {
        if (null == userInfo)
        {
            try 
            {
                userInfo = Class.forName("net.zenvotro.component.usermgr.WinUserInfo");
            }
            catch (ClassNotFoundException e) 
            {
                WinLog.e(e);
            }
        }
        
        if (null != userInfo)
        {
            Constructor<?> constructor;
            try 
            {
                constructor = userInfo.getConstructor(Context.class, String.class);               
                return (IWinUserInfo) constructor.newInstance(context, info);
            }
            catch (NoSuchMethodException e) 
            {
                WinLog.e(e);
            } 
            catch (IllegalAccessException e) 
            {
                WinLog.e(e);
            } 
            catch (InstantiationException e) 
            {
                WinLog.e(e);
            } 
            catch (InvocationTargetException e) 
            {
                WinLog.e(e);
            }
        }
        
        return null;
    }
    
    /**
     * Same as newUserInfoByJson but through the no-argument constructor (an empty user whose
     * writes show in toJSON). It shares the cached userInfo class.
     */
    public static IWinUserInfo newUserInfo(Context context)
    {
        if (null == userInfo)
        {
            try 
            {
                userInfo = Class.forName("net.zenvotro.component.usermgr.WinUserInfo");
            }
            catch (ClassNotFoundException e) 
            {
                WinLog.e(e);
            }
        }
        
        if (null != userInfo)
        {
            Constructor<?> constructor;
            try 
            {
                // Needs a public no-argument constructor; otherwise NoSuchMethodException is
                // logged and null is returned.
                constructor = userInfo.getConstructor();
                return (IWinUserInfo) constructor.newInstance();
            }
            catch (NoSuchMethodException e) 
            {
                WinLog.e(e);
            } 
            catch (IllegalAccessException e) 
            {
                WinLog.e(e);
            } 
            catch (InstantiationException e) 
            {
                WinLog.e(e);
            } 
            catch (InvocationTargetException e) 
            {
                WinLog.e(e);
            }
        }
        
        return null;
    }

}
