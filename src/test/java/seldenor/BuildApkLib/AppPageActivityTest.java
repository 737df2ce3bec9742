/*
 * Opens AppPageActivity on definitions loaded through TestApp and checks the views it builds,
 * where they are placed, the links and the ad. Pages come from the bundled definition or from a
 * saved one given as a string. The ad tests wait for adView, which the activity is expected to
 * fill from a timer that first checks about a second after start.
 */
package seldenor.BuildApkLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.acehk.aceapp169799.TestApp;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPageActivityTest {
	private AppPageActivity open(String pageName) {
		// setup runs create, start and resume, so the page's views exist when it returns.
		return Robolectric.buildActivity(AppPageActivity.class, new Intent().putExtra("pagename", pageName)).setup().get();
	}

	private AppPageActivity openWithAd(String begin, String end, int position) throws Exception {
		// This string is saved as the server's copy, and App.GetApp reads the saved file whenever
		// it exists, so this definition replaces the bundled one.
		TestApp.load("<app><page name=\"首页\"><text x=\"0\" y=\"0\" width=\"480\" height=\"60\">欢迎</text></page>"
				+ "<ad type=\"0\" url=\"http://www.example.com/\" position=\"" + position + "\" height=\"80\">"
				+ "<time begin=\"" + begin + "\" end=\"" + end + "\"/></ad></app>");
		return open("首页");
	}

	private static void assertPlace(View view, int x, int y, int width, int height) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		// Joining the four numbers into one string puts every mismatched value in a single failure
		// message.
		assertEquals(x + "," + y + "," + width + "," + height, lp.x + "," + lp.y + "," + lp.width + "," + lp.height);
	}

	@Test
	public void pageShowsItsViewsAndFollowsLinks() throws Exception {
		TestApp.load(null);
		AppPageActivity activity = open("首页");
		int w = Global.getScreenWidth(), h = Global.getScreenHeight();
		TextView text = (TextView) activity.abslayout.getChildAt(0);
		assertEquals("欢迎", text.getText().toString());
		// The expected places use the same int arithmetic as scale. For example, x 40 on the 480
		// design with a 720-wide screen gives 60.
		assertPlace(text, 40 * w / 480, 100 * h / 800, 400 * w / 480, 60 * h / 800);
		ImageView image = (ImageView) activity.abslayout.getChildAt(1);
		assertPlace(image, 40 * w / 480, 200 * h / 800, 400 * w / 480, 300 * h / 800);

		image.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppPageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("联系我们", intent.getStringExtra("pagename"));
		assertEquals("首页", intent.getStringExtra("frompagename"));
		assertEquals("电话: 010-12345678", ((TextView) open("联系我们").abslayout.getChildAt(0)).getText().toString());
	}

	@Test
	public void adInItsRangeShowsAtTheBottomOpensItsUrlAndCloses() throws Exception {
		AppPageActivity activity = openWithAd("00:00", "23:59", 0);
		TestApp.waitFor(() -> activity.adView != null);
		// Position 0 puts the ad at the bottom: full width, with y equal to the screen height
		// minus the ad's height of 80.
		assertPlace(activity.adView, 0, Global.getScreenHeight() - 80, Global.getScreenWidth(), 80);

		activity.adView.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.com/", intent.getDataString());

		activity.adClose.performClick();
		assertEquals(View.INVISIBLE, activity.adView.getVisibility());
		assertEquals(View.INVISIBLE, activity.adClose.getVisibility());
	}

	@Test
	public void adAtPositionOtherThanZeroShowsAtTheTop() throws Exception {
		AppPageActivity activity = openWithAd("00:00", "23:59", 1);
		TestApp.waitFor(() -> activity.adView != null);
		assertEquals(0, ((AbsoluteLayout.LayoutParams) activity.adView.getLayoutParams()).y);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void adOutsideItsRangeDoesNotShow() throws Exception {
		// Begin and end are both two hours ahead of now, so the current time falls outside the
		// range even when that wraps past midnight.
		String later = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000));
		AppPageActivity activity = openWithAd(later, later, 0);
		// Sleeping in real time and then idling the looper lets the timer's first check post its
		// result before the test asserts that no ad was made.
		Thread.sleep(1500);	//the first check runs after 1 s
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.adView);
	}
}
