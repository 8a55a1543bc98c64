package com.galnotor.catandmouse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home screen's backdrop: a cat chases the mouse toward the cheese, each sprite alternating
 * its two frames. Between startAnimating and stopAnimating it steps and redraws every 50 ms, the
 * way CustomViewPlayGame refreshes; stopped, it keeps showing the last step.
 */
public class CustomViewHomeScreen extends View {
	private Bitmap catRight = BitmapFactory.decodeResource(getResources(), R.drawable.cat_right);
	private Bitmap catRight2 = BitmapFactory.decodeResource(getResources(), R.drawable.cat_right2);
	private Bitmap mouseRight = BitmapFactory.decodeResource(getResources(), R.drawable.mouse_right);
	private Bitmap mouseRight2 = BitmapFactory.decodeResource(getResources(), R.drawable.mouse_right2);
	private Bitmap cheeseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cheese);
	private Rect spriteRect = new Rect();
	private int step = 0;

	public CustomViewHomeScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAnimating() {
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 50);
	}

	public void stopAnimating() {
		handler.removeCallbacks(refreshTask);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = getWidth() / 6;
		int top = getHeight() - 2 * size;
		// The pair runs left to right across the bottom and comes back in from the left.
		int x = (step * size / 4) % (getWidth() + 3 * size) - 3 * size;
		boolean firstFrame = step % 2 == 0;
		spriteRect.set(getWidth() - size, top, getWidth(), top + size);
		canvas.drawBitmap(cheeseBitmap, null, spriteRect, null);
		spriteRect.set(x, top, x + size, top + size);
		canvas.drawBitmap(firstFrame ? catRight : catRight2, null, spriteRect, null);
		spriteRect.offset(2 * size, 0);
		canvas.drawBitmap(firstFrame ? mouseRight : mouseRight2, null, spriteRect, null);
	}

	private Handler handler = new Handler();
	private Runnable refreshTask = new Runnable() {
		public void run() {
			step++;
			invalidate();
			handler.postDelayed(refreshTask, 50);
		}
	};
}
