/*
 * Abstract base for payment screens: subclasses must supply aliPayResult, which receives an
 * outTradeNo, and must handle onActivityResult, which is redeclared abstract here.
 */
package net.zenvotro.winbase.pay;

import android.content.Intent;

import net.zenvotro.winbase.stat.WinStatBaseActivity;

public abstract class PaymentActivity extends WinStatBaseActivity {

	public PaymentActivity() {
		super();
	}

	public abstract void aliPayResult(String outTradeNo);

	@Override
	protected abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

}
