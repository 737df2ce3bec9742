package seldenor.BuildApkLib;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An ad of the app: &lt;ad type url position height&gt; with &lt;time begin end&gt; ranges
 */
public class Ad {
	private String adtype;	//"0": the builder's own ad
	private String url;
	private int position;	//0: bottom, else top
	private int height;
	private List<TimeRange> timeRanges = new ArrayList<TimeRange>();

	public Ad(Element ad) {
		adtype = ad.getAttribute("type");
		url = ad.getAttribute("url");
		position = Integer.parseInt(ad.getAttribute("position"));
		height = Integer.parseInt(ad.getAttribute("height"));
		NodeList times = ad.getElementsByTagName("time");
		for (int i = 0; i < times.getLength(); i++) {
			Element time = (Element) times.item(i);
			timeRanges.add(new TimeRange(time.getAttribute("begin"), time.getAttribute("end")));
		}
	}

	public String getAdtype() {
		return adtype;
	}

	public String getUrl() {
		return url;
	}

	public int getPosition() {
		return position;
	}

	public int getHeight() {
		return height;
	}

	public List<TimeRange> getTimeRanges() {
		return timeRanges;
	}
}
