package seldenor.BuildApkLib;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A page of the app: &lt;page name&gt; holding its &lt;text&gt; and &lt;image&gt; views
 */
public class AppPage {
	private Element page;

	public AppPage(Element page) {
		this.page = page;
	}

	public String getPageName() {
		return page.getAttribute("name");
	}

	public NodeList getViews() {
		return page.getChildNodes();
	}
}
