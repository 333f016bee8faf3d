/*
 * Persists three calendar-related flags and counters in the application's shared preferences
 * through UtilsSharedPreference, always using the application context from WinCRMApp. Each getter
 * and setter pair reads and writes the same fixed key, so a value set here is what the matching
 * getter returns later.
 */
package net.zenvotro.wincrm.frame.calendar.utils;

import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.WinCRMApp;

public class CalendarSharedPre {
	/**
	 * The key strings are the stored preference names; renaming one loses values already saved
	 * under the old name.
	 */
	private static final String LOADED_VACCINATION_PAGE = "LOADED_VACCINATION_PAGE";
	private static final String ADDED_7_VACC2SYS = "ADDED_7_VACC2SYS";
	private static final String ADDED_FREE_VACC2SYS = "ADDED_FREE_VACC2SYS";

	/**
	 * What this returns for a key never written is decided by UtilsSharedPreference.getIntValue.
	 */
	public static int getLoadedVaccinationPage() {
		return UtilsSharedPreference.getIntValue(WinCRMApp.getApplication(), LOADED_VACCINATION_PAGE);
	}

	public static void setLoadedVaccinationPage(int page) {
		UtilsSharedPreference.setIntValue(WinCRMApp.getApplication(), LOADED_VACCINATION_PAGE, page);
	}

	public static boolean isAdded7vacc2Sys() {
		return UtilsSharedPreference.getBooleanValue(WinCRMApp.getApplication(), ADDED_7_VACC2SYS);
	}

	public static void setAdded7vacc2Sys(boolean added) {
		UtilsSharedPreference.setBooleanValue(WinCRMApp.getApplication(), ADDED_7_VACC2SYS, added);
	}

	public static boolean isAddedFreeVacc2Sys() {
		return UtilsSharedPreference.getBooleanValue(WinCRMApp.getApplication(), ADDED_FREE_VACC2SYS);
	}

	public static void setAddedFreeVacc2Sys(boolean added) {
		UtilsSharedPreference.setBooleanValue(WinCRMApp.getApplication(), ADDED_FREE_VACC2SYS, added);
	}
}
