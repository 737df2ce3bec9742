/*
 * Stores the ad settings in the private SharedPreferences file "AppSp" under the keys sdkKey,
 * adBanner and adInstl. Each setter uses commit, which writes synchronously, so the value is saved
 * when the setter returns.
 */
package seldenor.BuildApkLib;

import android.content.Context;

/**
 * Ad settings, kept in SharedPreferences "AppSp"
 */
public class AppSp {
	private static final String NAME = "AppSp";

	public static void setSdkKey(Context context, String sdkKey) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString("sdkKey", sdkKey).commit();
	}

	public static void setAdBanner(Context context, int adBanner) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt("adBanner", adBanner).commit();
	}

	public static void setAdInstl(Context context, int adInstl) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt("adInstl", adInstl).commit();
	}
}
