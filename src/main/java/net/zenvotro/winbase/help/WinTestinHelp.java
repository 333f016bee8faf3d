/*
 * Starts two optional reporting libraries through reflection, so this code needs no compile-time
 * link to them. Each class is loaded by name, its init method is found by signature, and then it
 * is invoked. The first failure of any lookup or call is logged and ends the method, so if the
 * first class is missing the second one is never set up.
 */
package net.zenvotro.winbase.help;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinTestinHelp extends WinUnProguard {
	/**
	 * The public entry point always passes the fixed key and channel strings shown here.
	 */
	public static void initBugout(Context context) {
		initBugout(context, "YOUR_TESTIN_PROJECT_KEY", "hxd");
	}
	
	private static void initBugout(Context context, String appKey, String appChannel) {
		try {
			// The class is loaded from its name string, so a build without the library ends up in
			// the ClassNotFoundException branch instead of failing to compile.
			final Class<?> bugoutcls = Class.forName("com.testin.agent.Bugout");
			Constructor<?> bugoutconstructor = bugoutcls.getConstructor();
			Method bugoutmethod = bugoutcls.getMethod("init", Context.class, String.class, String.class);
			bugoutmethod.invoke(bugoutconstructor, context, appKey, appChannel);

			// This step runs only after the first init call returned normally.
			final Class<?> qamasterhelpcls = Class.forName("com.qamaster.android.QaMasterHelper");
			Constructor<?> qamasterhelperconstructor = qamasterhelpcls.getConstructor();
			Method qamasterhelpermethod = qamasterhelpcls.getMethod("initConfig", Context.class);
			qamasterhelpermethod.invoke(qamasterhelperconstructor, context);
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
}
