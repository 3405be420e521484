/*
 * Runnable that forwards one of two report requests to MessageManager through its static
 * accessors, chosen by the reportType fixed at construction.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

class ReportRunnable implements Runnable {
	final MessageManager manager;
	int reportType;
	Context context;
	
	public ReportRunnable(MessageManager owner, Context ctx, int type) {
		manager = owner;
		context = ctx;
		reportType = type;
	}

	@Override
	public void run() {
		// Type 1 passes null and type 2 passes -1L; any other value sends the text "unknown report
		// type" to com.tencent.android.tpush.a.a.h.
		switch (reportType) {
		case 1:
			MessageManager.access$2300(manager, context, null);
			break;

		case 2:
			MessageManager.access$2800(manager, context, -1L);
			break;
		default:
			com.tencent.android.tpush.a.a.h("MessageManager", "unknown report type");
			break;
		}
	}

}
