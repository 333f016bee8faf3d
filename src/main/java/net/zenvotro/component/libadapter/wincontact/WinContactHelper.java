/*
 * Saves a contact through a contacts manager class that is found by name at run time, with no
 * compile-time link to it. It builds the manager with its public no-arg constructor, calls its
 * saveContact(Context, ContactInfo) method reflectively, and shows a success or failure toast
 * based on the boolean that comes back.
 */
package net.zenvotro.component.libadapter.wincontact;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.component.R;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinContactHelper extends WinUnProguard {

    private static final String TAG = WinContactHelper.class.getSimpleName();

    /**
     * 保存联系人
     */
    public static void saveContact(Context context, ContactInfo info) {
        try {
            Class<?> cmcls = Class.forName("net.zenvotro.wincrm.nousage.contact.ContactsManager");
            Constructor<?> con = cmcls.getConstructor();
            Object o = con.newInstance();
            Method scMethod = cmcls.getMethod("saveContact", Context.class, ContactInfo.class);
            // The manager's saveContact method must return a boolean; true selects the success
            // toast and false selects the failure toast.
            boolean result = (Boolean) scMethod.invoke(o, context, info);
            if (result) {
                WinToast.show(context, R.string.save_contact_succ);
            } else {
                WinToast.show(context, R.string.save_contact_fail);
            }
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
    }
}
