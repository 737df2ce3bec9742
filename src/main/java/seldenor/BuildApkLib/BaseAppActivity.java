/*
 * Builds a page's screen from the app definition held in Global. onCreate makes an AbsoluteLayout
 * and fills it from the <page> whose name matches the intent's "pagename" extra. Each <text> or
 * <image> child becomes a TextView or ImageView, and any other child is skipped. Each view is
 * placed by its x, y, width and height, given on a 480x800 design and scaled to the screen size
 * stored in Global. A view with a non-empty link opens AppPageActivity on the linked page and
 * passes this page's name as "frompagename".
 */
package seldenor.BuildApkLib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A page of the app: its views placed on an AbsoluteLayout, by a 480x800 design scaled to the screen
 */
public class BaseAppActivity extends Activity {
	public Timer timer;
	public ImageView adView;
	public AssetManager am;
	public AbsoluteLayout abslayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		am = getAssets();
		timer = new Timer();
		abslayout = new AbsoluteLayout(this);
		setContentView(abslayout);
		// Global's app and screen size must be set before this runs. If no page has the requested
		// name, the layout stays empty.
		GenerateViewsFromXml();
	}

	public void GenerateViewsFromXml() {
		final String strPageName = getIntent().getStringExtra("pagename");
		for (AppPage page : Global.getApp().getAppPages()) {
			if (!page.getPageName().equals(strPageName))
				continue;
			NodeList views = page.getViews();
			for (int i = 0; i < views.getLength(); i++) {
				// getChildNodes also returns text nodes, such as the whitespace between tags, so
				// only elements are turned into views.
				if (!(views.item(i) instanceof Element))
					continue;
				Element element = (Element) views.item(i);
				View view;
				if ("text".equals(element.getTagName())) {
					TextView textView = new TextView(this);
					textView.setText(element.getTextContent());
					view = textView;
				} else if ("image".equals(element.getTagName())) {
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					String src = element.getAttribute("src");
					// src is an asset path. If the asset can't be opened, the ImageView is still
					// placed, just without a drawable.
					try (InputStream is = am.open(src)) {
						imageView.setImageDrawable(Drawable.createFromStream(is, src));
					} catch (IOException e) {
						e.printStackTrace();
					}
					view = imageView;
				} else
					continue;
				final String link = element.getAttribute("link");
				if (link.length() > 0) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BaseAppActivity.this, AppPageActivity.class);
							intent.putExtra("pagename", link);
							intent.putExtra("frompagename", strPageName);
							startActivity(intent);
						}
					});
				}
				abslayout.addView(view, new AbsoluteLayout.LayoutParams(
						scale(element, "width", Global.getScreenWidth(), 480), scale(element, "height", Global.getScreenHeight(), 800),
						scale(element, "x", Global.getScreenWidth(), 480), scale(element, "y", Global.getScreenHeight(), 800)));
			}
		}
	}

	private static int scale(Element element, String name, int screen, int design) {
		// The multiplication comes before the division so int arithmetic keeps precision: x 40 on
		// the 480-wide design with a 1080-wide screen gives 40*1080/480 = 90. A missing attribute
		// reads as "" and parseInt throws.
		return Integer.parseInt(element.getAttribute(name)) * screen / design;
	}
}
