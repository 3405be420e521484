/*
 * Integer codes kept in the order_state column: 0 unpaid, 1 paid, 2 cancelled, 3 item granted, -1
 * payment failed.
 */
package com.fenbetra.mbzj;

public class OrderState {
	public static final int orderStateNone = 0;//未支付
	public static final int orderStatePayed = 1;//已支付
	public static final int orderStateCanceled = 2;//已取消
	public static final int orderStateGained = 3;//道具发放
	public static final int orderStatePayFail = -1;//支付失败
}
