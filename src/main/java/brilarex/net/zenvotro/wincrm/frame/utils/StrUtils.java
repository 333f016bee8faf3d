package brilarex.net.zenvotro.wincrm.frame.utils;

/**
 * 字符串工具类
 */
public class StrUtils {

	public static String formatMoney(float money) {
		// Grouping and decimal marks follow the default locale; under English, 1234.5 gives
		// "1,234.50".
		String temp = String.format("%,.2f", money);
		return temp;
	}

	public static String formatMoney(double money) {
		String temp = String.format("%,.2f", money);
		return temp;
	}

	public static String formatNum(int num) {
		String temp = String.format("%,d", num);
		return temp;
	}
	
	//保留一位小数点
	public static String formatScale(float num) {
		String temp = String.format("%.1f", num);
		return temp;
	}	
}
