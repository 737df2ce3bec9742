/*
 * Holds process-wide state in static fields: the server address, the screen size that pages scale
 * against, the density, and the AppInfo read from the definition, which stays null until set.
 */
package seldenor.BuildApkLib;

public class Global {
	public static String serverAddr;	//server url
	private static int screenWidth;
	private static int screenHeight;
	private static float density;
	private static AppInfo app;	//the app's definition

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	public static void setDensity(float d) {
		density = d;
	}

	public static AppInfo getApp() {
		return app;
	}

	public static void setApp(AppInfo appInfo) {
		app = appInfo;
	}
}
