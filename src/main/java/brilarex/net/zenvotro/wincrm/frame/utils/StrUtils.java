/*
 * Static helpers that turn numbers into display strings with grouping separators or a fixed count
 * of decimals.
 */
package brilarex.net.zenvotro.wincrm.frame.utils;

/**
 * 字符串工具类
 */
public class StrUtils {

	public static String formatMoney(float money) {
		// String.format uses the default locale, so 1234567.5f gives 1,234,567.50 where comma
		// groups and dot marks decimals.
		return String.format("%,.2f", money);
	}

	public static String formatMoney(double money) {
		return String.format("%,.2f", money);
	}

	public static String formatNum(int num) {
		return String.format("%,d", num);
	}
	
	//保留一位小数点
	public static String formatScale(float num) {
		return String.format("%.1f", num);
	}	
}
