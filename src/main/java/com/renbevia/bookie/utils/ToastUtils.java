/*
 * Shows short toasts only while the constant isDebug flag is true, so changing that flag turns
 * every call into a no-op.
 */
package com.renbevia.bookie.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static final boolean isDebug = true;

	public static void t(Context context, String msg) {
		if (isDebug) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
