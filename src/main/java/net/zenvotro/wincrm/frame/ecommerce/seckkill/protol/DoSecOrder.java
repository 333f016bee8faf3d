package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import android.app.Activity;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * Buys one flash-sale ticket (the 652 ticket with that film id) for the signed-in user: places
 * the order (653), keeps it on the phone (OrderPersist) with the status the server gives for it
 * (654), and tells the user the order number. A user who is not signed in is sent to the login
 * screen; a ticket that is not on sale now is refused.
 */
public class DoSecOrder {
	private static final String TAG = DoSecOrder.class.getSimpleName();
	private static final int LOGIN_REQ = 653;

	public static void buy(final Activity activity, final String id) {
		IWinUserManager manager = WinUserManagerHelper.getUserManager(activity);
		if (!manager.isLogin()) {
			NaviEngine.doJumpToLogin(activity, LOGIN_REQ);
			return;
		}
		SpecialTicketItem item = TicketData.getResult652(null).getSpecialTicketItem(id);
		if (item == null || !item.canStart()) {
			WinToast.show(activity, R.string.seckill_not_on_sale);
			return;
		}
		IWinUserInfo user = manager.getUserInfo();
		final SeckilllOrderInfo order = new SeckilllOrderInfo();
		order.id = id;
		order.orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		RequestHelper.request653(id, user.getString(IWinUserInfo.mobile), null, new RequestHelper.OnResult() {
			@Override
			public void onResult(int errType, Object result) {
				Result653 result653 = (Result653) result;
				if (!result653.success) {
					WinLog.t(TAG, "653 failed", errType);
					WinToast.show(activity, R.string.server_err_nw_failed);
					return;
				}
				order.orderno653 = result653.orderno;
				order.updateOrderStatus(SeckilllOrderInfo.ORDER_UNPAID);
				OrderPersist.save(order);
				RequestHelper.request654(order.orderno653, new RequestHelper.OnResult() {
					@Override
					public void onResult(int errType, Object result) {
						Result654 result654 = (Result654) result;
						if (result654.success && !TextUtils.isEmpty(result654.status)) {
							order.updateOrderStatus(result654.status);
							OrderPersist.save(order);
						}
						WinDialogHelper.WinMessageDialogParam param = new WinDialogHelper.WinMessageDialogParam();
						param.msgTxt = activity.getString(R.string.seckill_order_placed, order.orderno653);
						WinDialogHelper.showMessageDialog(activity, param);
					}
				});
			}
		});
	}
}
