/*
 * Forwards point-of-sale work to one class that every method loads again by name. The four methods
 * hand over the bound service binder, read the print state, detect whether the device is such a
 * terminal, and print an order. When the class or a member is absent, the error is logged.
 * getPrintState and getDeviceIsPos then return false, and the other two do nothing, so callers
 * cannot tell a missing library from a real negative answer.
 */
package net.zenvotro.component.libadapter.pos;

import android.app.Activity;
import android.os.IBinder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.protocol.p7xx.model.M731Response;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Mpos helper
 */
public class WinMposHelper extends WinUnProguard {

	public static final String POS_PRINT_FINISH = "print_finish";
	public static final String POS_PRINT_FLAG = "print_flag";

	/**
	 * Passes the connected Mpos service binder to the Mpos library
	 * @param iBinder
	 */
	public static void serviceConnectedSuccess(IBinder iBinder){

		try {
			Class<?> mClassObject = Class.forName("net.zenvotro.pay.mpos.mgr.WinRetailPos");
			Method method =  mClassObject.getMethod("serviceConnectedSuccess", IBinder.class);
			Constructor<?> con = mClassObject.getConstructor();
			// The Constructor object is passed as the invoke target; the reflection API ignores
			// the target when the called method is static.
			method.invoke(con, iBinder);
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
		} catch (NoSuchMethodException e) {
			WinLog.e(e);
		} catch (IllegalAccessException e) {
			WinLog.e(e);
		} catch (InvocationTargetException e) {
			WinLog.e(e);
		}
	}

	/**
	 * Get whether the Mpos is successfully printed
	 * @return is success
	 */
	public static boolean getPrintState(){

		Class<?> mClassObject = null;

		try {
			mClassObject = Class.forName("net.zenvotro.pay.mpos.mgr.WinRetailPos");
			Method method = mClassObject.getMethod("getPrintState");
			// Called with a null target, so getPrintState is invoked as a static method. Any
			// lookup or call failure falls through to return false.
			return (Boolean) method.invoke(null);
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
		} catch (NoSuchMethodException e) {
			WinLog.e(e);
		} catch (IllegalAccessException e) {
			WinLog.e(e);
		} catch (InvocationTargetException e) {
			WinLog.e(e);
		}
		return false;
	}

	/**
	 * Judging whether a device is an Mpos device
	 * @return is mpos
	 */
	public static boolean getDeviceIsPos(){

		boolean isPos = false;
		Class<?> mClassObject = null;

		try {
			mClassObject = Class.forName("net.zenvotro.pay.mpos.mgr.WinRetailPos");
			// An instance is created only to hand to getBoolean. The field must be a public
			// boolean named sIsMposDevice, and a missing class, field or constructor leaves isPos
			// false.
			Object object = mClassObject.newInstance();
			Field field = mClassObject.getField("sIsMposDevice");
			isPos = field.getBoolean(object);
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
		} catch (NoSuchFieldException e) {
			WinLog.e(e);
		} catch (IllegalAccessException e) {
			WinLog.e(e);
		} catch (InstantiationException e) {
			WinLog.e(e);
		}
		return isPos;
	}

	/**
	 * Order printing
	 * @param printData:Print data
	 */
	public static void orderPrint(M731Response printData, Activity mActivity, IWinUserInfo userInfo){

		Class<?> mClassObject = null;

		try {
			mClassObject = Class.forName("net.zenvotro.pay.mpos.mgr.WinRetailPos");
			Constructor<?> con = mClassObject.getConstructor();
			Method method =  mClassObject.getMethod("orderPrint", M731Response.class, Activity.class, IWinUserInfo.class);
			// As in serviceConnectedSuccess, the Constructor object is only a placeholder target
			// for a static call; the three arguments are passed through unchanged.
			method.invoke(con, printData, mActivity, userInfo);
		} catch (NoSuchMethodException e) {
			WinLog.e(e);
		} catch (InvocationTargetException e) {
			WinLog.e(e);
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
		} catch (IllegalAccessException e) {
			WinLog.e(e);
		}
	}

}
