package app.dialog;

import java.text.DecimalFormat;

/**
 * 金额格式化工具类
 *
 */
public final class AmountFormatter {

	/**
	 * 传入金额 ，格式化成 23,124这样的形式
	 * 
	 * @param amount 金额
	 * 
	 * @return 23,124
	 */
	public static final String format2(String amount) {
		DecimalFormat format = new DecimalFormat(",###");
		return format.format(Double.parseDouble(amount));
	}
	
}
