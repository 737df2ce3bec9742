/*
 * Drives LoginActivity with the stored pattern 01258 and the bundled definition loaded. It uses
 * touch gestures on the pattern view and the forgotten-password dialog. It checks that the right
 * pattern opens the first page and finishes the activity, that a wrong one asks again, that the
 * third brings an alert, and how the text password is matched.
 */
package seldenor.BuildApkLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.acehk.aceapp169799.R;
import com.android.acehk.aceapp169799.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity activity;

	@Before
	public void openLogin() throws Exception {
		// The pattern 0-1-2-5-8 is the string that LocusPassWordView.verifyPassword compares
		// against.
		RuntimeEnvironment.getApplication().getSharedPreferences("PWD", Context.MODE_PRIVATE).edit().putString("password", "01258").commit();
		TestApp.load(null);
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Draws a gesture that goes down on the first point, moves over the others and lifts on the last. */
	private void draw(int... points) {
		LocusPassWordView view = activity.findViewById(R.id.mLocusPassWordView);
		long now = SystemClock.uptimeMillis();
		// The loop runs one step past the last point, and step i uses point min(i, n-1). So 0,2,1
		// sends DOWN at 0, MOVE to 2, MOVE to 1 and UP at 1, and the UP adds no new point.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The coordinates use the view's own point formula, so each event lands on a point's
			// center.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
					view.getWidth() * (p % 3 * 2 + 1) / 6f, view.getHeight() * (p / 3 * 2 + 1) / 6f, 0));
		}
	}

	private void assertFirstPageOpened() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppPageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("首页", intent.getStringExtra("pagename"));
		assertTrue(activity.isFinishing());
	}

	private void forget(String text) {
		activity.findViewById(R.id.forget).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
		dialog.findViewById(R.id.yes).performClick();
	}

	@Test
	public void rightPatternOpensFirstPage() {
		// The recorded string becomes 01258 even though 1 is listed third.
		draw(0, 2, 1, 5, 8);	//0 to 2 passes 1, which is picked once
		assertFirstPageOpened();
	}

	@Test
	public void wrongPatternAsksAgainAndThirdShowsError() {
		// Two wrong tries show the retry text with no alert yet. The third opens no page and
		// brings the alert.
		draw(0, 1, 2);
		draw(0, 4, 8);
		assertEquals("密码错误,请重新绘制", ((TextView) activity.findViewById(R.id.login_tv)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		draw(3, 4, 5);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("密码识别错误超过3次！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void forgottenPatternTakesTheTextPassword() {
		forget("abc");
		assertEquals("您还没有设置保护密码,请先设置", ShadowToast.getTextOfLatestToast());
		activity.getSharedPreferences("PWD", Context.MODE_PRIVATE).edit().putString("land_password", "abc").commit();
		forget("abd");
		assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		// Surrounding spaces are expected to be trimmed before the comparison.
		forget(" abc ");
		assertFirstPageOpened();
	}
}
