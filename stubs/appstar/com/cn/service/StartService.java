package appstar.com.cn.service;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app builder's service library, which can't be had: it only logs that it was asked to start.
 */
public class StartService {
	public static void startAppService(Context context) {
		Log.i("StartService", "startAppService: " + context.getPackageName());
	}
}
