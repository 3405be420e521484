package com.fenbetra.mbzj;

/**
 * Holds one row of the order table. state holds an OrderState value.
 */
public class Order {
	public String orderId;//系统分配的订单号
	public String g_orderId;//后台产生的订单号
	public String token;//交易码
	public String pId;//计费点
	public int state;//订单状态
	public String role_id;//角色ID
}
