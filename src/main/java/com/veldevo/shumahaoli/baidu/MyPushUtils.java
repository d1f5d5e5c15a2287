/*
 * Keeps a static list of listeners and passes incoming push events out to them. setPushNotifier
 * adds a listener unless an equal one is already listed, and PushArrive calls each listed one in
 * insertion order with the type and order id.
 */
package com.veldevo.shumahaoli.baidu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MyPushUtils {

	public static List<PushNotifier> PNList = new ArrayList<PushNotifier>();
	public static boolean Notify_Msg_order = false;
	public static boolean Notify_Message = false;

	public interface PushNotifier {
		public void onPushArrives(String type, String orderId);
	}

	public static void LoginBaiduPush(Context context) {
	}

	public static void setPushNotifier(PushNotifier notifier) {

		if (!PNList.contains(notifier))
			PNList.add(notifier);

	}

	public static void PushArrive(String type, String orderId) {

		// Null entries in the list are skipped rather than called.
		for (int i = 0; i < PNList.size(); i++) {
			if (null != PNList.get(i))
				PNList.get(i).onPushArrives(type, orderId);
		}

	}

}
