/*
 * Holds the chosen language in a static field; cn is the default.
 */
package seldenor.BuildApkLib;

public class MultiLanguage {
	public enum Language {
		cn
	}

	private static Language language = Language.cn;

	public static void setLanguage(Language lang) {
		language = lang;
	}
}
