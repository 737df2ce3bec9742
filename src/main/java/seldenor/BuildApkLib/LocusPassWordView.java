/*
 * Draws a 3x3 pattern lock and turns a gesture into a digit string. onTouchEvent records the
 * points the finger passes, in order, and onDraw joins them with lines and highlights them. When
 * the finger lifts, the string goes to the OnCompleteListener. verifyPassword compares a string
 * with the "password" entry in the "PWD" preferences.
 */
package seldenor.BuildApkLib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern lock: 3x3 points numbered 0-8 by rows; a touch picks each point it passes once
 */
public class LocusPassWordView extends View {
	private List<Integer> mPoints = new ArrayList<Integer>();	//picked points, in order
	private float lastX, lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mCompleteListener;

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(8);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	private float pointX(int i) {
		// Columns sit at 1/6, 3/6 and 5/6 of the width. Point 5 is in column 2, so its x is
		// width*5/6.
		return getWidth() * (i % 3 * 2 + 1) / 6f;
	}

	private float pointY(int i) {
		return getHeight() * (i / 3 * 2 + 1) / 6f;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 10f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mPoints.clear();
			lastX = x;
			lastY = y;
		}
		//walk the way from the last touch in steps of half a radius
		int steps = (int) (Math.hypot(x - lastX, y - lastY) / (radius() / 2)) + 1;
		for (int s = 1; s <= steps; s++) {
			float px = lastX + (x - lastX) * s / steps, py = lastY + (y - lastY) * s / steps;
			for (int i = 0; i < 9; i++) {
				// The contains check records each point once, so passing back over a picked point
				// adds nothing.
				if (!mPoints.contains(i) && Math.hypot(px - pointX(i), py - pointY(i)) < radius())
					mPoints.add(i);
			}
		}
		lastX = x;
		lastY = y;
		if (event.getAction() == MotionEvent.ACTION_UP && mCompleteListener != null) {
			StringBuilder password = new StringBuilder();
			for (int i : mPoints)
				password.append(i);
			mCompleteListener.onComplete(password.toString());
		}
		invalidate();
		return true;
	}

	public boolean verifyPassword(String password) {
		// Calling equals on the argument returns false, rather than throwing, when no password is
		// stored.
		return password.equals(getContext().getSharedPreferences("PWD", Context.MODE_PRIVATE).getString("password", null));
	}

	public void clearPassword() {
		mPoints.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xFF1E88E5);
		for (int i = 1; i < mPoints.size(); i++)
			canvas.drawLine(pointX(mPoints.get(i - 1)), pointY(mPoints.get(i - 1)), pointX(mPoints.get(i)), pointY(mPoints.get(i)), paint);
		for (int i = 0; i < 9; i++) {
			paint.setColor(mPoints.contains(i) ? 0xFF1E88E5 : 0xFFBDBDBD);
			canvas.drawCircle(pointX(i), pointY(i), radius(), paint);
		}
	}
}
