/*
 * Turns a parsed root element into pages and an optional ad: every <page> found, in document
 * order, becomes an AppPage, and only the first <ad>, if there is one, becomes the Ad.
 */
package seldenor.BuildApkLib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The app's definition: its pages, the first one first, and its ad
 */
public class AppInfo {
	private List<AppPage> appPages = new ArrayList<AppPage>();
	private Ad ad;

	public AppInfo(Element app) {
		NodeList pages = app.getElementsByTagName("page");
		for (int i = 0; i < pages.getLength(); i++) {
			appPages.add(new AppPage((Element) pages.item(i)));
		}
		NodeList ads = app.getElementsByTagName("ad");
		// With no <ad> element, ad stays null and isHasAd reports false.
		if (ads.getLength() > 0) {
			ad = new Ad((Element) ads.item(0));
		}
	}

	public List<AppPage> getAppPages() {
		return appPages;
	}

	public boolean isHasAd() {
		return ad != null;
	}

	public Ad getAd() {
		return ad;
	}
}
