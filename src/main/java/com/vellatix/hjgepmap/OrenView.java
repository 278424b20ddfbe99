/*
 * Draws a dial: a background image and a pin image rotated by `degree`, on a transparent surface
 * kept above other views. The constructor scales both images to an 80 dp square and registers the
 * view as its own surface callback. `surfaceCreated` starts a drawing thread that redraws the dial
 * until `surfaceDestroyed` clears the thread's `running` flag. `setDegree` adds an orientation
 * offset to the angle it is given, and the thread reads `degree` again on every frame.
 */
package com.vellatix.hjgepmap;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.vellatix.glqutillib.hjconstant;

public class OrenView extends SurfaceView implements SurfaceHolder.Callback {
	public float degree;
	Bitmap bit, background;
	SurfaceHolder holder;
	Paint paint;
	Rect mRect = new Rect(0, 0, 47, 65);
	int comWidth1;
	int comHeight1;
	/**
	 * Stays 90 when the orientation is neither landscape nor portrait.
	 */
	int glqorientation = 90;

	public OrenView(Context context) {
		super(context);
		setKeepScreenOn(true);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			glqorientation = 90;
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			glqorientation = 0;
		}
		paint = new Paint();
		// 80 dp turned into pixels, so density 2.0 gives a 160 × 160 px square for both bitmaps.
		comHeight1 = (int) (80 * hjconstant.metric.density);
		comWidth1 = comHeight1;
		bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.glqpin);
		bit = Bitmap.createScaledBitmap(bit, comWidth1, comHeight1, false);

		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.news);
		background = Bitmap.createScaledBitmap(background, comWidth1, comHeight1, false);

		holder = this.getHolder();// 获取holder
		holder.addCallback(this);
		this.setZOrderOnTop(true);// 设置画布 背景透明
		this.setZOrderMediaOverlay(true);
	}

	public float getDegree() {
		return degree;
	}

	public void setDegree(float degree) {
		// The offset is added before storing, so in landscape a reading of 30 is kept as 120 and
		// `getDegree` returns 120.
		this.degree = glqorientation + degree;
	}

	MyThread t;

	public void surfaceCreated(SurfaceHolder holder) {
		t = new MyThread();// 创建一个绘图线程
		t.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The thread ends after its current frame; the next surfaceCreated starts a new one.
		t.running = false;
	}

	class MyThread extends Thread {// 绘图线程
		volatile boolean running = true;

		@Override
		public void run() {
			while (running) {// 隔500毫秒绘制一次图形
				Canvas c = holder.lockCanvas();
				if (c != null) {
					c.drawColor(Color.WHITE);
					c.save();
					c.drawBitmap(background, 0, 0, null);
					try {
						// The sleep runs while the canvas is still locked, between the background
						// and the pin, so each frame takes at least 500 ms.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// A negative angle about the square's centre turns the pin counter-clockwise
					// for a positive `degree`; `save`/`restore` keep the rotation off the next
					// frame.
					c.rotate(-1 * degree, comWidth1 / 2, comHeight1 / 2);
					c.drawBitmap(bit, 0, 0, null);
					c.restore();
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
